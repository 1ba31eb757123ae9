package ru.pelraro.logic.navigation.restoreauth;

import androidx.annotation.NonNull;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.EmailServiceResources;

/**
 * A step of the two-step sign-in (login, then password or code), with the login or domain typed.
 */
public class TwoStepAuthParams extends LoginParams {

    private static final long serialVersionUID = 1L;

    private final String step;

    public TwoStepAuthParams(String step, String loginOrDomain, EmailServiceResources.MailServiceResources resource,
                             Authenticator.Type authType, boolean hasAccounts) {
        super(loginOrDomain, resource, authType, hasAccounts);
        this.step = step;
    }

    /**
     * The name of the step the flow was left at.
     */
    public String getStep() {
        return step;
    }

    @NonNull
    @Override
    public String getName() {
        return "two_step_auth";
    }
}
