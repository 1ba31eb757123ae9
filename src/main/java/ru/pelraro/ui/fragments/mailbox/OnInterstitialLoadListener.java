/*
 * Extends OnAdLoadCompleteListener with one extra callback that takes no arguments.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.ui.fragments.adapter.ad.OnAdLoadCompleteListener;

public interface OnInterstitialLoadListener extends OnAdLoadCompleteListener {
    void onInterstitialLoaded();
}
