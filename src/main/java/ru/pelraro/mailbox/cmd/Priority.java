package ru.pelraro.mailbox.cmd;

/**
 * The order in which queued commands of one pool are taken: HIGH first, LOW last.
 */
public enum Priority {
    HIGH,
    MEDIUM,
    LOW
}
