/*
 * Shows a parallax banner. bindContent picks the provider's landscape or portrait image by the
 * current orientation, starts loading it into the holder's parallax image view through the app's
 * image loader, then calls notifyVisible. The holder, provider and context come from
 * AbstractBannerBinder, and getBannerName labels the banner by its placement id.
 */
package ru.pelraro.ui.fragments.adapter.ad.rb;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

import java.lang.ref.WeakReference;

import ru.pelraro.ads.utils.SystemUtils;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdsParallaxImage;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.imageloader.downloader.DirectUrlImageDownloader;
import ru.pelraro.ui.fragments.adapter.ad.AbstractBannerBinder;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerVisibleListener;
import ru.pelraro.utils.Locator;

/**
 * Binds a parallax banner of the ad server: the image picked for the current orientation (the
 * landscape one in landscape, else the portrait one) is loaded into the row, which is then shown.
 */
public class ParallaxBannerBinder extends AbstractBannerBinder<ParallaxBannerHolder> {

    /**
     * Held weakly so the binder does not keep the Activity alive; a null activity gives a
     * reference whose get returns null.
     */
    private final WeakReference<Activity> activityRef;

    public ParallaxBannerBinder(@NotNull Context context,
                                @Nullable Activity activity,
                                @NotNull AdvertisingBanner banner,
                                @NotNull AdLocation.Type locationType,
                                @NotNull OnBannerVisibleListener visibleListener) {
        super(context, banner, locationType, visibleListener);
        activityRef = new WeakReference<>(activity);
    }

    @Override
    protected void bindContent() {
        ParallaxBannerHolder holder = getHolder();
        AdsProvider provider = getProvider();
        // Without a holder, its image view or a provider, nothing is loaded and notifyVisible is
        // not called.
        if (holder == null || holder.parallaxImage == null || provider == null) {
            return;
        }
        AdsParallaxImage image = SystemUtils.INSTANCE.isLandscape(getContext())
                ? provider.getParallaxLandscapeImage()
                : provider.getParallaxPortraitImage();
        // A missing image or URL clears the view, so the row shows no image left from an earlier
        // bind, and notifyVisible is not called.
        if (image == null || image.getUrl() == null) {
            holder.parallaxImage.setImageDrawable(null);
            return;
        }
        ImageLoader loader = Locator.from(getContext()).locate(ImageLoaderRepository.class).getImageLoader();
        // The image's height is passed as the target size, and a direct-URL downloader fetches the
        // image; the callback sets the bitmap on the parallax view.
        loader.loadImage(getContext(), new BaseBitmapDownloadedCallback(holder.parallaxImage), image.getUrl(),
                image.getHeight(), new DirectUrlImageDownloader(), null);
        // Called right after the load starts, not when the bitmap arrives.
        notifyVisible(holder);
    }

    @Override
    protected String getBannerName() {
        // For example, placement id 42 gives the name "parallax 42".
        return "parallax " + getProvider().getPlacementId();
    }
}
