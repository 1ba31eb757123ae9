/*
 * Passes each scroll change of a view, with its new and old scroll positions, to the ad info
 * dialog's static scroll handler for the dialog bound at construction.
 */
package ru.pelraro.ads.ui.folder;

import android.view.View;

public final class AdInfoScrollChangeListener implements View.OnScrollChangeListener {
    public final AdInfoDialog adInfoDialog;

    public AdInfoScrollChangeListener(AdInfoDialog adInfoDialog) {
        this.adInfoDialog = adInfoDialog;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        AdInfoDialog.handleScrollChange(this.adInfoDialog, view, scrollX, scrollY, oldScrollX, oldScrollY);
    }
}
