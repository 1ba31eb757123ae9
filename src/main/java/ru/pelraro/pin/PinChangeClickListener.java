/*
 * Sends view clicks to PinChangeActivity.handleClick together with the activity held at
 * construction, so the click logic lives in that activity's static handler.
 */
package ru.pelraro.pin;

import android.view.View;

public final class PinChangeClickListener implements View.OnClickListener {
    public final PinChangeActivity activity;

    public PinChangeClickListener(PinChangeActivity pinChangeActivity) {
        this.activity = pinChangeActivity;
    }

    @Override
    public final void onClick(View view) {
        PinChangeActivity.handleClick(this.activity, view);
    }
}
