/*
 * Holds a list of SimCardItem entries and turns chosen fields of them into comma-joined strings,
 * picked by SimDataType through getData. Each string is built lazily on first request under
 * double-checked locking on this, kept in a volatile field and returned unchanged afterwards, so
 * items added or removed later do not alter a string already built. The SIM states string also
 * drives isValid, which hasAtLeastOneReadySim requires before looking at any item, and
 * markNoPermission overwrites that string so the data reads as invalid.
 */
package ru.pelraro.verify.core.accounts;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;

import ru.pelraro.verify.core.utils.Utils;

public class SimCardData extends ArrayList<SimCardItem> {

    /**
     * Chooses which joined string getData builds; every constant has its own case there, so the
     * default branch matches none of them.
     */
    public enum SimDataType {
        HASHED_IMSI,
        HASHED_IMEI,
        SIM_STATES,
        SIM_OPERATORS,
        SIM_OPERATOR_NAMES,
        NETWORK_OPERATOR_NAMES,
        DOUBLE_HASHED_IMSI,
        DOUBLE_HASHED_IMEI,
        SIM_ISO_COUNTRY_CODES,
        COMMON_ISO_COUNTRY_CODE,
    }

    public enum FindSimPhoneResult {
        HAS_MATCH,
        UNKNOWN,
        NO_MATCH,
    }

    /**
     * Each cache stays null until its string is first built; volatile lets the unlocked first
     * check in getData see a value published by another thread inside the lock.
     */
    private volatile String hashedImsiCache;
    private volatile String hashedImeiCache;
    private volatile String doubleHashedImsiCache;
    private volatile String doubleHashedImeiCache;
    private volatile String isoCountryCodes;
    private volatile String commonIsoCountryCode;
    /**
     * Besides the joined states, this can hold the marker written by markNoPermission, which
     * isValid tests for.
     */
    private volatile String simStates;
    private volatile String simOperators;
    private volatile String simOperatorNames;
    private volatile String networkOperatorNames;

    // Returns the country code shared by all sims, or "" if they differ.
    private String computeCommonIsoCountryCode() {
        // An empty list gives "" and a single item gives its d as is, without the empty-value
        // check the loop below applies.
        if (isEmpty()) {
            return "";
        } else if (size() == 1) {
            return get(0).d;
        }
        String first = null;
        for (SimCardItem item : this) {
            // Items with an empty d are skipped, so d values "ru", "", "RU" give "ru": matching
            // ignores case and the first non-empty value's casing is kept, while "ru", "kz" give
            // "".
            if (TextUtils.isEmpty(item.d)) continue;
            if (TextUtils.isEmpty(first)) {
                first = item.d;
            } else if (!first.equalsIgnoreCase(item.d)) {
                return "";
            }
        }
        // first is still null when every item had an empty d, and that case also yields "".
        return first == null ? "" : first;
    }

    /**
     * Used by both getData and isValid; an empty list returns "" without caching, and if
     * markNoPermission ran first the loop is skipped and its marker is returned.
     */
    private String buildSimStates() {
        if (isEmpty()) {
            return "";
        }
        if (simStates == null) {
            synchronized (this) {
                if (simStates == null) {
                    final StringBuilder result = new StringBuilder();
                    for (SimCardItem item : this) {
                        if (TextUtils.isEmpty(item.f)) continue;
                        // A comma is added only once something is in result, so skipped items
                        // leave no leading or doubled commas; f values "a", "", "b" give "a,b".
                        if (!TextUtils.isEmpty(result)) {
                            result.append(",");
                        }
                        result.append(item.f);
                    }
                    simStates = result.toString();
                }
            }
        }
        return simStates;
    }

    @VisibleForTesting
    public void resetCache() {
    }

    /**
     * Not synchronized itself; its only caller runs it inside the lock after the null check, so it
     * runs at most once per instance and joins non-empty d values the same way as the other cases.
     */
    private void buildIsoCountryCodes() {
        final StringBuilder result = new StringBuilder();
        for (SimCardItem item : this) {
            if (TextUtils.isEmpty(item.d)) continue;
            if (!TextUtils.isEmpty(result)) {
                result.append(",");
            }
            result.append(item.d);
        }
        isoCountryCodes = result.toString();
    }

    /**
     * Overwrites any built states string with a marker, so isValid and hasAtLeastOneReadySim
     * return false from then on, while SIM_STATES returns the marker unless the list is empty.
     */
    void markNoPermission() {
        simStates = "no_permission";
    }

    /**
     * A null dataType makes the switch throw NullPointerException before any case runs; every case
     * returns "" for an empty list without caching it, so a later add still leads to a real build.
     */
    public String getData(final SimDataType dataType) {
        switch (dataType) {
            case HASHED_IMSI:
                if (isEmpty()) {
                    return "";
                }
                // The outer null check skips locking once built; the inner one stops a thread that
                // waited on the lock from building the string a second time.
                if (hashedImsiCache == null) {
                    synchronized (this) {
                        if (hashedImsiCache == null) {
                            final StringBuilder result = new StringBuilder();
                            for (SimCardItem item : this) {
                                if (TextUtils.isEmpty(item.b)) continue;
                                if (!TextUtils.isEmpty(result)) {
                                    result.append(",");
                                }
                                // Each non-empty b goes through Utils.H once, and the joined
                                // result, not the raw values, is what gets cached.
                                result.append(Utils.H(item.b));
                            }
                            hashedImsiCache = result.toString();
                        }
                    }
                }
                return hashedImsiCache;
            case HASHED_IMEI:
                if (isEmpty()) {
                    return "";
                }
                if (hashedImeiCache == null) {
                    synchronized (this) {
                        if (hashedImeiCache == null) {
                            final StringBuilder result = new StringBuilder();
                            for (SimCardItem item : this) {
                                if (TextUtils.isEmpty(item.c)) continue;
                                if (!TextUtils.isEmpty(result)) {
                                    result.append(",");
                                }
                                // Same scheme as the case above, but over the non-empty c values.
                                result.append(Utils.H(item.c));
                            }
                            hashedImeiCache = result.toString();
                        }
                    }
                }
                return hashedImeiCache;
            case SIM_STATES:
                return buildSimStates();
            case SIM_OPERATORS:
                if (isEmpty()) {
                    return "";
                }
                if (simOperators == null) {
                    synchronized (this) {
                        if (simOperators == null) {
                            final StringBuilder result = new StringBuilder();
                            for (SimCardItem item : this) {
                                if (TextUtils.isEmpty(item.j)) continue;
                                if (!TextUtils.isEmpty(result)) {
                                    result.append(",");
                                }
                                // Non-empty j values are joined as they are, with no call to
                                // Utils.H.
                                result.append(item.j);
                            }
                            simOperators = result.toString();
                        }
                    }
                }
                return simOperators;
            case SIM_OPERATOR_NAMES:
                if (isEmpty()) {
                    return "";
                }
                if (simOperatorNames == null) {
                    synchronized (this) {
                        if (simOperatorNames == null) {
                            final StringBuilder result = new StringBuilder();
                            for (SimCardItem item : this) {
                                if (TextUtils.isEmpty(item.i)) continue;
                                if (!TextUtils.isEmpty(result)) {
                                    result.append(",");
                                }
                                // Non-empty i values are joined as they are, in list order.
                                result.append(item.i);
                            }
                            simOperatorNames = result.toString();
                        }
                    }
                }
                return simOperatorNames;
            case DOUBLE_HASHED_IMSI:
                if (isEmpty()) {
                    return "";
                }
                if (doubleHashedImsiCache == null) {
                    synchronized (this) {
                        if (doubleHashedImsiCache == null) {
                            final StringBuilder result = new StringBuilder();
                            for (SimCardItem item : this) {
                                if (TextUtils.isEmpty(item.b)) continue;
                                if (!TextUtils.isEmpty(result)) {
                                    result.append(",");
                                }
                                // Utils.H is applied to the result of a first Utils.H call on each
                                // non-empty b, and those results are joined.
                                result.append(Utils.H(Utils.H(item.b)));
                            }
                            doubleHashedImsiCache = result.toString();
                        }
                    }
                }
                return doubleHashedImsiCache;
            case DOUBLE_HASHED_IMEI:
                if (isEmpty()) {
                    return "";
                }
                if (doubleHashedImeiCache == null) {
                    synchronized (this) {
                        if (doubleHashedImeiCache == null) {
                            final StringBuilder result = new StringBuilder();
                            for (SimCardItem item : this) {
                                if (TextUtils.isEmpty(item.c)) continue;
                                if (!TextUtils.isEmpty(result)) {
                                    result.append(",");
                                }
                                // Same double application of Utils.H as the case above, over the
                                // non-empty c values.
                                result.append(Utils.H(Utils.H(item.c)));
                            }
                            doubleHashedImeiCache = result.toString();
                        }
                    }
                }
                return doubleHashedImeiCache;
            case SIM_ISO_COUNTRY_CODES:
                if (isEmpty()) {
                    return "";
                }
                if (isoCountryCodes == null) {
                    synchronized (this) {
                        if (isoCountryCodes == null) {
                            // Building is delegated, but the same double-checked pattern guards
                            // it, so isoCountryCodes is written only under the lock.
                            buildIsoCountryCodes();
                        }
                    }
                }
                return isoCountryCodes;
            case COMMON_ISO_COUNTRY_CODE:
                if (isEmpty()) {
                    return "";
                }
                if (commonIsoCountryCode == null) {
                    synchronized (this) {
                        if (commonIsoCountryCode == null) {
                            // Caches the single shared code from computeCommonIsoCountryCode, or
                            // "" when the non-empty codes disagree.
                            commonIsoCountryCode = computeCommonIsoCountryCode();
                        }
                    }
                }
                return commonIsoCountryCode;
            case NETWORK_OPERATOR_NAMES:
                if (isEmpty()) {
                    return "";
                }
                if (networkOperatorNames == null) {
                    synchronized (this) {
                        if (networkOperatorNames == null) {
                            final StringBuilder result = new StringBuilder();
                            for (SimCardItem item : this) {
                                if (TextUtils.isEmpty(item.k)) continue;
                                if (!TextUtils.isEmpty(result)) {
                                    result.append(",");
                                }
                                // Non-empty k values are joined as they are, with the same comma
                                // rule.
                                result.append(item.k);
                            }
                            networkOperatorNames = result.toString();
                        }
                    }
                }
                return networkOperatorNames;
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * True only when the states string is valid and at least one item has g set; OR-ing over all
     * items gives the same answer as stopping at the first true.
     */
    public boolean hasAtLeastOneReadySim() {
        if (isValid() && !isEmpty()) {
            boolean result = false;

            for (SimCardItem item : this) {
                result |= item.g;
            }

            return result;
        }

        return false;
    }

    public boolean isValid() {
        // Calling buildSimStates here fixes simStates for good on a non-empty list even if getData
        // was never called; items whose f values are all empty give "" and so count as invalid.
        final String states = buildSimStates();
        return !TextUtils.isEmpty(states) && !TextUtils.equals(states, "no_permission");
    }

    @NonNull
    @Override
    public String toString() {
        // Joins each item's own toString with commas, so two items give SimCardData{items='[x,y]'}
        // and an empty list gives items='[]'.
        String items = "";
        for (SimCardItem item : this) {
            if (!TextUtils.isEmpty(items)) {
                items += ",";
            }
            items += item.toString();
        }
        return "SimCardData{"
            + "items='[" + items + "]'"
            + '}';
    }
}
