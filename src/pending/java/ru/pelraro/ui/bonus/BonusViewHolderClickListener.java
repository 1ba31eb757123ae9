/*
 * Click listener for a bonus list row that passes its row holder, its adapter and the clicked view
 * to the static BonusListAdapter.handleBonusClick.
 */
package ru.pelraro.ui.bonus;

import android.view.View;

public final class BonusViewHolderClickListener implements View.OnClickListener {
    public final BonusListAdapter.BonusViewHolder viewHolder;
    public final BonusListAdapter adapter;

    public BonusViewHolderClickListener(BonusListAdapter.BonusViewHolder bonusViewHolder, BonusListAdapter bonusListAdapter) {
        this.viewHolder = bonusViewHolder;
        this.adapter = bonusListAdapter;
    }

    @Override
    public final void onClick(View view) {
        BonusListAdapter.handleBonusClick(this.viewHolder, this.adapter, view);
    }
}
