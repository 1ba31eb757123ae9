/*
 * Routes every drawable set on the view by its kind: a round cross-fade is passed through
 * unchanged, a bitmap drawable is rewrapped as a circular drawable over the same bitmap, and
 * anything else, null included, goes to the parent as is.
 */
package ru.pelraro.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

/**
 * Shows every bitmap it is given as a circle; round cross-fades are shown as they are.
 */
public class RoundedImageView extends FramedImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        // Cross-fades keep their layers as they are; they are not re-rounded here.
        if (drawable instanceof TransitionRoundDrawable) {
            applyTransitionDrawable((TransitionRoundDrawable) drawable);
        } else if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            applyBitmap(((BitmapDrawable) drawable).getBitmap());
        } else {
            // Null, a bitmap drawable with no bitmap, and every other kind of drawable reach the
            // parent unchanged.
            super.setImageDrawable(drawable);
        }
    }

    /**
     * Makes the image shown now round, when it is a bitmap.
     */
    public void applyRounding() {
        // Feeds the current drawable back through setImageDrawable. RoundedBitmapDrawable is not a
        // BitmapDrawable, so calling this again on an image that is already round leaves it as it
        // is.
        setImageDrawable(getDrawable());
    }

    protected void applyBitmap(Bitmap source) {
        RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(getResources(), source);
        rounded.setCircular(true);
        super.setImageDrawable(rounded);
    }

    protected void applyTransitionDrawable(TransitionRoundDrawable drawable) {
        super.setImageDrawable(drawable);
    }
}
