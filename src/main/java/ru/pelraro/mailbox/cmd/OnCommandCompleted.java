package ru.pelraro.mailbox.cmd;

/**
 * Told when a command has finished; the result is read from the command.
 */
public interface OnCommandCompleted {

    void onCommandCompleted(Command<?, ?> command);
}
