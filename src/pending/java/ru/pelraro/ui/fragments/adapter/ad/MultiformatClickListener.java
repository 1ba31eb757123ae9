/*
 * Click listener that passes each click, with the clicked view, to MultiformatHolder.handleClick
 * for the holder captured at construction.
 */
package ru.pelraro.ui.fragments.adapter.ad;

import android.view.View;

public final class MultiformatClickListener implements View.OnClickListener {

    public final MultiformatHolder holder;

    public MultiformatClickListener(MultiformatHolder multiformatHolder) {
        this.holder = multiformatHolder;
    }

    @Override
    public final void onClick(View view) {
        MultiformatHolder.handleClick(this.holder, view);
    }
}
