package ru.pelraro.ui.fragments.adapter.ad.google;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import ru.pelraro.data.entities.ad.AdvertisingBanner;

/**
 * The read-email binder of Google banners; the banner's stored row is reached through the dao of
 * the banners table.
 */
public class GoogleReadEmailBannerBinder extends ReadEmailBannerBinder {

    @NonNull
    private final Dao<AdvertisingBanner, Long> bannersDao;

    public GoogleReadEmailBannerBinder(@NonNull Context context, @NonNull Dao<AdvertisingBanner, Long> bannersDao,
                                       @NonNull AdvertisingBanner banner) {
        super(context, banner);
        this.bannersDao = bannersDao;
    }

    @NonNull
    public Dao<AdvertisingBanner, Long> getBannersDao() {
        return bannersDao;
    }
}
