package ru.pelraro.ui.fragments.adapter.ad.facebook;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import ru.pelraro.facebook.ads.sdk.FbNativeAdListener;
import ru.pelraro.ui.fragments.adapter.ad.BannerContentProviderPipeline;
import ru.pelraro.ui.fragments.adapter.ad.style.BannerStylistPipeline;

/**
 * A Facebook native ad as a banner binder uses it: loading, its texts and icon, and the styling and
 * content it gives the banner holders.
 */
public interface FacebookAdDelegate {

    void loadAd(FbNativeAdListener listener);

    boolean isLoaded();

    boolean isAdValid();

    void applyStyle(BannerStylistPipeline stylistPipeline, @DrawableRes int itemBackgroundRes,
                    @DrawableRes int buttonBackgroundRes);

    void registerContentProviders(BannerContentProviderPipeline contentProviderPipeline);

    void unregisterView();

    @Nullable
    String getTitle();

    @Nullable
    String getBody();

    @Nullable
    String getCallToAction();

    @Nullable
    String getSocialContext();

    @Nullable
    String getId();

    @Nullable
    String getAdChoicesLinkUrl();

    @Nullable
    AdIcon getAdIcon();

    /**
     * The message of the last load error, null while none happened.
     */
    @Nullable
    String getAdErrorValue();

    /**
     * The ad's icon image.
     */
    interface AdIcon {
        String getUrl();
    }
}
