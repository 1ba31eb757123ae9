package ru.pelraro.ui.fragments.adapter.mailholders.viewtype;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One row type of a list: inflates its layout, makes the holder over the row's views and binds an
 * item of type V into it.
 *
 * @param <H> the holder of a row
 * @param <T> the views of a row, handed to the holder
 * @param <V> the item a row shows
 */
public abstract class ItemViewType<H, T, V> {

    public abstract View inflateView(LayoutInflater layoutInflater);

    public abstract H createViewHolder(ViewGroup convertView, T views);

    public abstract void setupViewHolder(H holder, View convertView);

    public abstract void bindView(View rootView, H holder, V item, int position);

    /**
     * Binds a row for the list. Row types whose items may be restricted choose the form here;
     * by default a row is bound in full.
     */
    public void bindItem(View rootView, H holder, V item, int position) {
        bindView(rootView, holder, item, position);
    }

    /**
     * Binds a row for an item the user may not open, drawn without its content.
     */
    public abstract void bindRestrictedView(View rootView, H holder, V item, int position);

    public abstract void recycleViewHolder(H holder);
}
