/*
 * Immutable RequestError value that pairs a string resource id, an error name and a type. It can
 * only be built through the static factories, because the constructor is private. createGeneric
 * and createAttemptsExceeded share the name "request_error" and differ only in type, so code that
 * must tell them apart has to check getType, not getName.
 */
package ru.pelraro.logic.content;

import com.my.mail.R;

public class RequestErrorImpl implements RequestError {
    private final int resourceId;
    private final RequestError.Type errorType;
    private final String errorName;

    private RequestErrorImpl(int resId, String name, Type type) {
        this.resourceId = resId;
        this.errorName = name;
        this.errorType = type;
    }

    @Override
    public int getResourceId() {
        return this.resourceId;
    }

    @Override
    public String getName() {
        return this.errorName;
    }

    @Override
    public Type getType() {
        return this.errorType;
    }

    public static RequestError createGeneric() {
        return new RequestErrorImpl(R.string.unable_to_complete_request, "request_error", Type.BASE);
    }

    /**
     * Custom errors are always given Type.BASE, whatever resource or name is passed.
     */
    public static RequestError create(int resId, String name) {
        return new RequestErrorImpl(resId, name, Type.BASE);
    }

    public static RequestError createAttemptsExceeded() {
        return new RequestErrorImpl(R.string.reg_err_network_limit_exceeded, "request_error", Type.ATTEMPTS_EXCEEDED);
    }

    public static RequestError createTimeout() {
        return new RequestErrorImpl(R.string.request_timed_out, "connection_timeout", Type.BASE);
    }
}
