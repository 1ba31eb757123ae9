/*
 * Reads the first-install distributor name from the default shared preferences, using "google"
 * when nothing is stored, and wraps it in a Distributor value. Two Distributor values are equal
 * when their names are equal. Instances made by from(context) return that name as a plain string.
 * They also return the placement id that setPlacementId keeps in a static volatile field. Because
 * the field is static, a value set once is seen by every instance and thread.
 */
package ru.pelraro.util.analytics;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

/**
 * Where the app was first installed from (the store or partner that distributed it), as kept in
 * the preferences under "first_app_distributor", and the ad placement the install attribution
 * brought along.
 */
public class Distributors {

    private static final String PREF_KEY_DISTRIBUTOR = "first_app_distributor";
    private static final String DEFAULT_DISTRIBUTOR = "google";

    private static volatile String placementId;
    private static volatile String pubNativeId;

    private final Context context;

    private Distributors(Context context) {
        this.context = context;
    }

    public static Distributors from(Context context) {
        return new Distributors(context);
    }

    @NonNull
    public static Distributor getDistributor(Context context) {
        // The default is used only when the key is absent, so whatever name is stored comes back
        // unchanged, with no check against a set of known distributors.
        return Distributor.fromName(PreferenceManager.getDefaultSharedPreferences(context)
                .getString(PREF_KEY_DISTRIBUTOR, DEFAULT_DISTRIBUTOR));
    }

    public static void setPlacementId(String id) {
        placementId = id;
    }

    public static void setPubNativeId(String id) {
        pubNativeId = id;
    }

    public String getDistributor() {
        return getDistributor(context).getSourceName();
    }

    /**
     * The Facebook placement of the install attribution; empty when the install brought none.
     */
    @NonNull
    public String getFacebookPlacementId(Context context) {
        // The volatile field is read once into a local, so the null check and the return see the
        // same value even if setPlacementId runs in between.
        String id = placementId;
        return id == null ? "" : id;
    }

    public static final class Distributor {
        private final String sourceName;

        private Distributor(String sourceName) {
            this.sourceName = sourceName;
        }

        @NonNull
        public static Distributor fromName(@NonNull String name) {
            return new Distributor(name);
        }

        public String getSourceName() {
            return sourceName;
        }

        @Override
        public boolean equals(Object o) {
            // equals and hashCode both depend only on sourceName, so two Distributors made from
            // the same name compare equal. fromName builds a new object on each call, so compare
            // them with equals, not ==.
            return o instanceof Distributor && sourceName.equals(((Distributor) o).sourceName);
        }

        @Override
        public int hashCode() {
            return sourceName.hashCode();
        }

        @Override
        public String toString() {
            return sourceName;
        }
    }
}
