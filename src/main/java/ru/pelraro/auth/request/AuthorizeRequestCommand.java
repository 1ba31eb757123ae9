package ru.pelraro.auth.request;

/**
 * The answers of the service's authorization of a mailbox.
 */
public final class AuthorizeRequestCommand {

    private AuthorizeRequestCommand() {
    }

    /**
     * A mailbox authorized by the service: its session (the "Mpop" cookie) and the password it
     * signs in with.
     */
    public static class MpopCookieResult {

        private final String session;
        private final String password;

        public MpopCookieResult(String session, String password) {
            this.session = session;
            this.password = password;
        }

        public String getSession() {
            return session;
        }

        public String getPassword() {
            return password;
        }
    }
}
