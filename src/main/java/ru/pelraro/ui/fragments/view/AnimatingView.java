/*
 * Draws an externally supplied drawable over the view's own content, and passes size changes to an
 * optional listener.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class AnimatingView extends View {

	private Drawable drawable;
	private OnSizeChangeListener sizeChangeListener;

	public interface OnSizeChangeListener {
		void onSizeChanged(int w, int h, int oldw, int oldh);
	}

	public AnimatingView(Context context) {
		this(context, null);
	}

	public AnimatingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AnimatingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Makes sure draw runs for this view, so the supplied drawable gets painted.
		setWillNotDraw(false);
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
		// Registering this view as the callback routes the drawable's invalidations to
		// invalidateDrawable, which redraws the whole view; a null drawable throws here.
		drawable.setCallback(this);
	}

	public void setOnSizeChangeListener(OnSizeChangeListener sizeChangeListener) {
		this.sizeChangeListener = sizeChangeListener;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (drawable != null) {
			drawable.draw(canvas);
		}

	}

	@Override
	public void invalidateDrawable(Drawable drawable) {
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (sizeChangeListener != null) {
			sizeChangeListener.onSizeChanged(w, h, oldw, oldh);
		}
	}
}
