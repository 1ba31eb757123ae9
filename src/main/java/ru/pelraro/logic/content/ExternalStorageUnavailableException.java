/*
 * Signals that external storage is unavailable. It is a subtype of IOException, so existing
 * IOException handlers also catch it, and its four constructors pass their arguments straight to
 * the matching IOException constructors.
 */
package ru.pelraro.logic.content;

import java.io.IOException;

public class ExternalStorageUnavailableException extends IOException {
    private static final long serialVersionUID = 5719166747288381828L;

    public ExternalStorageUnavailableException() {
        super();
    }

    public ExternalStorageUnavailableException(String detailMessage) {
        super(detailMessage);
    }

    public ExternalStorageUnavailableException(String message, Throwable cause) {
        super(message, cause);
    }

    public ExternalStorageUnavailableException(Throwable cause) {
        super(cause);
    }
}
