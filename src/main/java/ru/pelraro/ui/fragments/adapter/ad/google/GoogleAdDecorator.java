/*
 * Defines a read-only view of a Google native ad's assets, such as title, snippet, call to action,
 * media, images, icon, rating and store data, for content providers and logging. The nullable
 * getters mark assets an ad may lack, and NativeHolderBinder lets an implementation hand its
 * NativeAd to the code that binds a holder.
 */
package ru.pelraro.ui.fragments.adapter.ad.google;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;

import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;

public interface GoogleAdDecorator {
    <T extends BannersAdapterOld.BannerHolder> void bindHolder(T holder, NativeHolderBinder<T> binder);
    CharSequence getCallToAction();
    @Nullable
    MediaContent getMediaContent();
    List<NativeAd.Image> getImages();
    CharSequence getStore();
    String getExtraInfo();
    int getVotes();
    String getAdvertiser();
    String getAge();
    @Nullable
    Uri getIcon();
    @Nullable
    Double getRating();
    CharSequence getSnippet();
    CharSequence getSubject();

    interface NativeHolderBinder<T extends BannersAdapterOld.BannerHolder> {
        void bind(T holder, NativeAd nativeAd);
    }
}
