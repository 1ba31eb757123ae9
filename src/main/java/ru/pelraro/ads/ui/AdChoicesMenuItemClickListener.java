/*
 * Forwards a click on an ad choices menu item, with the clicked view, to the adapter's static
 * handler, passing the dialog and item holder captured at construction, so each listener serves
 * exactly one item.
 */
package ru.pelraro.ads.ui;

import android.view.View;

public final class AdChoicesMenuItemClickListener implements View.OnClickListener {
    public final AdChoicesDialog adChoicesDialog;
    public final AdChoicesDialog.MenuItemHolder menuItemHolder;

    public AdChoicesMenuItemClickListener(AdChoicesDialog adChoicesDialog, AdChoicesDialog.MenuItemHolder menuItemHolder) {
        this.adChoicesDialog = adChoicesDialog;
        this.menuItemHolder = menuItemHolder;
    }

    @Override
    public final void onClick(View view) {
        AdChoicesDialog.AdChoicesAdapter.handleItemClick(this.adChoicesDialog, this.menuItemHolder, view);
    }
}
