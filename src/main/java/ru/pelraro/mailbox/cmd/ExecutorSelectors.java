package ru.pelraro.mailbox.cmd;

import java.util.concurrent.Executors;

import ru.pelraro.arbiter.NamedThreadFactory;

/**
 * Selectors for code that has no request arbiter at hand.
 */
public final class ExecutorSelectors {

    /**
     * Every pool name gets the same executor: one shared pool that starts a thread whenever none
     * is free, so commands that wait for other commands never wait for a thread.
     */
    private static final ExecutorSelector DEFAULT = new ExecutorSelector() {
        private final CommandExecutor executor =
                new SimpleCommandExecutor(Executors.newCachedThreadPool(new NamedThreadFactory("DefaultSelector")));

        @Override
        public CommandExecutor getExecutor(String name) {
            return executor;
        }

        @Override
        public CommandExecutor getDefaultExecutor() {
            return executor;
        }
    };

    private ExecutorSelectors() {
    }

    public static ExecutorSelector defaultSelector() {
        return DEFAULT;
    }
}
