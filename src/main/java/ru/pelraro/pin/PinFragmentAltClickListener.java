/*
 * Sends view clicks to PinFragmentBase.handleAltClick for the fragment captured at construction;
 * it differs from PinFragmentClickListener only in the handler it calls.
 */
package ru.pelraro.pin;

import android.view.View;

public final class PinFragmentAltClickListener implements View.OnClickListener {
    public final PinFragmentBase fragment;

    public PinFragmentAltClickListener(PinFragmentBase pinFragmentBase) {
        this.fragment = pinFragmentBase;
    }

    @Override
    public final void onClick(View view) {
        PinFragmentBase.handleAltClick(this.fragment, view);
    }
}
