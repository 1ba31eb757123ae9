package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory;

import android.view.ViewGroup;

import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ItemViewType;

/**
 * Makes the four row types of one kind of list item, one per combination of avatar and snippet,
 * and the views their holders share.
 */
public interface ViewTypeFactory {

    ItemViewType createSimpleViewType();

    ItemViewType createAvatarNotSnippetViewType();

    ItemViewType createAvatarSnippetViewType();

    ItemViewType createSnippetNotAvatarViewType();

    MailItemViewHolderViews createViewHolderViews(ViewGroup root);
}
