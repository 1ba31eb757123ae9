/*
 * Static facade for reading a pointer's id and coordinates by pointer index. Each public method
 * forwards to the fixed impl, which delegates to MotionEventCompatEclair and from there to
 * MotionEvent's indexed methods.
 */
package ru.pelraro.ui.fragments.utils;

import android.view.MotionEvent;

public class MotionEventCompat {

	interface MotionEventVersionImpl {
		int getPointerId(MotionEvent event, int pointerIndex);

		float getX(MotionEvent event, int pointerIndex);

		float getY(MotionEvent event, int pointerIndex);
	}

	/**
	 * Single-pointer variant: only index 0 has an id, which is 0; any other index gets -1, and the
	 * coordinates come from the primary pointer whatever index is asked for.
	 */
	static class BaseMotionEventVersionImpl implements MotionEventVersionImpl {
		@Override
		public int getPointerId(MotionEvent event, int pointerIndex) {
			return pointerIndex == 0 ? 0 : -1;
		}

		@Override
		public float getX(MotionEvent event, int pointerIndex) {
			return event.getX();
		}

		@Override
		public float getY(MotionEvent event, int pointerIndex) {
			return event.getY();
		}
	}

	static class EclairMotionEventVersionImpl implements MotionEventVersionImpl {
		@Override
		public int getPointerId(MotionEvent event, int pointerIndex) {
			return MotionEventCompatEclair.getPointerId(event, pointerIndex);
		}

		@Override
		public float getX(MotionEvent event, int pointerIndex) {
			return MotionEventCompatEclair.getX(event, pointerIndex);
		}

		@Override
		public float getY(MotionEvent event, int pointerIndex) {
			return MotionEventCompatEclair.getY(event, pointerIndex);
		}
	}

	/**
	 * Chosen once at class load; with this variant, every call reaches the pointer-indexed
	 * MotionEvent methods.
	 */
	static final MotionEventVersionImpl impl = new EclairMotionEventVersionImpl();

	public static int getPointerId(MotionEvent event, int pointerIndex) {
		return impl.getPointerId(event, pointerIndex);
	}

	public static float getX(MotionEvent event, int pointerIndex) {
		return impl.getX(event, pointerIndex);
	}

	public static float getY(MotionEvent event, int pointerIndex) {
		return impl.getY(event, pointerIndex);
	}

}
