/*
 * Supplies advertising settings on demand: each getSettings call asks
 * BannersAdapterWrapper.getAdParams for a fresh list built from the context stored at
 * construction.
 */
package ru.pelraro.ui.fragments.adapter.ad.wrapper;

import android.content.Context;

import java.util.List;

import ru.pelraro.ads.ui.folder.google.GoogleSettingsProvider;

public final class ContextSettingsProvider implements GoogleSettingsProvider {
    public final Context context;

    public ContextSettingsProvider(Context context) {
        this.context = context;
    }

    @Override
    public final List getSettings() {
        return BannersAdapterWrapper.getAdParams(this.context);
    }
}
