/*
 * Row holder for a mail list header that keeps the row's views, the bound item and its display
 * state, and sends clicks and long clicks on to the listeners it was given. The constructor finds
 * the part of the row that slides over quick actions, and falls back to the whole row when there
 * is none. Subclasses add fields for snippets and avatars.
 */
package ru.pelraro.ui.fragments.adapter.mailholders;

import android.view.View;
import android.view.ViewGroup;

import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionView;

public class MailHeaderViewHolder<T extends MailItemViewHolderViews, V extends MailListItem<?>>
        extends ItemViewHolder
        implements View.OnClickListener, View.OnLongClickListener {

    final ItemClickListener clickListener;
    final ItemClickListener longClickListener;
    public final T viewHolderViews;
    /**
     * Points to the same object as `viewHolderViews`, which is set from the same argument in the
     * constructor.
     */
    public final T views;
    /**
     * The row's content, the part that slides over the quick actions.
     */
    public final View contentView;

    /**
     * Public, unset by the constructor: assigned by whoever binds the row.
     */
    public V item;
    public String label;
    public boolean selected;
    public boolean expanded;

    public MailHeaderViewHolder(ViewGroup itemView,
                                T viewHolderViews,
                                ItemClickListener clickListener,
                                ItemClickListener longClickListener) {
        super(itemView);
        this.viewHolderViews = viewHolderViews;
        this.views = viewHolderViews;
        QuickActionView quickActionView = getQuickActionView();
        // Uses the quick-action view's content when both it and its content exist; otherwise the
        // whole `itemView` serves as the content.
        this.contentView = quickActionView != null && quickActionView.getContentView() != null
                ? quickActionView.getContentView() : itemView;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    public V getItem() {
        return item;
    }

    public T getViewHolderViews() {
        return viewHolderViews;
    }

    @Override
    public void onClick(View v) {
        // Passes the holder itself rather than the clicked view, so the listener can read `item`
        // and the position.
        clickListener.onItemClick(MailHeaderViewHolder.this);
    }

    @Override
    public boolean onLongClick(View v) {
        longClickListener.onItemClick(MailHeaderViewHolder.this);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

    @Override
    public String toString() {
        // Returns `label`, which is null until it is assigned.
        return label;
    }
}
