package ru.pelraro.mailbox.cmd;

/**
 * The outcome of a command, with the data it carries (a result, an error, a code).
 */
public abstract class CommandStatus<T> {

    private final T data;

    protected CommandStatus() {
        this(null);
    }

    protected CommandStatus(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public boolean hasData() {
        return data != null;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{data=" + data + "}";
    }

    public static class OK<T> extends CommandStatus<T> {
        public OK() {
        }

        public OK(T data) {
            super(data);
        }
    }

    public static class ERROR<T> extends CommandStatus<T> {
        public ERROR() {
        }

        public ERROR(T data) {
            super(data);
        }
    }

    /**
     * An error with a message to show.
     */
    public static class SIMPLE_ERROR<T> extends ERROR<T> {
        public SIMPLE_ERROR(T message) {
            super(message);
        }
    }

    /**
     * An error with the HTTP status code of the response.
     */
    public static class ERROR_WITH_STATUS_CODE extends ERROR<Integer> {
        public ERROR_WITH_STATUS_CODE(int statusCode) {
            super(statusCode);
        }
    }

    public static class NOT_EXECUTED<T> extends CommandStatus<T> {
        public NOT_EXECUTED() {
        }

        public NOT_EXECUTED(T data) {
            super(data);
        }
    }

    public static class CANCELLED<T> extends CommandStatus<T> {
        public CANCELLED() {
        }

        public CANCELLED(T data) {
            super(data);
        }
    }

    /**
     * Done, but nothing changed since the last time.
     */
    public static class NOT_MODIFIED<T> extends OK<T> {
        public NOT_MODIFIED() {
        }

        public NOT_MODIFIED(T data) {
            super(data);
        }
    }

    /**
     * Done in part; the rest is left for another run.
     */
    public static class NOT_COMPLETED<T> extends CommandStatus<T> {
        public NOT_COMPLETED() {
        }

        public NOT_COMPLETED(T data) {
            super(data);
        }
    }
}
