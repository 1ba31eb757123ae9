/*
 * An image view that turns bitmap and vector drawables into RoundedBitmapDrawables with a corner
 * radius read from XML, and can instead clip itself to an oval through its outline. The radius is
 * read at construction and applied to each drawable converted by setImageDrawable afterwards.
 */
package ru.pelraro.ui.fragments.view;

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

import ru.pelraro.imageloader.FramedImageView;
import ru.pelraro.mailapp.R;

public class AppCompatRoundedImageView extends FramedImageView {
    private float cornerRadius;

    /**
     * This constructor reads no attributes, so the radius stays 0 until setCornerRadius is called.
     */
    public AppCompatRoundedImageView(Context context) {
        super(context);
    }

    public AppCompatRoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppCompatRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readCornerRadius(attrs);
        // If the superclass constructor already set a drawable, it was converted while
        // cornerRadius was still 0, so its radius is updated now.
        final Drawable current = getDrawable();
        if (current instanceof RoundedBitmapDrawable) {
            ((RoundedBitmapDrawable) current).setCornerRadius(cornerRadius);
        }
    }

    private void readCornerRadius(AttributeSet attrs) {
        TypedArray typedArray = null;
        try {
            typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.AppCompatRoundedImageView, 0, 0);
            cornerRadius = typedArray.getDimension(0, 0);
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    private RoundedBitmapDrawable toRounded(@NonNull final Bitmap bitmap) {
        final RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        drawable.setCornerRadius(cornerRadius);
        return drawable;
    }

    @NonNull
    private Bitmap vectorToBitmap(@NonNull final VectorDrawable drawable) {
        // Rasterized at the vector's intrinsic size in ARGB_8888; Bitmap.createBitmap throws if
        // either intrinsic dimension is 0 or less.
        final Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public void setCornerRadius(float radius) {
        // Affects only drawables set after this call; the one currently shown keeps its radius.
        cornerRadius = radius;
    }

    @Override
    public void setImageDrawable(@Nullable final Drawable drawable) {
        // A BitmapDrawable without a bitmap, and any other drawable type, are passed through
        // unchanged.
        if (drawable instanceof BitmapDrawable) {
            final Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null) {
                super.setImageDrawable(toRounded(bitmap));
                return;
            }
        } else if (drawable instanceof VectorDrawable) {
            super.setImageDrawable(toRounded(vectorToBitmap((VectorDrawable) drawable)));
            return;
        }
        super.setImageDrawable(drawable);
    }

    /**
     * Clips the view to a circle of its size.
     */
    public void makeRound() {
        // The system queries the outline when it needs it, so the oval follows the view's size at
        // that time; setClipToOutline makes drawing clip to it.
        setOutlineProvider(new android.view.ViewOutlineProvider() {
            @Override
            public void getOutline(android.view.View view, android.graphics.Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        setClipToOutline(true);
    }

    public void setupRounding() {
        makeRound();
    }
}
