/*
 * A mail row with a snippet line under the header and no avatar. It adds to MailViewType's binding
 * by finding the snippet view at setup and then writing the mail's snippet, or a protected-folder
 * notice for locked mails, through a SnippetBinder.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.mail.R;

import ru.pelraro.logic.content.MailThreadItem;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.mailholders.SnippetHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.view.MailItemBuilder;

public class SnippetNotAvatarViewType<T extends MailItemViewHolderViews, V extends MailThreadItem<?>> extends MailViewType<T, V, SnippetHolder<T, V>> {

    /**
     * One binder shared by all rows of this type, replaced at each setupViewHolder with the latest
     * snippet view's maximum line count; setupViewHolder must run before any bind, or this is
     * still null.
     */
    private SnippetBinder snippetBinder;

    private final ItemClickListener<? extends MailHeaderViewHolder> clickListener;
    private final ItemClickListener<? extends MailHeaderViewHolder> longClickListener;

    public SnippetNotAvatarViewType(Context context, MailListStateProvider stateProvider,
                                    View.OnClickListener checkClickListener,
                                    View.OnLongClickListener checkLongClickListener,
                                    ItemClickListener<? extends MailHeaderViewHolder> clickListener,
                                    ItemClickListener<? extends MailHeaderViewHolder> longClickListener) {
        super(context, stateProvider, checkClickListener, checkLongClickListener);
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    @Override
    public void bindRestrictedView(View convertView, SnippetHolder<T, V> holder, V mailMessage, int position) {
        // Locked rows show a fixed protected-folder notice in the snippet, with no plate and no
        // highlight.
        super.bindRestrictedView(convertView, holder, mailMessage, position);
        snippetBinder.bind(holder.snippet, getContext().getString(R.string.message_in_protected_folder), ExtraContainerStatus.NO_PLATE, false, isShortSnippet(), false);
    }

    @Override
    public void bindView(View rootView, SnippetHolder<T, V> holder, V mailMessage, int position) {
        super.bindView(rootView, holder, mailMessage, position);
        // The plate status and highlight come from the base class defaults (NO_PLATE, false)
        // unless a subclass overrides them.
        snippetBinder.bind(holder.snippet, mailMessage.getSnippet(), getPlateStatus(mailMessage), isHighlighted(mailMessage), isShortSnippet(), false);
    }

    @Override
    public SnippetHolder<T, V> createViewHolder(ViewGroup layout, T viewsHolder) {
        return new SnippetHolder<>(layout, viewsHolder, clickListener, longClickListener);
    }

    @Override
    public void setupViewHolder(SnippetHolder<T, V> holder, View convertView) {
        // The snippet view is found after the base setup, which wires the clicks and calls
        // initHolderViews.
        super.setupViewHolder(holder, convertView);
        TextView view = holder.snippet = convertView.findViewById(R.id.snippet);
        snippetBinder = new SnippetBinder(view.getMaxLines());
    }

    @Override
    public View createItemView(LayoutInflater inflater) {
        // The header, snippet and footer order fixes where R.id.snippet sits for setupViewHolder
        // to find.
        final MailItemBuilder builderHolder = new MailItemBuilder(getContext());
        return builderHolder.withHeader().withSnippet().withFooter().build();
    }
}
