/*
 * Forwards each click to the static BeforeRecoveryForceVKIDAuthFragment.onFirstClick, passing the
 * fragment captured at construction and the clicked view. The listener keeps no other state.
 */
package ru.pelraro.ui.auth.universal.forceauthorizationbyvkid;

import android.view.View;

public final class BeforeRecoveryForceVKIDAuthFirstClickListener implements View.OnClickListener {
    public final BeforeRecoveryForceVKIDAuthFragment fragment;

    public BeforeRecoveryForceVKIDAuthFirstClickListener(BeforeRecoveryForceVKIDAuthFragment beforeRecoveryForceVKIDAuthFragment) {
        this.fragment = beforeRecoveryForceVKIDAuthFragment;
    }

    @Override
    public final void onClick(View view) {
        BeforeRecoveryForceVKIDAuthFragment.onFirstClick(this.fragment, view);
    }
}
