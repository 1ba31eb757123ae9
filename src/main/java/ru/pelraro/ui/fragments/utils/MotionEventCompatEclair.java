/*
 * Thin pass-through to MotionEvent's pointer-index overloads, used by MotionEventCompat's Eclair
 * variant; indexes are passed on unchecked.
 */
package ru.pelraro.ui.fragments.utils;

import android.view.MotionEvent;

class MotionEventCompatEclair {

	public static int getPointerId(MotionEvent event, int pointerIndex) {
		return event.getPointerId(pointerIndex);
	}

	public static float getX(MotionEvent event, int pointerIndex) {
		return event.getX(pointerIndex);
	}

	public static float getY(MotionEvent event, int pointerIndex) {
		return event.getY(pointerIndex);
	}
}
