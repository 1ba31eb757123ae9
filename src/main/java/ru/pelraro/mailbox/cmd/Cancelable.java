package ru.pelraro.mailbox.cmd;

/**
 * A handle that stops the work it stands for.
 */
public interface Cancelable {

    void cancel();
}
