/*
 * Click listener that holds a view holder and its adapter, and forwards each click, with the
 * clicked view, to the static MoreTabAdapter.onMoreItemClick.
 */
package ru.pelraro.ui.moretab;

import android.view.View;

public final class MoreItemClickListener implements View.OnClickListener {
    public final MoreTabAdapter.MoreItemViewHolder holder;
    public final MoreTabAdapter adapter;

    public MoreItemClickListener(MoreTabAdapter.MoreItemViewHolder holder, MoreTabAdapter moreTabAdapter) {
        this.holder = holder;
        this.adapter = moreTabAdapter;
    }

    @Override
    public final void onClick(View view) {
        MoreTabAdapter.onMoreItemClick(holder, adapter, view);
    }
}
