/*
 * Keeps each login's helpers in memory as a SparseArray keyed by helper index, with every public
 * method locking on this object. Logins whose full set arrived through putUserHelpers are
 * remembered, so getHelper returns an empty helper rather than null for any index they lack.
 * updateHelper applies a transaction to the stored helper, starting from an empty one when none
 * exists, and stores the result in its place.
 */
package ru.pelraro.logic.helpers;

import android.util.SparseArray;

import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class HelpersHolder {

    private final Map<String, SparseArray<Helper>> usersHelpers;
    private final Set<String> knownLogins;

    public HelpersHolder(Map<String, SparseArray<Helper>> usersHelpers) {
        // The map is kept as given and later written to by the put and update methods, so it must
        // accept put.
        this.usersHelpers = usersHelpers;
        // Starts empty even when the map already has entries, so preloaded logins still get null
        // for absent indexes until putUserHelpers runs for them.
        knownLogins = new HashSet<>();
    }

    private Helper createEmptyHelper() {
        return new Helper(false, 0, 0, 0);
    }

    private SparseArray<Helper> getOrCreateUserHelpers(String login) {
        SparseArray<Helper> result = usersHelpers.get(login);
        if (result == null) {
            result = new SparseArray<>();
            usersHelpers.put(login, result);
        }
        return result;
    }

    @Nullable
    private Helper findHelper(String login, int index) {
        final SparseArray<Helper> userHelpers = usersHelpers.get(login);
        return userHelpers != null ? userHelpers.get(index) : null;
    }

    private boolean isKnownLogin(String login) {
        return knownLogins.contains(login);
    }

    /**
     * Builds a new Helper instead of changing the old one. State comes from the transaction only
     * when it has one, time is always reset to now, and each counter rises by one when its mark is
     * present. Example: stored showCount 2 and closeCount 0 plus a markShown transaction gives
     * showCount 3 and closeCount 0, with the old state kept.
     */
    private Helper applyTransaction(Helper helper, HelperUpdateTransaction transaction) {
        if (helper == null) {
            helper = createEmptyHelper();
        }
        final boolean state = transaction.hasState() ? transaction.getState() : helper.getState();
        final long time = System.currentTimeMillis();
        final int showCount = transaction.hasShown() ? helper.getShowCount() + 1 : helper.getShowCount();
        final int closeCount = transaction.hasClosed() ? helper.getCloseCount() + 1 : helper.getCloseCount();
        return new Helper(state, time, showCount, closeCount);
    }

    public Map<String, SparseArray<Helper>> getUsersHelpers() {
        synchronized (this) {
            // Returns the same map instance the holder goes on changing, not a copy.
            return usersHelpers;
        }
    }

    @Nullable
    public Helper getHelper(String login, int index) {
        synchronized (this) {
            Helper result = findHelper(login, index);
            // a login whose helpers were loaded gets an empty helper instead of null
            if (result == null && isKnownLogin(login)) {
                result = createEmptyHelper();
            }
            return result;
        }
    }

    public void putUserHelpers(String login, SparseArray<Helper> helpers) {
        synchronized (this) {
            knownLogins.add(login);
            // Replaces the login's whole array, dropping any helpers stored for it before.
            usersHelpers.put(login, helpers);
        }
    }

    public void putHelper(String login, int index, Helper helper) {
        synchronized (this) {
            // putHelper does not mark the login as known, so missing indexes for it still return
            // null from getHelper.
            final SparseArray<Helper> userHelpers = getOrCreateUserHelpers(login);
            userHelpers.put(index, helper);
        }
    }

    public Helper updateHelper(String login, HelperUpdateTransaction transaction) {
        synchronized (this) {
            final SparseArray<Helper> userHelpers = getOrCreateUserHelpers(login);
            // A missing helper comes back as null from SparseArray.get, and applyTransaction then
            // starts from an empty one.
            Helper result = applyTransaction(userHelpers.get(transaction.getIndex()), transaction);
            userHelpers.put(transaction.getIndex(), result);
            return result;
        }
    }
}
