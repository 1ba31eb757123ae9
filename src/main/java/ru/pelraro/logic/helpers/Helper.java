/*
 * Immutable state of one helper: a flag, a timestamp and show and close counters. Its index is not
 * kept here but is the key it is stored under, and updates make a new instance instead of changing
 * this one.
 */
package ru.pelraro.logic.helpers;

public class Helper {

    private final boolean state;
    private final long time;
    private final int showCount;
    private final int closeCount;

    public Helper(boolean state, long time, int showCount, int closeCount) {
        this.state = state;
        this.time = time;
        this.showCount = showCount;
        this.closeCount = closeCount;
    }

    public int getCloseCount() {
        return closeCount;
    }

    public int getShowCount() {
        return showCount;
    }

    public boolean getState() {
        return state;
    }

    public long getTime() {
        return time;
    }
}
