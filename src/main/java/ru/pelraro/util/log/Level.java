package ru.pelraro.util.log;

/**
 * Log levels from the most to the least detailed. A logger writes a message when the message's
 * level is at or above the level it was configured with.
 */
public enum Level {
    ALL(android.util.Log.VERBOSE),
    V(android.util.Log.VERBOSE),
    D(android.util.Log.DEBUG),
    I(android.util.Log.INFO),
    W(android.util.Log.WARN),
    E(android.util.Log.ERROR);

    private final int priority;

    Level(int priority) {
        this.priority = priority;
    }

    /**
     * The priority android.util.Log uses for this level.
     */
    public int getPriority() {
        return priority;
    }

    public boolean allows(Level messageLevel) {
        return messageLevel.ordinal() >= ordinal();
    }
}
