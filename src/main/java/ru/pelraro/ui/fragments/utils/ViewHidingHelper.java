/*
 * Collapses a view to GONE, or expands it from zero to its measured height, by resizing its layout
 * params on each frame over 150 ms with an accelerate-decelerate curve. Only one animation runs at
 * a time, and hide and show refuse to start while one is active. When an animation ends, the
 * layout height captured at construction is restored in a posted runnable.
 */
package ru.pelraro.ui.fragments.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;

import ru.pelraro.uikit.animation.AnimationEndListener;

public class ViewHidingHelper {

	private final View view;
	private boolean animating;
	/**
	 * Read from the layout params at construction, so the params must already be set; the value
	 * may be a sizing constant such as WRAP_CONTENT rather than a pixel size.
	 */
	private final int originalHeight;
	private final long animationDuration;
	private final Interpolator interpolator;

	public ViewHidingHelper(View view) {
		this.view = view;
		originalHeight = view.getLayoutParams().height;
		animationDuration = 150;
		interpolator = new AccelerateDecelerateInterpolator();
	}

	private static class BaseVerticalBoundsAnimation extends Animation {

		private final View view;
		private final int height;

		public BaseVerticalBoundsAnimation(View view) {
			this.view = view;
			// Measured once, when hide or show builds the animation, not on each frame, so content
			// changes during the animation are not reflected.
			height = measureHeight(view);
		}

		private int getAvailableWidth(View view) {
			// The view must have a View parent; the parent's width minus its horizontal padding
			// bounds the measured width.
			final View parent = (View) view.getParent();
			return parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
		}

		private int measureHeight(View view) {
			// Integer.MAX_VALUE >> 1 is the largest size a MeasureSpec can hold, because the top
			// two bits store the mode.
			view.measure(
					View.MeasureSpec.makeMeasureSpec(getAvailableWidth(view), View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 1, View.MeasureSpec.AT_MOST)
			);
			return view.getMeasuredHeight();
		}

		public int getHeight() {
			return height;
		}

		@Override
		public boolean willChangeBounds() {
			return true;
		}

		public View getView() {
			return view;
		}
	}

	private static class HideVerticallyAnimation extends BaseVerticalBoundsAnimation {

		public HideVerticallyAnimation(View view) {
			super(view);
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			final View view = getView();
			// Example: with a measured height of 200, interpolated time 0.25 gives 150 and time 1
			// gives 0, at which point the view turns GONE.
			view.getLayoutParams().height = (int) (getHeight() * (1 - interpolatedTime));
			view.requestLayout();

			if (interpolatedTime >= 1) {
				view.setVisibility(View.GONE);
			}
		}
	}

	private static class ShowVerticallyAnimation extends BaseVerticalBoundsAnimation {

		public ShowVerticallyAnimation(View view) {
			super(view);
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			final View view = getView();
			view.setVisibility(View.VISIBLE);

			// A measured height of zero leaves the layout height alone, so the view simply becomes
			// visible.
			if (getHeight() > 0) {
				view.getLayoutParams().height = (int) (getHeight() * interpolatedTime);
				view.requestLayout();
			}
		}
	}

	private void startAnimation(Animation animation) {
		animating = true;
		animation.setDuration(animationDuration);
		animation.setInterpolator(interpolator);
		animation.setAnimationListener(new AnimationEndListenerImpl());
		view.startAnimation(animation);
	}

	public boolean hide() {
		if (!animating) {
			startAnimation(new HideVerticallyAnimation(view));
			return true;
		}
		return false;
	}

	public boolean show() {
		if (!animating) {
			startAnimation(new ShowVerticallyAnimation(view));
			return true;
		}
		return false;
	}

	/**
	 * After hide, the view stays GONE with its original height back, ready for show; after show,
	 * the final animated height is replaced by the original value.
	 */
	private class AnimationEndListenerImpl extends AnimationEndListener {
		@Override
		public void onAnimationEnd(Animation animation) {
			animating = false;

			// Restore the original height in a posted runnable
			view.post(new Runnable() {
				@Override
				public void run() {
					view.getLayoutParams().height = originalHeight;
					view.requestLayout();
				}
			});
		}
	}
}
