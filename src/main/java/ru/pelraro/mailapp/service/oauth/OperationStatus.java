package ru.pelraro.mailapp.service.oauth;

/**
 * How a call of another app to {@link IOAuthInfoService} ended, as its answer carries it (by name)
 * and the analytics report it.
 */
public enum OperationStatus {
    RESULT_OK,
    NO_ACCOUNTS,
    /**
     * The calling app is not the OAuth client it names (its signing certificate does not match).
     */
    ACCESS_DENIED,
    REMOTE_ERROR;

    static OperationStatus read(String name) {
        return name != null ? valueOf(name) : REMOTE_ERROR;
    }
}
