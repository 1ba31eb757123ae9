package ru.pelraro.logic.mytarget;

import java.util.List;

/**
 * Loads the app wall ads of the configured sections.
 */
public interface MyTargetAdsManager {

    /**
     * Told the loaded sections once loading ends; null when nothing could be loaded.
     */
    interface LoadAdsListener {

        void onCompleted(List<AppwallAdWrapper> ads);
    }
}
