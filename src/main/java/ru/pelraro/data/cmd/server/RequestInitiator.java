package ru.pelraro.data.cmd.server;

/**
 * Who started a request. The order matters: SyncMailItemsCommand picks its priority by ordinal.
 */
public enum RequestInitiator {
    STANDARD,
    BACKGROUND,
    MANUAL
}
