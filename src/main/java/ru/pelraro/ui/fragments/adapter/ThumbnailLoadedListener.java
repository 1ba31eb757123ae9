/*
 * Receives the bitmap loaded for an attachment thumbnail and shows it in the attachment view
 * holder. It reads the minimum width, maximum width and height from dimension resources once, in
 * the constructor. On success it cross-fades from any drawable already in the thumbnail, clears
 * the icon, makes the frame visible and then resizes the inner container. The container's width
 * comes from the bitmap's aspect ratio scaled to the fixed height and clamped to the min–max
 * range. The holder is held weakly, so a result that arrives after the holder is gone is dropped.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.transition.Transition;
import com.my.mail.R;

import java.lang.ref.WeakReference;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback;
import ru.pelraro.ui.fragments.view.AutoRotateImageView;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "ThumbnailLoadedListener")
public class ThumbnailLoadedListener extends BaseBitmapDownloadedCallback {

    private static final Log LOG = Log.getLog(ThumbnailLoadedListener.class);

    /**
     * Weak so that a pending load does not keep the holder and its views alive; it is checked for
     * null on every result.
     */
    private final WeakReference<AttachViewBinder.AttachViewHolder> holderRef;

    /**
     * Pixel bounds from R.dimen, read once per listener; thumbnailHeight is both the scaling
     * target and the container height.
     */
    private final int minWidth;
    private final int maxWidth;
    private final int thumbnailHeight;

    public ThumbnailLoadedListener(Context context, AttachViewBinder.AttachViewHolder holder, MailAppAnalytics analytics, AttachLocation location) {
        // The thumbnail view goes to the base callback; the rest of the holder is reached only
        // through holderRef.
        super(holder.thumbnail);
        Resources resources = context.getResources();
        minWidth = resources.getDimensionPixelOffset(R.dimen.attachment_min_width);
        maxWidth = resources.getDimensionPixelOffset(R.dimen.attachment_max_width);
        thumbnailHeight = resources.getDimensionPixelOffset(R.dimen.attachment_height);

        this.holderRef = new WeakReference<>(holder);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {

    }

    /**
     * Scales the width down by the same factor as the height when the height exceeds
     * thumbnailHeight, then clamps the result. For example, with thumbnailHeight 100, a 400×200
     * bitmap gets factor 0.5 and width 200; with bounds 60..300 it stays 200, and a 1000×100
     * bitmap is left unscaled and clamped to 300.
     */
    private int computeWidth(float width, float height) {
        if (height > thumbnailHeight) {
            float scaleFactor = thumbnailHeight / height;
            width *= scaleFactor;
            width = Math.round(width);
        }
        return Math.round(Math.min(maxWidth, Math.max(minWidth, width)));
    }

    private int widthFromBitmap(Bitmap thumbnailBitmap) {
        return computeWidth(thumbnailBitmap.getWidth(), thumbnailBitmap.getHeight());
    }

    /**
     * Reads the translation entries of the image matrix and passes them to computeWidth as the
     * width and height.
     */
    private int widthFromMatrix(Matrix thumbnailMatrix) {
        float[] values = new float[9];
        thumbnailMatrix.getValues(values);
        float width = values[Matrix.MTRANS_X];
        float height = values[Matrix.MTRANS_Y];
        return computeWidth(width, height);
    }

    private void applyThumbnailSize(AutoRotateImageView thumbnail, Bitmap bitmap, View internalContainer) {
        // A rotation of 0 uses the bitmap's own size; any other rotation takes the size from the
        // view's image matrix.
        int thumbnailWidth = thumbnail.getImageRotation() == 0
                ? widthFromBitmap(bitmap)
                : widthFromMatrix(thumbnail.getImageMatrix());
        internalContainer.setLayoutParams(new RelativeLayout.LayoutParams(thumbnailWidth, thumbnailHeight));
    }

    @Override
    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
        // A null holder means it has been collected, and the result is then ignored.
        AttachViewBinder.AttachViewHolder holder = holderRef.get();
        if (holder != null) {
            BitmapDrawable toDrawable = new BitmapDrawable(holder.thumbnail.getResources(), bitmap);
            LOG.d("holder.mThumbnail.getDrawable() = " + holder.thumbnail.getDrawable() + " bitmap = " + bitmap);
            // A drawable already present becomes the first layer of a 200 ms cross-fade; an empty
            // view shows the new bitmap at once.
            if (holder.thumbnail.getDrawable() != null) {
                TransitionDrawable image = new TransitionDrawable(new Drawable[]{
                        holder.thumbnail.getDrawable(),
                        toDrawable
                });
                image.setCrossFadeEnabled(true);
                holder.thumbnail.setImageDrawable(image);
                // The drawable must already be set on the view before startTransition, or the fade
                // has nowhere to appear.
                image.startTransition(200);
            } else {
                holder.thumbnail.setImageDrawable(toDrawable);
            }
            holder.thumbnail.setBackgroundResource(R.drawable.preview_animation);
            holder.icon.setImageDrawable(null);
            holder.frame.setVisibility(View.VISIBLE);
            // Runs last, so it reads the thumbnail's rotation and matrix after the new drawable is
            // set.
            applyThumbnailSize(holder.thumbnail, bitmap, holder.internalContainer);
        }
    }

}
