/*
 * Lists the ways a header event can fail. The first four constants are marked as command errors,
 * and the other five are not.
 */
package ru.pelraro.logic.content;

public enum HeaderEventError {
        IMAP_ACTIVATION_NOT_READY(true),
        ERROR(true),
        ERROR_RETRY_LIMIT_EXCEEDED(true),
        NULL(true),
        CANCELED,
        NOT_MODIFIED,
        NOT_EXECUTED,
        FOLDER_ACCESS_DENIED,
        UNDEFINED;

        private final boolean mIsCommandError;

        HeaderEventError() {
            this(false);
        }

        HeaderEventError(boolean isCommandError) {
            mIsCommandError = isCommandError;
        }

        public boolean isCommandError() {
            return mIsCommandError;
        }
    }
