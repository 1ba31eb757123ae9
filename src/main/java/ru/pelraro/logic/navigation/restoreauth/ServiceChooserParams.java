package ru.pelraro.logic.navigation.restoreauth;

import androidx.annotation.NonNull;

/**
 * The choice of the mail service to sign in with.
 */
public class ServiceChooserParams extends ReturnParams {

    private static final long serialVersionUID = 1L;

    public ServiceChooserParams(boolean hasAccounts) {
        super(hasAccounts);
    }

    @NonNull
    @Override
    public String getName() {
        return "service_chooser";
    }
}
