package ru.pelraro.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.transition.Transition;

/**
 * A banner image callback that shows the banner's error text when the image fails to load and
 * hides it again once an image arrives.
 */
public class BigBannerImageDownloadedCallback extends BaseBitmapDownloadedCallback {

    private final TextView errorView;

    public BigBannerImageDownloadedCallback(ImageView view, TextView errorView) {
        super(view);
        this.errorView = errorView;
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        errorView.setVisibility(View.GONE);
        super.onResourceReady(resource, transition);
    }
}
