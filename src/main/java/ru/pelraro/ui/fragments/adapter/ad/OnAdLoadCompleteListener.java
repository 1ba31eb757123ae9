/*
 * Callback pair reporting whether an ad load succeeded or failed.
 */
package ru.pelraro.ui.fragments.adapter.ad;

public interface OnAdLoadCompleteListener {
    void onAdLoaded();

    void onAdLoadFailed();
}
