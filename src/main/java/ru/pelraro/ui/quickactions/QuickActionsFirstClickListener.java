/*
 * Routes clicks to the static QuickActionDialog.onFirstClick, passing the captured
 * FragmentActivity instead of a dialog, together with the clicked view.
 */
package ru.pelraro.ui.quickactions;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

public final class QuickActionsFirstClickListener implements View.OnClickListener {

    public final FragmentActivity activity;

    public QuickActionsFirstClickListener(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) { QuickActionDialog.onFirstClick(activity, v); }
}
