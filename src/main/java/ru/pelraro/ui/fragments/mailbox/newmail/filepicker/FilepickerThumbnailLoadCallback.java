/*
 * Applies a loaded thumbnail bitmap to one adapter holder and resizes the holder's aspect frame to
 * match the bitmap's aspect ratio after rotation, with the width clamped between minWidth and
 * maxWidth. When no bitmap is available, it shows a tinted broken-image icon on a secondary
 * background instead. The holder is weakly referenced, so a result that arrives after the holder
 * is collected is dropped.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

import java.lang.ref.WeakReference;

import ru.pelraro.filemanager.loaders.ThumbnailLoadCallback;
import ru.pelraro.filemanager.thumbsource.Thumbnail;

public class FilepickerThumbnailLoadCallback implements ThumbnailLoadCallback {
    private final int minWidth;
    private final int maxWidth;
    private WeakReference<ThumbnailsAdapter.ThumbnailHolder> holderRef;

    public FilepickerThumbnailLoadCallback(ThumbnailsAdapter.ThumbnailHolder holder, int minWidth, int maxWidth) {
        holderRef = new WeakReference<>(holder);
        this.minWidth = minWidth;
        this.maxWidth = maxWidth;
    }

    @Override
    public void onThumbnailLoaded(@Nullable BitmapDrawable bitmapDrawable, Thumbnail thumbnail, ImageView imageView) {
        ThumbnailsAdapter.ThumbnailHolder holder = holderRef.get();
        // A collected holder means there is nothing to update.
        if (holder != null) {
            if (bitmapDrawable != null && bitmapDrawable.getBitmap() != null) {
                holder.getThumbnail().setScaleType(ImageView.ScaleType.MATRIX);
                holder.getThumbnail().setImageDrawable(bitmapDrawable);
                AspectRatioFrameLayout frameLayout = holder.getAspectLayout();
                // The rotation angle comes from the thumbnail view, so a sideways image is
                // measured in its displayed orientation.
                Point rotatedSize = calculateRotatedSize(bitmapDrawable.getBitmap(), holder.getThumbnail().getRotateAngle());
                // The layout is resized only when updateDimensions reports a change, which avoids
                // relayout for unchanged sizes.
                if (frameLayout.updateDimensions(rotatedSize)) {
                    resizeLayout(frameLayout, rotatedSize.x, rotatedSize.y);
                }
            } else {
                showBrokenImage(holder);
            }
        }
    }

    private Point calculateRotatedSize(Bitmap bitmap, int orientation) {
        // A quarter turn swaps the sides; for example, a 400x300 bitmap at 90 becomes 300x400.
        if (orientation == 90 || orientation == 270) {
            return new Point(bitmap.getHeight(), bitmap.getWidth());
        } else {
            return new Point(bitmap.getWidth(), bitmap.getHeight());
        }
    }

    private void resizeLayout(AspectRatioFrameLayout layout, int width, int height) {
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        // Keeps the layout's current height and derives the width from the ratio. Example: height
        // 200 with size 300x400 gives 200 * 300 / 400 = 150.
        int newWidth = (int) (layoutParams.height * 1.0f * width / height);
        // Clamps the width to [minWidth, maxWidth]; with min 100 and max 300, 150 stays and 450
        // becomes 300.
        layoutParams.width = Math.max(minWidth, Math.min(maxWidth, newWidth));
        layout.setLayoutParams(layoutParams);

    }

    private void showBrokenImage(@NonNull ThumbnailsAdapter.ThumbnailHolder holder) {
        Context context = holder.getAspectLayout().getContext();
        Drawable imageDrawable = context.getDrawable(R.drawable.browser_broken_image);
        // If the drawable can't be resolved, the holder is left unchanged.
        if (imageDrawable != null) {
            imageDrawable.setTint(ContextCompat.getColor(context, R.color.icon_light));
            holder.getThumbnail().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.getThumbnail().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.bg_secondary)));
            holder.getThumbnail().setImageDrawable(imageDrawable);
        }
    }
}
