/*
 * An AccountImageView that keeps its own Matrix as both display and image matrix, and centers the
 * scaled source rectangle inside the drawable area.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;

public class AccountListItemImageView extends AccountImageView {

    private final Matrix matrix = new Matrix();

    public AccountListItemImageView(Context context) {
        super(context);
    }

    public AccountListItemImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void configureDisplayMatrix(int dw, int dh, RectF mTempSrc, float scale) {
        // mTempSrc is mapped in place through the current matrix, and the scale and centering
        // translation are appended to that matrix; e.g. dw 100, mapped width 50 and scale 1.5 give
        // dx = (100 − 75) / 2 = 12.5.
        getDisplayMatrix().mapRect(mTempSrc);
        getDisplayMatrix().postScale(scale, scale);
        float dx = (dw - mTempSrc.width() * scale) / 2;
        float dy = (dh - mTempSrc.height() * scale) / 2;
        getDisplayMatrix().postTranslate(dx, dy);
    }

    @Override
    public final Matrix getImageMatrix() {
        return getDisplayMatrix();
    }

    @Override
    protected final Matrix getDisplayMatrix() {
        return matrix;
    }

    @Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
}
