package ru.pelraro.data.cmd;

/**
 * Makes a command last at least a set time: start marks the beginning, awaitDelay waits out
 * whatever is left of that time.
 */
public interface CommandDelayer {

    void start();

    /**
     * Returns false if interrupted while waiting.
     */
    boolean awaitDelay();
}
