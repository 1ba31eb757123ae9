package ru.pelraro.ui.fragments.adapter.ad.rb;

import androidx.annotation.NonNull;

import ru.pelraro.data.entities.ad.AdsProvider;

/**
 * Fills the new-style big row of an ad server banner, as the big row.
 */
public class NewBigRbServerBannerContentProvider<T extends NewRbServerBigBannerHolder> extends BigRbServerBannerContentProvider<T> {

    public NewBigRbServerBannerContentProvider(@NonNull AdsProvider provider) {
        super(provider);
    }
}
