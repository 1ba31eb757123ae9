/*
 * Avatar row holder that also carries a snippet text view and a group of colored tag views. Both
 * start null and are attached through their setters after construction, not found by the
 * constructor.
 */
package ru.pelraro.ui.fragments.adapter.mailholders;

import android.view.ViewGroup;
import android.widget.TextView;

import ru.pelraro.logic.content.MailItem;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.view.CustomTagsGroupView;

public class SnippetAvatarHolder<T extends MailItemViewHolderViews, V extends MailItem<?>> extends AvatarHolder<T, V> {

    /**
     * Both fields stay null until `setSnippetView` or `setColoredTagsGroup` is called, so their
     * getters can return null.
     */
    private TextView snippetView;
    private CustomTagsGroupView coloredTagsGroup;

    /**
     * Only forwards its arguments; it finds no child views.
     */
    public SnippetAvatarHolder(ViewGroup itemView,
                               T viewHolderViews,
                               ItemClickListener clickListener,
                               ItemClickListener longClickListener) {
        super(itemView, viewHolderViews, clickListener, longClickListener);
    }

    public CustomTagsGroupView getColoredTagsGroup() {
        return coloredTagsGroup;
    }

    public TextView getSnippetView() {
        return snippetView;
    }

    public void setColoredTagsGroup(CustomTagsGroupView coloredTagsGroup) {
        this.coloredTagsGroup = coloredTagsGroup;
    }

    public void setSnippetView(TextView snippetView) {
        this.snippetView = snippetView;
    }
}
