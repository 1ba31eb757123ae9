package ru.pelraro.ui.auth.universal.forceauthorizationbyvkid;

import android.view.View;

/**
 * Second-action counterpart that forwards each click to
 * BeforeRecoveryForceVKIDAuthFragment.onSecondClick for the same fragment.
 */
public final /* synthetic */ class BeforeRecoveryForceVKIDAuthSecondClickListener implements View.OnClickListener {
    public final /* synthetic */ BeforeRecoveryForceVKIDAuthFragment fragment;

    public /* synthetic */ BeforeRecoveryForceVKIDAuthSecondClickListener(BeforeRecoveryForceVKIDAuthFragment beforeRecoveryForceVKIDAuthFragment) {
        this.fragment = beforeRecoveryForceVKIDAuthFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BeforeRecoveryForceVKIDAuthFragment.onSecondClick(this.fragment, view);
    }
}
