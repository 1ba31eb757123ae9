/*
 * Wraps a NativeAd from the Google Mobile Ads SDK behind GoogleAdDecorator, mostly by passing
 * getters straight through. The vote count and age come from the ad's extras bundle under the keys
 * "votes" and "age". The icon falls back to the first image. bindHolder hands the wrapped ad to a
 * binder, so content providers reach the NativeAd only through that callback.
 */
package ru.pelraro.ui.fragments.adapter.ad.google;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;
import java.util.Objects;

import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;

public class NativeAdDecorator implements GoogleAdDecorator {

    @NonNull
    private final NativeAd nativeAd;

    public NativeAdDecorator(@NonNull NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public <T extends BannersAdapterOld.BannerHolder> void bindHolder(T holder, NativeHolderBinder<T> holderBinder) {
        // The binder gets the ad itself together with the holder. In the content providers, this
        // call registers the asset views.
        holderBinder.bind(holder, nativeAd);
    }

    @Override
    public CharSequence getCallToAction() {
        return nativeAd.getCallToAction();
    }

    @Nullable
    @Override
    public MediaContent getMediaContent() {
        return nativeAd.getMediaContent();
    }

    @Override
    public List<NativeAd.Image> getImages() {
        return nativeAd.getImages();
    }

    @Override
    public CharSequence getStore() {
        return nativeAd.getStore();
    }

    @Override
    public String getExtraInfo() {
        // Builds multi-line debug text. Null values appear as "null" through string concatenation,
        // and the body appears twice because getSnippet also returns getBody.
        return "subject: " + getSubject() + "\n" +
                "body: " + getSnippet() + "\n" +
                "btnTitle: " + getCallToAction() + "\n" +
                "iconUrl: " + getIcon() + "\n" +
                "imageUrl: " + getImageUrl() + "\n" +
                "headline: " + nativeAd.getHeadline() + "\n" +
                "body: " + nativeAd.getBody() + "\n" +
                "starRating: " + nativeAd.getStarRating() + "\n" +
                "price: " + nativeAd.getPrice() + "\n" +
                "store: " + nativeAd.getStore();
    }

    @Override
    public int getVotes() {
        // Returns 0 when the key is absent.
        return nativeAd.getExtras().getInt("votes", 0);
    }

    @Override
    public String getAdvertiser() {
        return nativeAd.getAdvertiser();
    }

    @Override
    public String getAge() {
        // Returns an empty string when the key is absent, which the big banner treats as no age.
        return nativeAd.getExtras().getString("age", "");
    }

    @Nullable
    @Override
    public Uri getIcon() {
        List<NativeAd.Image> images = getImages();
        // Tries, in order, the ad's icon URI, then the first image's URI. It returns null when
        // there is no icon and the image list is null or empty.
        return nativeAd.getIcon() != null ? nativeAd.getIcon().getUri() : images != null && images.size() > 0 ? images.get(0).getUri() : null;
    }

    @Nullable
    @Override
    public Double getRating() {
        return nativeAd.getStarRating();
    }

    @Override
    public CharSequence getSnippet() {
        return nativeAd.getBody();
    }

    @Override
    public CharSequence getSubject() {
        return nativeAd.getHeadline();
    }

    @Nullable
    public String getImageUrl() {
        String imageUrl = null;
        if (getImages() != null && getImages().size() > 0) {
            final Uri imageUri = getImages().get(0).getUri();
            // A first image with no URI throws NullPointerException here instead of returning
            // null.
            Objects.requireNonNull(imageUri);
            imageUrl = imageUri.toString();
        }
        return imageUrl;
    }
}
