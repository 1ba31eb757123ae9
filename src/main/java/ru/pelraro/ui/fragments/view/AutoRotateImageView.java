/*
 * Recomputes its image matrix through ImageResizeUtils each time its frame is set, from the
 * drawable's intrinsic size, the new frame size and the rotation angle.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;

import ru.pelraro.uikit.view.RecyclingImageView;
import ru.pelraro.utils.resize.ImageResizeUtils;

public class AutoRotateImageView extends RecyclingImageView {

    private int rotation;

    public AutoRotateImageView(Context context) {
        super(context);
    }

    public AutoRotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Matrix createRotationMatrix(int left, int top, int right, int bottom) {
        int w = getDrawable() == null ? 0 : getDrawable().getIntrinsicWidth();
        int h = getDrawable() == null ? 0 : getDrawable().getIntrinsicHeight();
        return ImageResizeUtils.getRotatedImageMatrix(w, h, right - left, bottom - top, getRotationAngle());
    }

    public int getRotationAngle() {
        return rotation;
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // The matrix is set before super.setFrame, so it is in place for the new size; a missing
        // drawable counts as 0×0.
        setImageMatrix(createRotationMatrix(l, t, r, b));
        return super.setFrame(l, t, r, b);
    }

    public int getImageRotation() {
        return getRotationAngle();
    }

    /**
     * The image is drawn through the rotation matrix of this view.
     */
    public void prepare() {
        setScaleType(ScaleType.MATRIX);
    }
}
