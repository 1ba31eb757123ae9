/*
 * Hands each touch event on the view to LeelooUniversalLoginScreenFragment.handleTouch, together
 * with the fragment captured at construction.
 */
package ru.pelraro.ui.auth.universal;

import android.view.MotionEvent;
import android.view.View;

public final class LeelooUniversalLoginTouchListener implements View.OnTouchListener {
    public final LeelooUniversalLoginScreenFragment fragment;

    public LeelooUniversalLoginTouchListener(LeelooUniversalLoginScreenFragment leelooUniversalLoginScreenFragment) {
        this.fragment = leelooUniversalLoginScreenFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Returns the handler's result unchanged. Under Android's touch contract, true marks the
        // event as consumed and false lets it pass on.
        return LeelooUniversalLoginScreenFragment.handleTouch(this.fragment, view, motionEvent);
    }
}
