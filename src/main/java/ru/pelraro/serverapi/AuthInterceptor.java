package ru.pelraro.serverapi;

import ru.pelraro.network.NetworkCommandStatus;

/**
 * Stops a composite command at the first step that found the account unauthorised: the step's
 * status is handed on in an AuthError.
 */
public final class AuthInterceptor {

    private AuthInterceptor() {
    }

    /**
     * Throws an AuthError when the result of a step says the account is not authorised.
     */
    public static void intercept(Object result) throws AuthError {
        if (result instanceof NetworkCommandStatus.NO_AUTH || result instanceof NetworkCommandStatus.NO_AUTH_MULTIPLE) {
            throw new AuthError(result);
        }
    }

    public static class AuthError extends Exception {

        private final Object status;

        public AuthError(Object status) {
            super("Not authorised: " + status);
            this.status = status;
        }

        public Object getStatus() {
            return status;
        }
    }
}
