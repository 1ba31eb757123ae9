package ru.pelraro.ui.mytarget.presenter;

import com.my.target.nativeads.banners.NativeAppwallBanner;

import org.jetbrains.annotations.NotNull;

/**
 * The presenter of the app-wall (myTarget) banners in the folders drawer.
 */
public interface MyTargetAdsPresenter {

    /**
     * Where the presenter reports the banners the user acts on.
     */
    interface Analytics {

        /**
         * A tap on an app-wall banner, at its position in the list, from the given ad slot.
         */
        void trackAppClick(@NotNull NativeAppwallBanner banner, int itemPosition, int slot);
    }
}
