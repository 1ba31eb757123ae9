package ru.pelraro.mailbox.cmd;

/**
 * Told about each command of a group as soon as that command has its result.
 */
public interface SingleCommandCallback {

    <T> void onCommandComplete(Command<?, T> command, T result);
}
