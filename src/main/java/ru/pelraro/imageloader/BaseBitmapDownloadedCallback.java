package ru.pelraro.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * Puts a loaded bitmap into its image view. A placeholder resource, when set, is shown while the
 * image loads and stays when the load fails. A mapper, when given, turns the bitmap into the
 * drawable that is shown.
 */
public class BaseBitmapDownloadedCallback extends ImageViewTarget<Bitmap> {

    @Nullable
    private final Mapper mapper;
    @DrawableRes
    private int placeholderRes;

    public BaseBitmapDownloadedCallback(ImageView view) {
        this(view, null);
    }

    public BaseBitmapDownloadedCallback(ImageView view, @Nullable Mapper mapper) {
        super(view);
        this.mapper = mapper;
    }

    public void setPlaceholder(@DrawableRes int placeholderRes) {
        this.placeholderRes = placeholderRes;
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        super.onLoadStarted(placeholder);
        if (placeholderRes != 0) {
            getView().setImageResource(placeholderRes);
        }
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        if (placeholderRes != 0) {
            getView().setImageResource(placeholderRes);
        }
    }

    @Override
    protected void setResource(@Nullable Bitmap resource) {
        if (resource != null && mapper != null) {
            getView().setImageDrawable(mapper.toDrawable(resource));
        } else {
            getView().setImageBitmap(resource);
        }
    }

    /**
     * Turns a loaded bitmap into the drawable to show.
     */
    public interface Mapper {
        Drawable toDrawable(Bitmap bitmap);
    }
}
