/*
 * Turns off Authenticator debug mode, then builds an account manager wrapper and stores it on the
 * application.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.auth.Authenticator;

class SetUpAccountManager implements SetUp {
    @Override
    public void initialize(MailApplication context) {
        Authenticator.setDebugMode(false);
        context.setAccountManagerWrapper(Authenticator.createAccountManagerWrapper(context));
    }
}
