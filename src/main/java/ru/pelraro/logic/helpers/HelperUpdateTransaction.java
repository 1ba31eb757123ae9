/*
 * Collects the pending changes for the helper at one index through chained setters. A null Boolean
 * field means that part is unchanged, and HelpersHolder checks the has methods before reading a
 * value.
 */
package ru.pelraro.logic.helpers;

public class HelperUpdateTransaction {

    private final int index;

    private Boolean shown;
    private Boolean state;
    private Boolean closed;
    private boolean localOnly;

    public HelperUpdateTransaction(int index) {
        this.index = index;
    }

    public boolean isClosed() {
        // Unboxing a null closed throws NullPointerException, so check hasClosed first; isShown
        // and getState need hasShown and hasState the same way.
        return closed;
    }

    public int getIndex() {
        return index;
    }

    public boolean isShown() {
        return shown;
    }

    public boolean getState() {
        return state;
    }

    public boolean hasClosed() {
        return closed != null;
    }

    /**
     * A transaction that only sets state does not count as changed.
     */
    public boolean isChanged() {
        return hasShown() || hasClosed();
    }

    public boolean hasShown() {
        return shown != null;
    }

    public boolean hasState() {
        return state != null;
    }

    public boolean isLocalOnly() {
        return localOnly;
    }

    /**
     * A local-only transaction updates the in-memory holder but is not sent to server storage by
     * the repository.
     */
    public HelperUpdateTransaction setLocalOnly() {
        localOnly = true;
        return this;
    }

    public HelperUpdateTransaction markShown() {
        shown = Boolean.TRUE;
        return this;
    }

    public HelperUpdateTransaction setState(boolean state) {
        this.state = state;
        return this;
    }
}
