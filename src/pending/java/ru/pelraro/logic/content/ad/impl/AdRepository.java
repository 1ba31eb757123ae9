package ru.pelraro.logic.content.ad.impl;

import androidx.annotation.NonNull;

import ru.pelraro.data.cmd.database.AdvertisingContentInfo;
import ru.pelraro.data.cmd.database.InterstitialAdvertisingContentInfo;
import ru.pelraro.data.entities.ad.AdvertisingContent;
import ru.pelraro.logic.content.ad.AdsManager;
import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * Ads for a screen: the stored content first; when none is stored, a new chunk from the server.
 * After too many failed loads a listener that can hide its ads is asked to, and nothing is
 * loaded.
 */
public class AdRepository {

    private final AdLocalSource localSource;
    private final AdRemoteSource remoteSource;
    private final CommonDataManager dataManager;

    public AdRepository(AdLocalSource localSource, AdRemoteSource remoteSource, CommonDataManager dataManager) {
        this.localSource = localSource;
        this.remoteSource = remoteSource;
        this.dataManager = dataManager;
    }

    public void load(@NonNull AdvertisingContentInfo info, @NonNull AdsManager.AdsLoadListener listener) {
        if (localSource.isFailureLimitReached()) {
            if (listener instanceof AdsManager.HideableAdsLoadListener) {
                ((AdsManager.HideableAdsLoadListener) listener).onHideRequested();
            } else {
                listener.onError();
            }
            return;
        }
        localSource.load(info, new AdsManager.AdsLoadListener() {
            @Override
            public void onLoaded(AdvertisingContent content) {
                listener.onLoaded(content);
            }

            @Override
            public void onError() {
                remoteSource.load(info, listener);
            }
        });
    }

    public void loadInterstitial(@NonNull InterstitialAdvertisingContentInfo info, @NonNull AdsManager.AdsLoadListener listener) {
        load(info, listener);
    }
}
