/*
 * Shows images with rounded corners by wrapping bitmap and vector drawables in a rounded bitmap
 * drawable whose radius comes from a styled attribute or from setCornerRadius. Vector drawables
 * are first drawn into a bitmap at their intrinsic size. Other drawables, and bitmap drawables
 * without a bitmap, pass through unchanged. The radius is applied only when a drawable is set, so
 * changing it later affects only drawables set afterwards.
 */
package ru.pelraro.ads.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import ru.pelraro.ads.R;
import ru.pelraro.imageloader.FramedImageView;

public class AppCompatRoundedImageView extends FramedImageView {

    /**
     * Radius in pixels as getDimension returns it; it stays 0, meaning square corners, in the
     * one-argument constructor, which reads no attributes.
     */
    private float cornerRadius;

    public AppCompatRoundedImageView(Context context) {
        super(context);
    }

    public AppCompatRoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppCompatRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A drawable set during the super constructor was built while cornerRadius was still 0;
        // the check below applies the radius just read to it.
        readAttributes(attrs);
        Drawable current = getDrawable();
        if (current instanceof RoundedBitmapDrawable) {
            ((RoundedBitmapDrawable) current).setCornerRadius(cornerRadius);
        }
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray array = null;
        try {
            array = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.AppCompatRoundedImageView, 0, 0);
            // A missing attribute gives 0, so corners stay square.
            cornerRadius = array.getDimension(R.styleable.AppCompatRoundedImageView_cornerRadius, 0f);
        } finally {
            if (array != null) {
                // The TypedArray must be recycled after reading; the finally block does so even if
                // reading throws.
                array.recycle();
            }
        }
    }

    private RoundedBitmapDrawable createRoundedDrawable(@NonNull Bitmap bitmap) {
        RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        roundedDrawable.setCornerRadius(cornerRadius);
        return roundedDrawable;
    }

    @NonNull
    private Bitmap vectorToBitmap(@NonNull VectorDrawable vectorDrawable) {
        // createBitmap throws if either intrinsic dimension is not positive, so the vector needs a
        // real intrinsic size.
        Bitmap bitmap = Bitmap.createBitmap(
                vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(bitmap);
        // Bounds match the bitmap so the vector fills it exactly.
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);

        return bitmap;
    }

    /**
     * Does not touch the current drawable; only drawables set after this call use the new radius.
     */
    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // A bitmap drawable with no bitmap falls through to the last line and is shown
            // unrounded.
            if (bitmap != null) {
                super.setImageDrawable(createRoundedDrawable(bitmap));
                return;
            }
        } else if (drawable instanceof VectorDrawable) {
            Bitmap bitmap = vectorToBitmap((VectorDrawable) drawable);
            super.setImageDrawable(createRoundedDrawable(bitmap));
            return;
        }
        // Any other drawable, including null, is shown as given.
        super.setImageDrawable(drawable);
    }

    /**
     * The view is not clipped to an outline: the rounding comes from the drawable only.
     */
    public void disableOutlineProvider() {
        setOutlineProvider(null);
        setClipToOutline(false);
    }

    /**
     * Square corners and no image, for a view that is styled anew.
     */
    public void reset() {
        // The radius is cleared first, so the next drawable gets square corners unless
        // setCornerRadius is called again.
        cornerRadius = 0f;
        setImageDrawable(null);
    }
}
