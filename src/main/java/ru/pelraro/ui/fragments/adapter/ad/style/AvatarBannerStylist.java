/*
 * Sets the ad's icon image on a row's avatar view. The URL is given with withAvatarUrl or its
 * alias withIconUrl. apply then loads it through the app's image loader, using the downloader that
 * the banner's current provider type supplies and the ad avatar drawable as the callback's
 * placeholder.
 */
package ru.pelraro.ui.fragments.adapter.ad.style;

import android.content.Context;

import androidx.annotation.Nullable;

import com.my.mail.R;

import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.utils.Locator;

/**
 * Loads the banner's avatar (the ad's icon) into the avatar of the row, through the avatar
 * downloader of the banner's provider.
 */
public class AvatarBannerStylist implements BannerStylist<BannersAdapterOld.AvatarHolder> {

    private final AdvertisingBanner banner;
    /**
     * Null until one of the with-setters is called; apply does nothing while it is null.
     */
    @Nullable
    private String avatarUrl;

    private AvatarBannerStylist(AdvertisingBanner banner) {
        this.banner = banner;
    }

    public static AvatarBannerStylist create(AdvertisingBanner banner) {
        return new AvatarBannerStylist(banner);
    }

    public AvatarBannerStylist withAvatarUrl(@Nullable String avatarUrl) {
        this.avatarUrl = avatarUrl;
        return this;
    }

    /**
     * Sets the same field as withAvatarUrl, so the later of the two calls wins.
     */
    public AvatarBannerStylist withIconUrl(@Nullable String iconUrl) {
        return withAvatarUrl(iconUrl);
    }

    @Override
    public void apply(BannersAdapterOld.AvatarHolder holder) {
        // Nothing is loaded without a URL, an avatar view or a current provider; the view keeps
        // what it showed before.
        if (avatarUrl == null || holder.avatarView == null || banner.getCurrentProvider() == null) {
            return;
        }
        Context context = holder.avatarView.getContext();
        ImageLoader loader = Locator.from(context).locate(ImageLoaderRepository.class).getImageLoader();
        BaseBitmapDownloadedCallback callback = new BaseBitmapDownloadedCallback(holder.avatarView);
        callback.setPlaceholder(R.drawable.avatar_ad);
        // The avatar view's current height is passed as the requested size.
        loader.loadImage(context, callback, avatarUrl, holder.avatarView.getHeight(),
                banner.getCurrentProvider().getType().getAvatarDownloader(), null);
    }
}
