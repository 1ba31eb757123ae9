package ru.pelraro.mailbox.cmd;

/**
 * Says whether an executor that keeps commands (the request arbiter) may hand a command the run
 * of an equal one instead of running it again, and which cache controller decides how long that
 * run is kept.
 */
public abstract class ReusePolicy {

    /**
     * What equal commands share, or null when the command always runs on its own.
     */
    public abstract Object getKey();

    /**
     * The controller that keeps the runs, or null when nothing is kept.
     */
    public abstract Class<? extends CacheController> getCacheControllerClass();

    /**
     * The command always runs on its own.
     */
    public static class Unique extends ReusePolicy {

        @Override
        public Object getKey() {
            return null;
        }

        @Override
        public Class<? extends CacheController> getCacheControllerClass() {
            return null;
        }
    }

    /**
     * Commands equal to this one share its run for as long as the controller keeps it.
     */
    public static class ByCommand extends ReusePolicy {

        private final Command<?, ?> command;
        private final Class<? extends CacheController> cacheControllerClass;

        public ByCommand(Command<?, ?> command, Class<? extends CacheController> cacheControllerClass) {
            this.command = command;
            this.cacheControllerClass = cacheControllerClass;
        }

        @Override
        public Object getKey() {
            return command;
        }

        @Override
        public Class<? extends CacheController> getCacheControllerClass() {
            return cacheControllerClass;
        }
    }
}
