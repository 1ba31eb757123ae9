/*
 * Sends view clicks to ValidatePinOverflowErrorFragment.handleClick with the fragment captured at
 * construction, so the click logic stays in that fragment's static handler.
 */
package ru.pelraro.pin;

import android.view.View;

public final class ValidatePinOverflowClickListener implements View.OnClickListener {
    public final ValidatePinOverflowErrorFragment fragment;

    public ValidatePinOverflowClickListener(ValidatePinOverflowErrorFragment validatePinOverflowErrorFragment) {
        this.fragment = validatePinOverflowErrorFragment;
    }

    @Override
    public final void onClick(View view) {
        ValidatePinOverflowErrorFragment.handleClick(this.fragment, view);
    }
}
