package ru.pelraro.ui.fragments.adapter.ad.facebook;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.facebook.ads.FacebookViewFactory;
import ru.pelraro.facebook.ads.sdk.FbAdError;
import ru.pelraro.facebook.ads.sdk.FbNativeAdListener;
import ru.pelraro.ui.fragments.adapter.ad.BannerContentProviderPipeline;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.ui.fragments.adapter.ad.style.BannerStylistPipeline;
import ru.pelraro.ui.fragments.adapter.ad.style.DefaultBannerStylist;

/**
 * The Facebook native ad of a banner's placement, loaded through the view factory of the Facebook
 * ads feature. That factory offers no ad loader, so every load ends, on the main thread, with a
 * no-fill error and the delegate holds no ad: its texts and icon stay null.
 */
public class FacebookBannerAdDelegate implements FacebookAdDelegate {
    /**
     * The Facebook network's code for "no ad to show".
     */
    static final int NO_FILL_ERROR_CODE = 1001;

    private final Context context;
    private final AdvertisingBanner banner;
    private final String placementId;
    private final FacebookViewFactory viewFactory;
    private final Handler handler = new Handler(Looper.getMainLooper());
    @Nullable
    private String adErrorValue;

    public FacebookBannerAdDelegate(Context context, AdvertisingBanner banner, String placementId,
                                    FacebookViewFactory viewFactory) {
        this.context = context;
        this.banner = banner;
        this.placementId = placementId;
        this.viewFactory = viewFactory;
    }

    @Override
    public void loadAd(FbNativeAdListener listener) {
        final FbAdError error = new FbAdError(NO_FILL_ERROR_CODE, "no Facebook ad loader in "
                + viewFactory.getClass().getSimpleName() + " for placement " + placementId);
        adErrorValue = error.getErrorMessage();
        handler.post(() -> listener.onError(null, error));
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public boolean isAdValid() {
        return isLoaded();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void applyStyle(BannerStylistPipeline stylistPipeline, int itemBackgroundRes, int buttonBackgroundRes) {
        stylistPipeline.add(BannersAdapterOld.StaticBannerHolder.class, DefaultBannerStylist.create(banner, context)
                .withItemBackground(itemBackgroundRes)
                .withButtonBackground(buttonBackgroundRes));
    }

    /**
     * The ad's texts go into the holder's subject, snippet and button.
     */
    @Override
    public void registerContentProviders(BannerContentProviderPipeline contentProviderPipeline) {
        contentProviderPipeline.addProvider(BannersAdapterOld.BaseBannerHolder.class, holder -> {
            holder.subjectView.setText(getTitle());
            holder.snippetView.setText(getBody());
            holder.installView.setText(getCallToAction());
        });
    }

    @Override
    public void unregisterView() {
        // No view was registered for interaction: without an ad there is none to release.
    }

    @Nullable
    @Override
    public String getTitle() {
        return null;
    }

    @Nullable
    @Override
    public String getBody() {
        return null;
    }

    @Nullable
    @Override
    public String getCallToAction() {
        return null;
    }

    @Nullable
    @Override
    public String getSocialContext() {
        return null;
    }

    @Nullable
    @Override
    public String getId() {
        return null;
    }

    @Nullable
    @Override
    public String getAdChoicesLinkUrl() {
        return null;
    }

    @Nullable
    @Override
    public AdIcon getAdIcon() {
        return null;
    }

    @Nullable
    @Override
    public String getAdErrorValue() {
        return adErrorValue;
    }
}
