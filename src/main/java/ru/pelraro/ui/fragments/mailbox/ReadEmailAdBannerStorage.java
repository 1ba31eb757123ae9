/*
 * Keeps read-mail ad adapters keyed by location type so they can be refreshed or released
 * together. createAdapter builds an adapter and stores it. A second call for the same type
 * replaces the stored entry, so only the newest adapter for each type is reached by
 * refreshAdapters and releaseAdapters.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.ad.ReadEmailAdAdapter;

public class ReadEmailAdBannerStorage {
    private final Map<AdLocation.Type, ReadEmailAdAdapter> adapters = new HashMap<>();

    public void refreshAdapters() {
        for (ReadEmailAdAdapter adapter : adapters.values()) {
            adapter.refreshBanner();
        }
    }

    public ReadEmailAdAdapter createAdapter(@NonNull Activity activity,
                                     @NonNull AdvertisingBanner advertisingBanner,
                                     @NonNull ReadEmailAdAdapter.AdHostProvider adHost,
                                     AdLocation.Type type) {
        ReadEmailAdAdapter adapter = new ReadEmailAdAdapter(activity, advertisingBanner, adHost, type);
        adapters.put(type, adapter);
        return adapter;
    }

    /**
     * Adapters stay in the map after release; nothing is removed here.
     */
    public void releaseAdapters() {
        for (ReadEmailAdAdapter adapter : adapters.values()) {
            adapter.release();
        }
    }
}
