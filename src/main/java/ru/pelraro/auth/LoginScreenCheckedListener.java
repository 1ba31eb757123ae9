/*
 * Forwards a checked-state change of the password-visibility toggle to the static
 * BaseLoginScreenFragment.onPasswordVisibilityChange, together with the stored fragment.
 */
package ru.pelraro.auth;

import android.widget.CompoundButton;

public final class LoginScreenCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final BaseLoginScreenFragment fragment;

    public LoginScreenCheckedListener(BaseLoginScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        BaseLoginScreenFragment.onPasswordVisibilityChange(fragment, buttonView, isChecked);
    }
}
