/*
 * Mail-header row holder with a public `snippet` text view. The constructor only forwards its
 * arguments, so `snippet` is null until other code assigns it.
 */
package ru.pelraro.ui.fragments.adapter.mailholders;

import android.view.ViewGroup;
import android.widget.TextView;

import ru.pelraro.logic.content.MailItem;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;

public class SnippetHolder<T extends MailItemViewHolderViews, V extends MailItem<?>> extends MailHeaderViewHolder<T, V> {

    public TextView snippet;

    public SnippetHolder(ViewGroup itemView,
                         T viewHolderViews,
                         ItemClickListener clickListener,
                         ItemClickListener longClickListener) {
        super(itemView, viewHolderViews, clickListener, longClickListener);
    }
}
