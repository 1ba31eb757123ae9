/*
 * Restore point for a mail service's login form. It keeps the typed login, the service's resources
 * and the auth type next to the hasAccounts flag of ReturnParams. When the login activity is
 * reopened, it adds the login and the service name to that activity's options besides the
 * serialized params.
 */
package ru.pelraro.logic.navigation.restoreauth;

import android.os.Bundle;

import androidx.annotation.NonNull;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.EmailServiceResources;

/**
 * The login form of a mail service, with the login that was typed.
 */
public class LoginParams extends ReturnParams {

    private static final long serialVersionUID = 1L;

    private final String login;
    private final EmailServiceResources.MailServiceResources resource;
    private final Authenticator.Type authType;

    public LoginParams(String login, EmailServiceResources.MailServiceResources resource, Authenticator.Type authType,
                       boolean hasAccounts) {
        super(hasAccounts);
        this.login = login;
        this.resource = resource;
        this.authType = authType;
    }

    public String getLogin() {
        return login;
    }

    public EmailServiceResources.MailServiceResources getResource() {
        return resource;
    }

    public Authenticator.Type getAuthType() {
        return authType;
    }

    @NonNull
    @Override
    public String getName() {
        return "login";
    }

    @Override
    public void appendParamsToStartLoginActivity(@NonNull Bundle options) {
        super.appendParamsToStartLoginActivity(options);
        options.putString("add_account_login", login);
        // Reads the service from resource, so resource must be non-null by now; the constructor
        // accepts null without a check.
        options.putString("EMAIL_SERVICE_TYPE", resource.getService());
    }
}
