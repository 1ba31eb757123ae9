package ru.pelraro.ui.auth.universal.forceauthorizationbyvkid;

import android.view.View;

/**
 * Holds the fragment and sends clicks to BeforeRecoveryForceVKIDAuthFragment.onFirstClick with the
 * view that was clicked.
 */
public final /* synthetic */ class BeforeRecoveryForceVKIDAuthFirstClickListener implements View.OnClickListener {
    public final /* synthetic */ BeforeRecoveryForceVKIDAuthFragment fragment;

    public /* synthetic */ BeforeRecoveryForceVKIDAuthFirstClickListener(BeforeRecoveryForceVKIDAuthFragment beforeRecoveryForceVKIDAuthFragment) {
        this.fragment = beforeRecoveryForceVKIDAuthFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BeforeRecoveryForceVKIDAuthFragment.onFirstClick(this.fragment, view);
    }
}
