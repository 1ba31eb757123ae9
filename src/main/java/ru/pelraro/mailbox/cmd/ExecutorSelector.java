package ru.pelraro.mailbox.cmd;

/**
 * Gives the executor a command runs on, by pool name ("DATABASE", "NETWORK", "SYNC", ...).
 */
public interface ExecutorSelector {

    CommandExecutor getExecutor(String name);

    CommandExecutor getDefaultExecutor();
}
