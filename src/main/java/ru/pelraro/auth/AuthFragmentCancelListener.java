/*
 * Forwards a dialog cancellation to the static BaseAuthFragment.handleDialogCancel, along with the
 * fragment stored at construction and the cancelled dialog.
 */
package ru.pelraro.auth;

import android.content.DialogInterface;

public final class AuthFragmentCancelListener implements DialogInterface.OnCancelListener {
    public final BaseAuthFragment fragment;

    public AuthFragmentCancelListener(BaseAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        BaseAuthFragment.handleDialogCancel(fragment, dialog);
    }
}
