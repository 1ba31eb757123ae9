/*
 * Forwards a click on the ad info dialog's link, with the clicked view, to the dialog's static
 * link handler for the dialog bound at construction.
 */
package ru.pelraro.ads.ui.folder;

import android.view.View;

public final class AdInfoLinkClickListener implements View.OnClickListener {
    public final AdInfoDialog adInfoDialog;

    public AdInfoLinkClickListener(AdInfoDialog adInfoDialog) {
        this.adInfoDialog = adInfoDialog;
    }

    @Override
    public final void onClick(View view) {
        AdInfoDialog.handleLinkClick(this.adInfoDialog, view);
    }
}
