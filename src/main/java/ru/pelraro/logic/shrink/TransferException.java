/*
 * Checked exception that records the class whose data transfer failed; shrink sends that class's
 * name to analytics.
 */
package ru.pelraro.logic.shrink;

public class TransferException extends Exception {

    private static final long serialVersionUID = 4741866181996749140L;

    private final Class mClassFailed;

    public TransferException(Class klass, Throwable throwable) {
        super("Failed to transfer " + klass, throwable);
        mClassFailed = klass;
    }

    public Class getClassFailed() {
        return mClassFailed;
    }
}
