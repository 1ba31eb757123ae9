/*
 * An image view that recomputes its image matrix whenever the drawable, size, scale type, rotation
 * or enabling changes, and does so only with scaling enabled and scale type MATRIX. The matrix
 * moves the image's centre to the origin, rotates it, scales it so it covers the view, and moves
 * it to the view's centre. Source dimensions take the place of the drawable's size when it has
 * none.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that, once scaling is enabled and its scale type is MATRIX, shows its image turned
 * by the image's rotation and scaled to cover the view, centred.
 */
public class ScalingImageView extends AppCompatImageView {

    /**
     * Set only by enableScaling; nothing here clears it.
     */
    private boolean scalingEnabled;
    private int rotateAngle;
    @Nullable
    private Point sourceDimensions;

    public ScalingImageView(Context context) {
        super(context);
    }

    public ScalingImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScalingImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void enableScaling() {
        scalingEnabled = true;
        updateMatrix();
    }

    /**
     * In degrees, clockwise.
     */
    public void setImageRotation(int degrees) {
        rotateAngle = degrees;
        updateMatrix();
    }

    public int getRotateAngle() {
        return rotateAngle;
    }

    /**
     * The size of the original image, for an image shown before it is loaded in full.
     */
    public void setSourceDimensions(@Nullable Point dimensions) {
        // Does not recompute the matrix; the size is used at the next recompute.
        sourceDimensions = dimensions;
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        Drawable drawable = getDrawable();
        // The content area, without padding.
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (!scalingEnabled || getScaleType() != ScaleType.MATRIX || drawable == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        int imageWidth = drawable.getIntrinsicWidth();
        int imageHeight = drawable.getIntrinsicHeight();
        // Drawables with no size of their own report -1 here.
        if (imageWidth <= 0 || imageHeight <= 0) {
            if (sourceDimensions == null) {
                return;
            }
            imageWidth = sourceDimensions.x;
            imageHeight = sourceDimensions.y;
        }
        // A quarter turn swaps the sides: at 90 or -90 degrees a 400x300 image takes 300x400.
        boolean sideways = rotateAngle % 180 != 0;
        int rotatedWidth = sideways ? imageHeight : imageWidth;
        int rotatedHeight = sideways ? imageWidth : imageHeight;
        // The larger ratio covers both sides: a 600x600 view and a 300x400 turned image give
        // max(2, 1.5) = 2, so 600x800, cropped.
        float scale = Math.max((float) viewWidth / rotatedWidth, (float) viewHeight / rotatedHeight);
        Matrix matrix = new Matrix();
        // Each post step applies after the ones before, so rotating and scaling happen about the
        // image's centre.
        matrix.postTranslate(-imageWidth / 2f, -imageHeight / 2f);
        matrix.postRotate(rotateAngle);
        matrix.postScale(scale, scale);
        matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
        setImageMatrix(matrix);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);
        updateMatrix();
    }
}
