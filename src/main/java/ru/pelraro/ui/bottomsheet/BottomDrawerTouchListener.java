/*
 * A stateless touch listener shared through INSTANCE; each touch goes to the static
 * BottomDrawerFragment.onViewTouched, whose result tells Android whether the event was consumed.
 */
package ru.pelraro.ui.bottomsheet;

import android.view.MotionEvent;
import android.view.View;

public final class BottomDrawerTouchListener implements View.OnTouchListener {
    public static final BottomDrawerTouchListener INSTANCE = new BottomDrawerTouchListener();

    private BottomDrawerTouchListener() {
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return BottomDrawerFragment.onViewTouched(v, event);
    }
}
