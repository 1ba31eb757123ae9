package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A background picture that can be scaled down to fit a size, keeping its proportions.
 */
public class ScalableBackgroundDrawable extends BitmapDrawable {

    private final Resources resources;

    private ScalableBackgroundDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
        this.resources = resources;
    }

    public static ScalableBackgroundDrawable create(Context context, Bitmap bitmap) {
        return new ScalableBackgroundDrawable(context.getResources(), bitmap);
    }

    /**
     * A drawable no higher than maxHeight and no wider than maxWidth, scaled by one factor on both
     * sides; this drawable itself when the picture already fits (a picture is never enlarged).
     */
    public ScalableBackgroundDrawable fitToMaxSize(int maxHeight, int maxWidth) {
        Bitmap bitmap = getBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= maxWidth && height <= maxHeight || width == 0 || height == 0) {
            return this;
        }
        float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
        int scaledWidth = Math.max(1, Math.round(width * scale));
        int scaledHeight = Math.max(1, Math.round(height * scale));
        return new ScalableBackgroundDrawable(resources, Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true));
    }
}
