/*
 * Wraps a filter with an override read once from preferences at construction. If
 * "force_filter_accept" is set, accept returns its value without asking the wrapped filter;
 * otherwise the wrapped filter decides.
 */
package ru.pelraro.logic.experiment;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class TestHookFilter implements Filter {

    enum ForcePolicy {
        FORCE_DENY,
        FORCE_ACCEPT,
        DO_NOT_FORCE
    }

    private final ForcePolicy forcePolicy;
    private final Filter wrappedFilter;

    public TestHookFilter(Context context, Filter wrappedFilter) {
        this.wrappedFilter = wrappedFilter;
        this.forcePolicy = readForcePolicy(context);
    }

    private ForcePolicy readForcePolicy(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // contains is checked first because getBoolean alone cannot tell a stored false from a
        // missing key, and a missing key means no forcing.
        if (prefs.contains("force_filter_accept")) {
            boolean acceptForced = prefs.getBoolean("force_filter_accept", false);
            return acceptForced ? ForcePolicy.FORCE_ACCEPT : ForcePolicy.FORCE_DENY;
        } else {
            return ForcePolicy.DO_NOT_FORCE;
        }
    }

    @Override
    public boolean accept() {
        switch (forcePolicy) {
            case FORCE_DENY:
                return false;
            case FORCE_ACCEPT:
                return true;
            default:
                return wrappedFilter.accept();
        }
    }
}
