package ru.pelraro.utils.safeutils;

/**
 * A call that does not throw: a failure goes to the error handler if one is set, else the default
 * value is returned.
 */
public interface Request<T> {

    T get();

    Request<T> onError(Handler<Throwable, T> exceptionHandler);

    Request<T> withDefault(T defaultValue);

    default T call() {
        return get();
    }

    default T execute() {
        return get();
    }

    default T perform() {
        return get();
    }

    default T getResult() {
        return get();
    }

    default T start() {
        return get();
    }

    default Request<T> withErrorHandler(Handler<Throwable, T> exceptionHandler) {
        return onError(exceptionHandler);
    }

    default Request<T> orElse(T defaultValue) {
        return withDefault(defaultValue);
    }
}
