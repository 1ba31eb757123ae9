/*
 * Shows an image through ImageTransformerView's transform matrix, rotated by an angle given with
 * the drawable. The full-screen matrix rotates the drawable and fits its rotated bounds centered
 * in the view. On resize, the part of the image visible before is fitted to the new size.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class AttachImageView extends ImageTransformerView {

	private int mRotate;

	public AttachImageView(Context context) {
		super(context);
	}

	public AttachImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AttachImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private Matrix createInitialTransformMatrix() {
		Matrix transformMatrix = new Matrix();
		transformMatrix.postRotate(mRotate);
		return transformMatrix;
	}

	private RectF getDrawableBounds() {
		Drawable drawable = getDrawable();
		int w = drawable == null ? 0 : drawable.getIntrinsicWidth();
		int h = drawable == null ? 0 : drawable.getIntrinsicHeight();
		return new RectF(0, 0, w, h);
	}

	private Matrix getInverseTransformMatrix() {
		Matrix inverseTransformMatrix = new Matrix();
		Matrix transformMatrix = getTransformMatrix();
		// If the transform cannot be inverted, invert returns false and the result stays the
		// identity.
		transformMatrix.invert(inverseTransformMatrix);
		return inverseTransformMatrix;
	}

	private RectF getTransformedDrawableBounds(Matrix transformMatrix) {
		RectF drawableBounds = getDrawableBounds();
		transformMatrix.mapRect(drawableBounds);
		return drawableBounds;
	}

	/**
	 * Maps the old view rectangle back into drawable coordinates through the inverse of the
	 * current transform, cuts it to the drawable and rotates it again; only the rotation is
	 * reapplied, not the zoom.
	 */
	private RectF getVisibleImageRect(RectF viewBounds, RectF drawableBounds) {
		RectF visibleImageRect = new RectF(viewBounds);
		RectF originDrawableBounds = new RectF(drawableBounds);
		originDrawableBounds.offsetTo(0 ,0);
		getInverseTransformMatrix().mapRect(visibleImageRect);
		visibleImageRect.intersect(originDrawableBounds);
		createInitialTransformMatrix().mapRect(visibleImageRect);
		return visibleImageRect;
	}

	@Override
	protected Matrix getFullScreenMatrix() {
		float w = getWidth();
		float h = getHeight();

		Matrix transformMatrix = createInitialTransformMatrix();
		RectF visibleImageRect = getTransformedDrawableBounds(transformMatrix);

		Matrix scaleMatrix = new Matrix();
		// E.g. rotation 90 turns a 200×100 drawable into bounds 100 wide and 200 high; fitting
		// into a 400×400 view scales by 2 and centers the 200×400 result.
		scaleMatrix.setRectToRect(visibleImageRect, new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
		transformMatrix.postConcat(scaleMatrix);
		return transformMatrix;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		RectF previousViewBounds = new RectF(0, 0, oldw, oldh);
		RectF newViewBounds = new RectF(0, 0, w, h);

		RectF drawableBounds = getDrawableBounds();
		RectF visibleImageRect = getVisibleImageRect(previousViewBounds, drawableBounds);

		Matrix scaleMatrix = new Matrix();
		scaleMatrix.setRectToRect(visibleImageRect, newViewBounds, Matrix.ScaleToFit.CENTER);

		Matrix transformMatrix = createInitialTransformMatrix();
		transformMatrix.postConcat(scaleMatrix);

		setTransformMatrix(transformMatrix);
	}

	public void setDrawable(BitmapDrawable drawable, int rotate) {
		// The angle is stored before super.setDrawable, so matrices built from then on use it.
		mRotate = rotate;
		super.setDrawable(drawable);
	}
}
