/*
 * Mail-header row holder that adds a public slot for an avatar image. The constructor only
 * forwards to `MailHeaderViewHolder`, so `avatar` stays null until other code assigns it.
 */
package ru.pelraro.ui.fragments.adapter.mailholders;

import android.view.ViewGroup;

import ru.pelraro.imageloader.FramedImageView;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;

public class AvatarHolder<T extends MailItemViewHolderViews, V extends MailItem<?>> extends MailHeaderViewHolder<T, V> {

    public FramedImageView avatar;

    public AvatarHolder(ViewGroup itemView,
                        T viewHolderViews,
                        ItemClickListener clickListener,
                        ItemClickListener longClickListener) {
        super(itemView, viewHolderViews, clickListener, longClickListener);
    }
}
