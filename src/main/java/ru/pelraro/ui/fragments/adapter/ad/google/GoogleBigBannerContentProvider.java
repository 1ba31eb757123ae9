/*
 * Fills a large ad card from a GoogleAdDecorator: rating, icon, main image or video, age label,
 * vote count and store name. The decorator then calls back bind(holder, nativeAd) to register the
 * asset views with the holder's NativeAdView. withBanner stores the image downloader of the
 * banner's current provider and must be called before bind, or a null downloader is passed to both
 * image loads. The nested video callbacks only log when playback starts and ends.
 */
package ru.pelraro.ui.fragments.adapter.ad.google;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Locale;

import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.ui.fragments.adapter.ad.BigBannerContentProvider;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.ViewUtils;

@LogConfig(logLevel = Level.D, logTag = "GoogleBannerBinder")
public class GoogleBigBannerContentProvider extends BigBannerContentProvider<GoogleBigBannerHolder> implements GoogleAdDecorator.NativeHolderBinder<GoogleBigBannerHolder> {
    private static final Log log = Log.getLog(GoogleBigBannerContentProvider.class);
    @NonNull
    private final GoogleAdDecorator adDecorator;
    /**
     * Set only by withBanner, and null until then.
     */
    private ImageDownloader avatarDownloader;

    private GoogleBigBannerContentProvider(@NonNull GoogleAdDecorator adDecorator) {
        this.adDecorator = adDecorator;
    }

    public static GoogleBigBannerContentProvider create(@NonNull GoogleAdDecorator adDecorator) {
        return new GoogleBigBannerContentProvider(adDecorator);
    }

    /**
     * Returns the URL of the first image in the ad, or null when the list is null or empty.
     */
    private String getImageUrl() {
        return adDecorator.getImages() != null && adDecorator.getImages().size() > 0 ? adDecorator.getImages().get(0).getUri().toString() : null;
    }

    /**
     * Registers the rating bar, main image and store label as ad assets on the holder's
     * NativeAdView.
     */
    @Override
    public void bind(GoogleBigBannerHolder holder, NativeAd nativeAd) {
        holder.adView.setStarRatingView(holder.ratingBar);
        holder.adView.setImageView(holder.adImage);
        holder.adView.setStoreView(holder.appTypeView);
        // This runs after bind(holder) has filled the views: a missing rating and the vote count
        // are hidden, whatever the vote count's text.
        if (adDecorator.getRating() == null) {
            holder.ratingBar.setVisibility(View.GONE);
        }
        holder.voteCountView.setVisibility(View.GONE);
    }

    @Override
    public void bind(@NonNull GoogleBigBannerHolder holder) {
        // A present rating shows the bar with that value. A missing one makes the bar INVISIBLE
        // here, and the callback later turns that into GONE.
        Double rating = adDecorator.getRating();
        if (rating != null) {
            holder.ratingBar.setRating(rating.floatValue());
            holder.ratingBar.setVisibility(View.VISIBLE);
        } else {
            holder.ratingBar.setVisibility(View.INVISIBLE);
        }
        holder.getErrorText().setVisibility(View.GONE);
        // For NativeAdDecorator this is the icon URI, or else the first image's URI. A null is
        // passed on to the loader as is.
        String iconUrl = adDecorator.getIcon() != null ? adDecorator.getIcon().toString()
                : null;
        loadWithPlaceholder(holder.iconView, iconUrl, avatarDownloader);
        loadWithErrorView(holder.adImage, getImageUrl(), holder.getErrorText(), avatarDownloader);
        // With an empty body, the headline goes into the snippet view instead.
        if (TextUtils.isEmpty(adDecorator.getSnippet())) {
            holder.snippetView.setText(adDecorator.getSubject());
        }
        // In NativeAdDecorator, getAge defaults to an empty string, which hides the label. The
        // text is also cleared, so a recycled holder keeps no old age.
        if (!TextUtils.isEmpty(adDecorator.getAge())) {
            holder.ageView.setVisibility(View.VISIBLE);
            holder.ageView.setText(adDecorator.getAge());
        } else {
            holder.ageView.setText(null);
            holder.ageView.setVisibility(View.GONE);
        }
        // A count of 42 gives "(42)". With 0, the view keeps whatever text it had before.
        if (adDecorator.getVotes() != 0) {
            holder.voteCountView.setText(String.format("(%d)", adDecorator.getVotes()));
        }
        // Video and the still image share one slot. With video, the media view shows and adImage
        // is hidden, although the image load above was still started.
        MediaContent mediaContent = adDecorator.getMediaContent();
        if (mediaContent != null && mediaContent.hasVideoContent()) {
            log.d(String.format(Locale.getDefault(), "Ad contains a %.2f:1 video asset.", mediaContent.getAspectRatio()));
            mediaContent.getVideoController().setVideoLifecycleCallbacks(new GoogleVideoController());

            holder.mediaView.setVisibility(View.VISIBLE);
            holder.adImage.setVisibility(View.GONE);
        } else {
            log.d("Ad does not contain a video content");

            holder.mediaView.setVisibility(View.GONE);
            holder.adImage.setVisibility(View.VISIBLE);
        }
        // This runs after the headline fallback, so whichever text ended up in the snippet view is
        // passed with the limit of 90.
        ViewUtils.limitText(holder.snippetView, 90);
        holder.appTypeView.setText(adDecorator.getStore());
        // This is the last step, because the decorator calls back bind(holder, nativeAd) from
        // here.
        adDecorator.bindHolder(holder, this);
    }

    /**
     * Returns this so the call can be chained after create.
     */
    public GoogleBigBannerContentProvider withBanner(@NonNull AdvertisingBanner banner) {
        avatarDownloader = banner.getCurrentProvider().getType().getAvatarDownloader();
        return this;
    }

    /**
     * Logs video start and end, and otherwise keeps the default behaviour.
     */
    private static class GoogleVideoController extends VideoController.VideoLifecycleCallbacks {
        @Override
        public void onVideoEnd() {
            log.d("Video playback is finished.");
            super.onVideoEnd();
        }

        @Override
        public void onVideoStart() {
            log.d("Video playback is started.");
            super.onVideoStart();
        }
    }
}
