package ru.pelraro.registration.ui;

import ru.pelraro.auth.request.AuthorizeRequestCommand;

/**
 * A mailbox the service has just registered and authorized: the session and password the new
 * account starts with.
 */
public class RegistrationResultImpl {

    private final AuthorizeRequestCommand.MpopCookieResult authorization;

    public RegistrationResultImpl(AuthorizeRequestCommand.MpopCookieResult authorization) {
        this.authorization = authorization;
    }

    public String getSession() {
        return authorization.getSession();
    }

    public String getPassword() {
        return authorization.getPassword();
    }
}
