/*
 * Row type for mail items shown with an avatar but without a snippet. The row is built in code
 * with an avatar, a subject and an extra container. Each holder receives the row click and
 * long-click listeners passed in here, while the checkbox listeners and the state provider go to
 * the base type.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.pelraro.logic.content.MailThreadItem;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.AvatarHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.view.MailItemBuilder;

public class AvatarNotSnippetViewType<T extends MailItemViewHolderViews, V extends MailThreadItem<?>> extends AbstractAvatarViewType<T, V, AvatarHolder<T, V>> {

    /**
     * Passed unchanged to every holder this type creates.
     */
    private final ItemClickListener<? extends MailHeaderViewHolder> clickListener;
    private final ItemClickListener<? extends MailHeaderViewHolder> longClickListener;

    public AvatarNotSnippetViewType(
            Context context,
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
    public View createItemView(LayoutInflater inflater) {
        // No snippet or tags views are built, unlike in the snippet row type.
        return new MailItemBuilder(getContext())
                .withAvatar()
                .withSubject()
                .withExtraContainer()
                .build();
    }

    @Override
    public AvatarHolder<T, V> createViewHolder(ViewGroup container, T viewHolderViews) {
        // Each call makes a new holder, and every holder shares the same two listeners.
        return new AvatarHolder<T, V>(container, viewHolderViews, clickListener, longClickListener);
    }
}
