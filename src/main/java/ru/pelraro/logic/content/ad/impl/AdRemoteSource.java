package ru.pelraro.logic.content.ad.impl;

import androidx.annotation.NonNull;

import ru.pelraro.data.cmd.database.AdvertisingContentInfo;
import ru.pelraro.data.cmd.server.AdsConfiguration;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.ad.AdsManager;
import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * The ads of the server: a new chunk is loaded (and stored) through the data manager, then the
 * content for the request is read from the local source. A failed load is counted there.
 */
public class AdRemoteSource {

    private final AdLocalSource localSource;
    private final CommonDataManager dataManager;

    public AdRemoteSource(AdLocalSource localSource, CommonDataManager dataManager) {
        this.localSource = localSource;
        this.dataManager = dataManager;
    }

    public void load(@NonNull AdvertisingContentInfo info, @NonNull AdsManager.AdsLoadListener listener) {
        dataManager.loadServerAds(info, new DataManager.LoadServerAdsListener() {
            @Override
            public void onServerAdsLoaded(AdsConfiguration config) {
                localSource.resetFailures();
                localSource.load(info, listener);
            }

            @Override
            public void onServerAdsFinished() {
                localSource.load(info, listener);
            }

            @Override
            public void onError() {
                localSource.registerFailure();
                listener.onError();
            }
        });
    }
}
