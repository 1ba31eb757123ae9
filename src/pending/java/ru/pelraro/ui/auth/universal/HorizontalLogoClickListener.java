/*
 * Carries one logo item and its position, so a click reaches HorizontalLogoAdapter.onLogoClick
 * with the adapter, position, item and view.
 */
package ru.pelraro.ui.auth.universal;

import android.view.View;

public final class HorizontalLogoClickListener implements View.OnClickListener {
    public final HorizontalLogoAdapter adapter;
    public final LogoItem item;
    public final int position;

    /**
     * Takes the position before the item, the same order onLogoClick receives them in.
     */
    public HorizontalLogoClickListener(HorizontalLogoAdapter horizontalLogoAdapter, int i, LogoItem logoItem) {
        this.adapter = horizontalLogoAdapter;
        this.position = i;
        this.item = logoItem;
    }

    @Override
    public final void onClick(View view) {
        HorizontalLogoAdapter.onLogoClick(this.adapter, this.position, this.item, view);
    }
}
