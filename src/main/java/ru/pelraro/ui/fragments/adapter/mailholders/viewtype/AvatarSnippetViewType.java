/*
 * Row type for mail items shown with an avatar, a text snippet and colored tags. initHolderViews
 * wires the snippet and tag views into the holder and sizes the snippet binder. bindView fills the
 * snippet with a protected-folder placeholder, and bindAvatar then binds the item's real snippet,
 * plate status, highlight and labels. Click listeners go to each holder, while the checkbox
 * listeners and the state provider go to the base type.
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
import ru.pelraro.ui.fragments.adapter.mailholders.SnippetAvatarHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.view.CustomTagsGroupView;
import ru.pelraro.ui.fragments.view.MailItemBuilder;

public class AvatarSnippetViewType<T extends MailItemViewHolderViews, V extends MailThreadItem<?>>
        extends AbstractAvatarViewType<T, V, SnippetAvatarHolder<T, V>> {

    private final ItemClickListener<? extends MailHeaderViewHolder> clickListener;
    private final ItemClickListener<? extends MailHeaderViewHolder> longClickListener;
    /**
     * Created once and shared by every row of this type.
     */
    private final ColoredTagsBinder tagsBinder;
    /**
     * Null until the first initHolderViews call, so binding before any holder is initialized
     * throws. Each later initHolderViews call replaces it, using that holder's snippet max lines.
     */
    private SnippetBinder snippetBinder;

    protected AvatarSnippetViewType(Context context,
                                    MailListStateProvider stateProvider,
                                    View.OnClickListener checkClickListener,
                                    View.OnLongClickListener checkLongClickListener,
                                    ItemClickListener<? extends MailHeaderViewHolder> clickListener,
                                    ItemClickListener<? extends MailHeaderViewHolder> longClickListener) {
        super(context, stateProvider, checkClickListener, checkLongClickListener);
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.tagsBinder = new ColoredTagsBinder();
    }

    @Override
    public View createItemView(LayoutInflater inflater) {
        return new MailItemBuilder(getContext()).withAvatar().withSnippet().withSubject().withTags().withExtraContainer().build();
    }

    @Override
    public void bindView(View convertView, SnippetAvatarHolder<T, V> holder, V mailThreadItem, int position) {
        super.bindView(convertView, holder, mailThreadItem, position);
        // The placeholder text uses NO_PLATE, no highlight and no tags, so the row shows neutral
        // content until bindAvatar binds the item's own snippet.
        snippetBinder.bind(
                holder.getSnippetView(),
                getContext().getString(R.string.message_in_protected_folder),
                MailViewType.ExtraContainerStatus.NO_PLATE,
                false,
                isShortSnippet(),
                false
        );
    }

    @Override
    public void bindAvatar(View convertView, SnippetAvatarHolder<T, V> holder, V mailThreadItem, int position) {
        super.bindAvatar(convertView, holder, mailThreadItem, position);
        // Tags show only when snippets are enabled and there is at least one label; for example,
        // an empty label list gives false even with snippets on. The same flag goes to both
        // binders, so the snippet and tag views agree.
        boolean showTags = isSnippetEnabled() && !mailThreadItem.getLabels().isEmpty();
        snippetBinder.bind(
                holder.getSnippetView(),
                mailThreadItem.getSnippet(),
                getPlateStatus(mailThreadItem),
                isHighlighted(mailThreadItem),
                isShortSnippet(),
                showTags
        );
        tagsBinder.bind(
                showTags,
                holder.getColoredTagsGroup(),
                mailThreadItem.getLabels()
        );
    }

    @Override
    public SnippetAvatarHolder<T, V> createViewHolder(ViewGroup container, T viewHolderViews) {
        return new SnippetAvatarHolder<T, V>(container, viewHolderViews, clickListener, longClickListener);
    }

    @Override
    public void initHolderViews(SnippetAvatarHolder<T, V> holder, View convertView) {
        super.initHolderViews(holder, convertView);
        // The snippet view is stored before the binder is built, because the binder's line limit
        // is read from it.
        holder.setColoredTagsGroup((CustomTagsGroupView) convertView.findViewById(R.id.tags_group));
        holder.setSnippetView((TextView) convertView.findViewById(R.id.snippet));
        snippetBinder = new SnippetBinder(holder.getSnippetView().getMaxLines());
    }
}
