/*
 * Sends view clicks to PinFragmentBase.handleClick for the fragment captured at construction, so
 * each listener instance is bound to exactly one fragment.
 */
package ru.pelraro.pin;

import android.view.View;

public final class PinFragmentClickListener implements View.OnClickListener {
    public final PinFragmentBase fragment;

    public PinFragmentClickListener(PinFragmentBase pinFragmentBase) {
        this.fragment = pinFragmentBase;
    }

    @Override
    public final void onClick(View view) {
        PinFragmentBase.handleClick(this.fragment, view);
    }
}
