package ru.pelraro.mailbox.cmd;

/**
 * A command that may be cancelled after its work has in fact been done (a mail that went out
 * before the cancel came); it tells whether that happened.
 */
public interface CancelableCommand {

    boolean isAlreadyDone();
}
