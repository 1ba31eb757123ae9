/*
 * Base for external-provider binders whose holders show a static banner. It adds release, which
 * resets the current holder and, for a banner that has not expired, starts a new load guarded by a
 * timeout.
 */
package ru.pelraro.ui.fragments.adapter.ad;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.ad.google.GoogleVideoBannerHolder;

public abstract class ExternalProviderStaticBannerBinder<T extends BannersAdapterOld.BaseBannerHolder>
        extends ExternalProviderBannerBinder<T> {

    protected ExternalProviderStaticBannerBinder(@NotNull Context context,
                                                 @NotNull AdvertisingBanner banner,
                                                 @NotNull AdLocation.Type location,
                                                 OnAdLoadCompleteListener onAdLoadCompleteListener,
                                                 @NotNull OnBannerVisibleListener visibleListener) {
        super(context, banner, location, onAdLoadCompleteListener, visibleListener);
    }

    /**
     * Does nothing without a holder. Otherwise it drops the click listener and reparents the item
     * root for every holder except GoogleVideoBannerHolder, then calls bindInstall. Only for a
     * banner that has not expired does it schedule the timeout and then request a load.
     */
    protected void release() {
        if (getHolder() != null) {
            getHolder().baseView.setOnClickListener(null);
            if (!(getHolder() instanceof GoogleVideoBannerHolder)) {
                reparentView(getHolder().itemRoot, getHolder());
            }
            getHolder().bindInstall();
            if (!getBanner().isExpired()) {
                scheduleTimeout();
                requestLoad();
            }
        }
    }

}
