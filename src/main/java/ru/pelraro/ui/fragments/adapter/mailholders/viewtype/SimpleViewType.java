/*
 * A mail row with a header and a footer but no snippet. It inherits all binding from MailViewType
 * and supplies only the row layout and a MailHeaderViewHolder wired to the item click and
 * long-click listeners.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.pelraro.logic.content.MailThreadItem;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.view.MailItemBuilder;

public class SimpleViewType<T extends MailItemViewHolderViews, V extends MailThreadItem<?>> extends MailViewType<T, V, MailHeaderViewHolder<T, V>> {

    /**
     * Handed to every holder this type creates; the check listeners go to the base class instead.
     */
    private final ItemClickListener<? extends MailHeaderViewHolder> clickListener;
    private final ItemClickListener<? extends MailHeaderViewHolder> longClickListener;

    public SimpleViewType(Context context,
                          MailListStateProvider stateProvider,
                          View.OnClickListener checkClickListener,
                          View.OnLongClickListener checkLongClickListener,
                          ItemClickListener<? extends MailHeaderViewHolder> clickListener,
                          ItemClickListener<? extends MailHeaderViewHolder> longClickListener) {
        super(context, stateProvider, checkClickListener, checkLongClickListener);
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    @Override
    public MailHeaderViewHolder<T, V> createViewHolder(ViewGroup layout, T viewsHolder) {
        // Each new row gets a plain header holder over the views found by the views holder.
        return new MailHeaderViewHolder<>(layout, viewsHolder, clickListener, longClickListener);
    }

    @Override
    public View createItemView(LayoutInflater inflater) {
        // The layout is built in code as a header plus a footer, so this row has no snippet view.
        final MailItemBuilder builderHolder = new MailItemBuilder(getContext());
        return builderHolder.withHeader().withFooter().build();
    }
}
