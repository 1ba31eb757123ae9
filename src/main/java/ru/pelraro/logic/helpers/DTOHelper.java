/*
 * Immutable record of one helper's stored state together with its integer index. HelperSerializer
 * turns it into a Helper, using the index as the SparseArray key.
 */
package ru.pelraro.logic.helpers;

public class DTOHelper {

    /**
     * Key for the helper in a per-login SparseArray; it is dropped when converted to Helper.
     */
    private final int index;
    private final boolean state;
    private final long time;
    private final int showCount;
    private final int closeCount;

    public DTOHelper(int index, boolean state, long time, int showCount, int closeCount) {
        this.index = index;
        this.state = state;
        this.time = time;
        this.showCount = showCount;
        this.closeCount = closeCount;
    }

    public int getCloseCount() {
        return closeCount;
    }

    public int getIndex() {
        return index;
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
