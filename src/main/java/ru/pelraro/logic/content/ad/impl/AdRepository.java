/*
 * load tries four steps in order: prefetched content kept for an equal info, the local source's
 * failure limit, the stored content, then the remote source. The remote source reads the store
 * again after its fetch. setContentInfo starts a prefetch through load and keeps the result in two
 * fields guarded by the repository's lock. takePrefetched hands that result out at most once.
 */
package ru.pelraro.logic.content.ad.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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

    @Nullable
    private AdvertisingContentInfo prefetchedInfo;
    @Nullable
    private AdvertisingContent prefetchedContent;

    public AdRepository(AdLocalSource localSource, AdRemoteSource remoteSource, CommonDataManager dataManager) {
        this.localSource = localSource;
        this.remoteSource = remoteSource;
        this.dataManager = dataManager;
    }

    /**
     * Loads the content of the screen the app starts on ahead; the first load for the same info
     * gets it at once.
     */
    public synchronized void setContentInfo(@NonNull AdvertisingContentInfo info) {
        // Setting the info before loading marks which prefetch is current. A later call replaces
        // it, and the equals checks in the callbacks then drop the earlier prefetch's answers.
        prefetchedInfo = info;
        prefetchedContent = null;
        load(info, new AdsManager.AdsLoadListener() {
            @Override
            public void onLoaded(AdvertisingContent content) {
                synchronized (AdRepository.this) {
                    if (info.equals(prefetchedInfo)) {
                        prefetchedContent = content;
                    }
                }
            }

            @Override
            public void onError() {
                synchronized (AdRepository.this) {
                    if (info.equals(prefetchedInfo)) {
                        prefetchedInfo = null;
                    }
                }
            }
        });
    }

    public void load(@NonNull AdvertisingContentInfo info, @NonNull AdsManager.AdsLoadListener listener) {
        // Prefetched content is used only once it has arrived. A load that comes before the
        // prefetch finishes takes the normal path and loads on its own.
        AdvertisingContent prefetched = takePrefetched(info);
        if (prefetched != null) {
            listener.onLoaded(prefetched);
            return;
        }
        // When the limit is reached, neither source is asked. A hideable listener gets
        // onHideRequested instead of onError.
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
                // With nothing stored, the remote source fetches a chunk and then reads the store.
                // A failed server fetch counts toward the failure limit.
                remoteSource.load(info, listener);
            }
        });
    }

    @Nullable
    private synchronized AdvertisingContent takePrefetched(AdvertisingContentInfo info) {
        // Needs both a finished prefetch and an equal info. For example, if a prefetch for A has
        // finished, a load for B gets null and A's content stays kept.
        if (prefetchedContent == null || !info.equals(prefetchedInfo)) {
            return null;
        }
        AdvertisingContent content = prefetchedContent;
        prefetchedContent = null;
        prefetchedInfo = null;
        return content;
    }

    public void loadInterstitial(@NonNull InterstitialAdvertisingContentInfo info, @NonNull AdsManager.AdsLoadListener listener) {
        // Interstitial info takes the same path as any other info.
        load(info, listener);
    }
}
