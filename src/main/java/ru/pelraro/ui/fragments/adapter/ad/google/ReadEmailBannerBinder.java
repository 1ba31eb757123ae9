package ru.pelraro.ui.fragments.adapter.ad.google;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.data.entities.ad.AdvertisingBanner;

/**
 * Binds a banner into the read-email screen; made by the binder factory of the banner's provider.
 */
public abstract class ReadEmailBannerBinder {

    @NonNull
    private final Context context;
    @NonNull
    private final AdvertisingBanner banner;

    protected ReadEmailBannerBinder(@NonNull Context context, @NonNull AdvertisingBanner banner) {
        this.context = context;
        this.banner = banner;
    }

    @NonNull
    public Context getContext() {
        return context;
    }

    @NonNull
    public AdvertisingBanner getBanner() {
        return banner;
    }
}
