/*
 * Forwards each click to the static BeforeRecoveryForceVKIDAuthFragment.onSecondClick, passing the
 * fragment captured at construction and the clicked view. The listener keeps no other state.
 */
package ru.pelraro.ui.auth.universal.forceauthorizationbyvkid;

import android.view.View;

public final class BeforeRecoveryForceVKIDAuthSecondClickListener implements View.OnClickListener {
    public final BeforeRecoveryForceVKIDAuthFragment fragment;

    public BeforeRecoveryForceVKIDAuthSecondClickListener(BeforeRecoveryForceVKIDAuthFragment beforeRecoveryForceVKIDAuthFragment) {
        this.fragment = beforeRecoveryForceVKIDAuthFragment;
    }

    @Override
    public final void onClick(View view) {
        BeforeRecoveryForceVKIDAuthFragment.onSecondClick(this.fragment, view);
    }
}
