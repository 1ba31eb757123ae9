/*
 * Base for big banner content providers. It loads a banner image into an ImageView with the
 * ImageLoader found through the view's context. Subclasses can load either with the ad avatar
 * placeholder or with a BigBannerImageDownloadedCallback that also receives an error TextView.
 */
package ru.pelraro.ui.fragments.adapter.ad;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.mail.R;

import ru.pelraro.imageloader.BaseBitmapDownloadedCallback;
import ru.pelraro.imageloader.BigBannerImageDownloadedCallback;
import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.utils.Locator;

public abstract class BigBannerContentProvider<T extends BannersAdapterOld.BigBannerHolder> implements BannerContentProvider<T> {

    private void loadImage(ImageView imageView, String url, ImageDownloader imageDownloader, boolean withPlaceholder) {
        Context context = imageView.getContext();
        ImageLoader loader = Locator.from(context).locate(ImageLoaderRepository.class).getImageLoader();
        BaseBitmapDownloadedCallback callback = new BaseBitmapDownloadedCallback(imageView);
        // Without the flag, no placeholder is set on the callback.
        if (withPlaceholder) {
            callback.setPlaceholder(R.drawable.avatar_ad);
        }
        // The view's current height is the requested size, which is 0 if the view has not been
        // laid out yet.
        loader.loadImage(context, callback, url, imageView.getHeight(), imageDownloader, null);
    }

    protected void loadWithPlaceholder(ImageView imageView, String url, ImageDownloader imageDownloader) {
        loadImage(imageView, url, imageDownloader, true);
    }

    protected void loadWithErrorView(ImageView imageView, String url, TextView errorView, ImageDownloader imageDownloader) {
        Context context = imageView.getContext();
        ImageLoader loader = Locator.from(context).locate(ImageLoaderRepository.class).getImageLoader();
        // No placeholder is used here; the error view goes to the callback instead.
        loader.loadImage(context, new BigBannerImageDownloadedCallback(imageView, errorView), url, imageView.getHeight(), imageDownloader, null);
    }
}
