package ru.pelraro.mailbox.cmd;

/**
 * Thrown when a command is cancelled while it runs.
 */
public class CancelledException extends RuntimeException {

    private static final long serialVersionUID = 1L;
}
