package ru.pelraro.utils.safeutils;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Runs {@link #onExecute} on the parameter given at construction; any throwable is logged and
 * turned into the error handler's result, or the default value (null unless set).
 */
@LogConfig(logLevel = Level.D, logTag = "BaseRequestImpl")
public abstract class BaseRequestImpl<T, P> implements Request<T> {

    private static final Log LOG = Log.getLog(BaseRequestImpl.class);

    private final P param;
    private T defaultValue;
    private Handler<Throwable, T> errorHandler;

    public BaseRequestImpl(P param) {
        this.param = param;
    }

    protected abstract T onExecute(P param);

    @Override
    public T get() {
        try {
            return onExecute(param);
        } catch (Throwable e) {
            LOG.w("Request failed", e);
            if (errorHandler != null) {
                return errorHandler.call(e);
            }
            return defaultValue;
        }
    }

    @Override
    public Request<T> onError(Handler<Throwable, T> exceptionHandler) {
        this.errorHandler = exceptionHandler;
        return this;
    }

    @Override
    public Request<T> withDefault(T defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }
}
