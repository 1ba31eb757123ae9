package ru.pelraro.logic.content.ad;

import androidx.annotation.Nullable;

/**
 * Opens an ad's link through its tracking redirects; where the link cannot be followed, the store
 * page of the given package is opened instead.
 */
public interface AdsLinkTracker {

    AdsLinkTracker openLink(@Nullable String packageName);

    default AdsLinkTracker open(@Nullable String packageName) {
        return openLink(packageName);
    }
}
