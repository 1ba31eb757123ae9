/*
 * Two-case result type: callers test it with isOk or isSuccessful, and the Failed case exposes its
 * exception through getError.
 */
package ru.pelraro.logic.shrink;

/**
 * Outcome of a transfer: Ok, or Failed with the error that stopped it.
 */
public abstract class TransferResult {

    /**
     * The private constructor lets only the nested Ok and Failed classes extend it.
     */
    private TransferResult() {
    }

    public static boolean isOk(TransferResult result) {
        return result instanceof Ok;
    }

    /**
     * Same as isOk. A null result is not an instance of Ok, so it counts as unsuccessful.
     */
    public static boolean isSuccessful(TransferResult result) {
        return isOk(result);
    }

    public static class Ok extends TransferResult {

        @Override
        public String toString() {
            return "Ok";
        }
    }

    public static class Failed extends TransferResult {

        private final Exception error;

        public Failed(Exception error) {
            this.error = error;
        }

        public Exception getError() {
            return error;
        }

        @Override
        public String toString() {
            return "Failed{" + error + "}";
        }
    }
}
