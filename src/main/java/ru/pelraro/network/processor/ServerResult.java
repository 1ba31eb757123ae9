package ru.pelraro.network.processor;

/**
 * What the server answered a request; OK carries the answer read from the response.
 */
public abstract class ServerResult<T> {

    private ServerResult() {
    }

    public static class OK<T> extends ServerResult<T> {
        private final T value;

        public OK(T value) {
            this.value = value;
        }

        public T getValue() {
            return value;
        }

        @Override
        public String toString() {
            return "OK{" + value + "}";
        }
    }
}
