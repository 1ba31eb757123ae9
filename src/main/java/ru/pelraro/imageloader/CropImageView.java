/*
 * Clips the inherited image drawing to a circle while cropping is on; setCropEnabled toggles it
 * and redraws, and one reused Path is rebuilt from the current size on each draw.
 */
package ru.pelraro.imageloader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Crops what it shows to the circle inscribed in the view while cropping is enabled (the
 * default).
 */
public class CropImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private boolean cropEnabled = true;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCropEnabled(boolean cropEnabled) {
        if (this.cropEnabled != cropEnabled) {
            this.cropEnabled = cropEnabled;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cropEnabled) {
            clipPath.reset();
            // The radius is half the shorter side: a 100x60 view gets a circle of radius 30
            // centred at (50, 30).
            clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
            // Restoring the saved state stops the circle clip from reaching anything drawn on this
            // canvas afterwards.
            canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
