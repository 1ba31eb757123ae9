/*
 * Forwards a click on the ad info dialog's button, with the clicked view, to the dialog's static
 * button handler for the dialog bound at construction.
 */
package ru.pelraro.ads.ui.folder;

import android.view.View;

public final class AdInfoButtonClickListener implements View.OnClickListener {
    public final AdInfoDialog adInfoDialog;

    public AdInfoButtonClickListener(AdInfoDialog adInfoDialog) {
        this.adInfoDialog = adInfoDialog;
    }

    @Override
    public final void onClick(View view) {
        AdInfoDialog.handleButtonClick(this.adInfoDialog, view);
    }
}
