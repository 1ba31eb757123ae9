package ru.pelraro.data.cmd.database;

import android.content.Context;

import ru.pelraro.data.entities.ad.Interstitial;

/**
 * Selects the first interstitial the query filter lets through, with no filtering after the query.
 */
public class SelectInterstitial extends SelectAdsContentCommand<Interstitial> {

    public SelectInterstitial(Context context, AdsQueryFilter queryFilter) {
        super(context, Interstitial.class, queryFilter);
    }
}
