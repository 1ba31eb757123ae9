package ru.pelraro.ads.ui.folder;

import android.view.View;

public final class AdInfoScrollChangeListener implements View.OnScrollChangeListener {
    public final AdInfoDialog adInfoDialog;

    public AdInfoScrollChangeListener(AdInfoDialog adInfoDialog) {
        this.adInfoDialog = adInfoDialog;
    }

    @Override
    public final void onScrollChange(View view, int i, int i2, int i3, int i4) {
        // Passes the new and old scroll positions through unchanged, in the same order.
        AdInfoDialog.handleScrollChange(this.adInfoDialog, view, i, i2, i3, i4);
    }
}
