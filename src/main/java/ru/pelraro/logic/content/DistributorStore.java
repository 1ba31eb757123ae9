/*
 * Reads and writes the distributor name in default shared preferences, with an in-memory copy that
 * takes priority once set. requestSystemProperty asks CommonDataManager for system properties and,
 * on success, stores the returned name through setDistributor.
 */
package ru.pelraro.logic.content;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import javax.annotation.Nullable;

import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.analytics.Distributors;

public class DistributorStore {

    private final SharedPreferences preferences;
    @Nullable
    private String cachedDistributor;

    private final Context appContext;

    public DistributorStore(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.appContext = context;
    }

    @NonNull
    private static String readDistributorName(SharedPreferences preferences) {
        // Returns the fixed default name when no distributor has been stored yet.
        return preferences.getString("first_app_distributor", "google");
    }

    @NonNull
    public static Distributors.Distributor loadDistributor(Context context) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return Distributors.Distributor.fromName(readDistributorName(preferences));
    }

    public String getDistributorName() {
        // Uses the cache unless it is null or empty, so a name set in this process is returned
        // even before the background preference write finishes.
        return TextUtils.isEmpty(cachedDistributor) ? readDistributorName(preferences) : cachedDistributor;
    }

    public void requestSystemProperty() {
        CommonDataManager manager = CommonDataManager.getInstance(appContext);
        manager.loadSystemProperties(new GetSystemPropCallback(this));
    }

    /**
     * Rejects null with IllegalArgumentException, updates the cache first, then writes with
     * apply(), which saves to disk in the background.
     */
    public void setDistributor(String distributor) {
        if (distributor == null) {
            throw new IllegalArgumentException("distributor is null");
        }
        cachedDistributor = distributor;
        preferences.edit().putString("first_app_distributor", cachedDistributor).apply();
    }

    private static class GetSystemPropCallback extends SimpleCallback<DataManager.GetSystemPropertiesListener> {

        /**
         * The callback is created with its store; its listener writes the returned name through
         * setDistributor.
         */
        private final DistributorStore store;

        public GetSystemPropCallback(DistributorStore store) {
            this.store = store;
        }

        @Override
        protected DataManager.GetSystemPropertiesListener createListener() {
            return new DataManager.GetSystemPropertiesListener() {

                @Override
                public void onSuccess(String distributor) {
                    store.setDistributor(distributor);
                }
            };
        }
    }
}
