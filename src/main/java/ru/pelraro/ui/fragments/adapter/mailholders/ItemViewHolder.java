/*
 * Base for quick-action-capable row holders, storing a view type, a relative position and a
 * view-type offset set from outside. All three start at 0 until their setters are called.
 */
package ru.pelraro.ui.fragments.adapter.mailholders;

import android.view.ViewGroup;

import ru.pelraro.ui.fragments.adapter.RelativePositionViewHolder;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;

public abstract class ItemViewHolder extends QuickActionsAdapter.QaHolder implements RelativePositionViewHolder {

    private int type = 0;
    private int position = 0;
    private int offset = 0;

    public ItemViewHolder(ViewGroup itemView) {
        super(itemView);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void setViewTypeOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public void setRelativePosition(int position) {
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public int getRelativePosition() {
        return position;
    }
}
