package ru.pelraro.network.processor;

/**
 * The outcome of a request on the network level: a response came (Success, with what the server
 * answered), or none did (Error, with the reason).
 */
public abstract class NetworkResult<T> {

    private NetworkResult() {
    }

    public static class Success<T> extends NetworkResult<T> {
        private final T value;

        public Success(T value) {
            this.value = value;
        }

        public T getValue() {
            return value;
        }

        @Override
        public String toString() {
            return "Success{" + value + "}";
        }
    }

    public static class Error<T> extends NetworkResult<T> {
        private final Throwable cause;

        public Error(Throwable cause) {
            this.cause = cause;
        }

        public Throwable getCause() {
            return cause;
        }

        @Override
        public String toString() {
            return "Error{" + cause + "}";
        }
    }
}
