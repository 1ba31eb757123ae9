/*
 * Forwards focus changes to the static BaseLoginScreenFragment.onPasswordFocusChange, passing
 * along the fragment stored at construction.
 */
package ru.pelraro.auth;

import android.view.View;

public final class LoginScreenFocusListener implements View.OnFocusChangeListener {
    public final BaseLoginScreenFragment fragment;

    public LoginScreenFocusListener(BaseLoginScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        BaseLoginScreenFragment.onPasswordFocusChange(fragment, v, hasFocus);
    }
}
