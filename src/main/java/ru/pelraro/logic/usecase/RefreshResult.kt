package ru.pelraro.logic.usecase

/**
 * How the last refresh of a mail list ended; NONE until the first one ends.
 */
enum class RefreshResult {
    NONE,
    SUCCESS,
    IMAP_ACTIVATION_IN_PROGRESS,
    ERROR_CAN_RETRY,
    ERROR_UNEXPECTED,
    ERROR_NO_NETWORK
}
