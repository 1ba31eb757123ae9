/*
 * Adapts the base mail list adapter to the mails of one thread. Row views come from a thread view
 * type factory, which is created lazily and given this adapter, the thread, the smart reply and
 * fast reply helpers, and one listener object of each kind built around this adapter. The static
 * handlers turn taps into either opening a mail or toggling its selection. Every toggle follows
 * the same sequence: note the selected count, flip the item, play the selection sound, report the
 * old and new counts, then redraw the row. Swipes ask for left and right quick action adapters per
 * position, and rows that are not mail items get empty ones.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import java.util.Collections;

import com.my.mail.R;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.ThreadModel;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.logic.content.OnMailItemSelectedListener.SelectionChangedReason;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.presenter.PresenterFactory;
import ru.pelraro.ui.fragments.ViewTypeFactoryCreator;
import ru.pelraro.ui.fragments.adapter.mailholders.ItemViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.ThreadMailItemViewHolderViews;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ItemViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.ThreadMessagesViewTypeFactory;
import ru.pelraro.ui.fragments.view.quickactions.ActionsAdapter;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;
import ru.pelraro.ui.quickactions.QuickActionInfoFactory;
import ru.pelraro.ui.quickactions.QuickActionInfoProvider;
import ru.pelraro.ui.quickactions.QuickActionOptionProvider;
import ru.pelraro.ui.quickactions.QuickActionsSwipeToLeftUseCase;
import ru.pelraro.ui.quickactions.QuickActionsSwipeToRightUseCase;
import ru.pelraro.ui.fragments.view.toolbar.base.FastReplyResolver;
import ru.pelraro.util.sound.SoundService;
import ru.pelraro.util.sound.Sounds;

/**
 * The mails of one opened thread. A tap on a mail opens it (in selection mode it toggles the
 * mail's selection), a long tap or a tap on its avatar toggles the selection; a swipe shows the
 * same quick actions as in the mail list.
 */
public class ThreadMessagesAdapter extends BaseMailMessagesAdapter<ThreadMailItemViewHolderViews> {

    /**
     * Shared data manager; the quick action use cases read from it.
     */
    private final CommonDataManager dataManager;
    private final ThreadModel threadModel;
    private final SmartReplyActionDelegate<?> smartReplyActionDelegate;
    private final FastReplyResolver fastReplyResolver;
    /**
     * Gets the holder of a row that is opened by a tap outside selection mode.
     */
    private final ItemClickListener<MailHeaderViewHolder<ThreadMailItemViewHolderViews, ? extends MailItem<?>>> openListener;
    private final QuickActionInfoProvider quickActionInfoProvider;
    private final QuickActionOptionProvider quickActionOptionProvider;
    /**
     * Stays null until `getViewTypeFactory` or `initViewTypeFactories` runs.
     */
    @Nullable
    private ThreadMessagesViewTypeFactory viewTypeFactory;

    public ThreadMessagesAdapter(Context context, AccessCallBackHolder accessHolder, @Nullable OnMailItemSelectedListener listener,
                                 PresenterFactory presenterFactory, ThreadModel threadModel,
                                 SmartReplyActionDelegate<?> smartReplyActionDelegate, FastReplyResolver fastReplyResolver,
                                 ItemClickListener<MailHeaderViewHolder<ThreadMailItemViewHolderViews, ? extends MailItem<?>>> openListener) {
        super(context, accessHolder, listener, presenterFactory, null, null, null);
        this.dataManager = CommonDataManager.getInstance(context);
        this.threadModel = threadModel;
        this.smartReplyActionDelegate = smartReplyActionDelegate;
        this.fastReplyResolver = fastReplyResolver;
        this.openListener = openListener;
        // Built once per adapter and shared by the left and right swipe actions.
        this.quickActionInfoProvider = new QuickActionInfoFactory(context).create();
        this.quickActionOptionProvider = new QuickActionOptionProvider(context);
    }

    /**
     * Avatar tap: the mail's selection is toggled.
     */
    public static void onMessageClick(ThreadMessagesAdapter adapter, View view) {
        adapter.toggleViewSelection(view, SelectionChangedReason.AVATAR_CLICK);
    }

    /**
     * Long tap on a row: the mail's selection is toggled; the long tap is consumed.
     */
    public static boolean onMessageLongClick(ThreadMessagesAdapter adapter, View view) {
        adapter.toggleViewSelection(view, SelectionChangedReason.LONG_ITEM_CLICK);
        // Returning true stops a plain click from following the long tap.
        return true;
    }

    /**
     * Tap on a row: outside selection mode the mail opens, in it the mail's selection toggles.
     */
    public static void onHeaderClick(ThreadMessagesAdapter adapter, MailHeaderViewHolder holder) {
        if (!adapter.isInSelectionMode()) {
            // Any row showing its quick actions is closed before the mail opens.
            adapter.closeOpenItem();
            adapter.openListener.onItemClick(holder);
        } else {
            adapter.toggleHolderSelection(holder, SelectionChangedReason.ITEM_CLICK);
        }
    }

    /**
     * The row was picked for selection (long tap on the row): its selection toggles and the row
     * stays marked.
     */
    public static void onHeaderSelected(ThreadMessagesAdapter adapter, MailHeaderViewHolder holder) {
        adapter.closeOpenItem();
        adapter.toggleHolderSelection(holder, SelectionChangedReason.LONG_ITEM_CLICK);
        holder.selected = true;
    }

    private void toggleViewSelection(View view, SelectionChangedReason reason) {
        // Precondition: the view's tag is the row's item, and its `R.id.mail_list` tag is a view
        // whose own `R.id.mail_list` tag holds the row position as an Integer. A missing tag fails
        // with a cast or null error.
        MailListItem<?> item = (MailListItem<?>) view.getTag();
        // The count is read before the change so the listener gets both counts. For example, 2
        // selected before and 3 after a select.
        int previousCount = getSelectedCount();
        // The new state is the inverse of the current one. The third argument is false, and this
        // method does its own notifying below.
        selectItem(item, !selection.isSelected(item.getId().toString()), false, reason);
        notifySelectionChanged(previousCount, reason);
        notifyItemChanged((Integer) ((View) view.getTag(R.id.mail_list)).getTag(R.id.mail_list));
    }

    private void toggleHolderSelection(MailHeaderViewHolder<?, ?> holder, SelectionChangedReason reason) {
        int previousCount = getSelectedCount();
        selectItem(holder.getItem(), !selection.isSelected(holder.getItem().getId().toString()), false, reason);
        notifySelectionChanged(previousCount, reason);
        // The holder's current adapter position names the row to redraw.
        notifyItemChanged(holder.getAdapterPosition());
    }

    private void notifySelectionChanged(int previousCount, SelectionChangedReason reason) {
        // The sound plays on every toggle, even when no selection listener is set.
        SoundService.from(getContext()).play(Sounds.selection());
        OnMailItemSelectedListener listener = getItemSelectedListener();
        if (listener != null) {
            listener.onItemSelectionChanged(previousCount, getSelectedCount(), reason, true);
        }
    }

    private ThreadMessagesViewTypeFactory getViewTypeFactory() {
        // A null creator is safe because the override below ignores it.
        if (viewTypeFactory == null) {
            initViewTypeFactories(null);
        }
        return viewTypeFactory;
    }

    /**
     * The rows of a thread's mails are always the thread's own; the creator of the other lists'
     * rows is not used.
     */
    @Override
    protected void initViewTypeFactories(@Nullable ViewTypeFactoryCreator creator) {
        // Each listener object gets this adapter, and the factory gets everything its rows need to
        // bind a thread mail.
        viewTypeFactory = new ThreadMessagesViewTypeFactory(getContext(), this, getAccessHolder(),
                new ThreadMessagesClickListener(this), new ThreadMessagesLongClickListener(this),
                new ThreadMessagesHeaderClickListener(this), new ThreadMessagesHeaderSelectListener(this),
                smartReplyActionDelegate, threadModel, fastReplyResolver, getPresenterFactory());
    }

    /**
     * A thread holds only mails: one block of four view types.
     */
    @Override
    protected int getItemType(int position) {
        // The position is ignored, so every row shares the same base type at this adapter's
        // offset.
        return getViewTypeOffset();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected ItemViewType<ItemViewHolder, ThreadMailItemViewHolderViews, MailListItem<?>> getSimpleItemViewType(int position) {
        return getViewTypeFactory().createSimpleViewType();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected ItemViewType<ItemViewHolder, ThreadMailItemViewHolderViews, MailListItem<?>> getAvatarNotSnippetItemViewType(int position) {
        return getViewTypeFactory().createAvatarNotSnippetViewType();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected ItemViewType<ItemViewHolder, ThreadMailItemViewHolderViews, MailListItem<?>> getAvatarSnippetItemViewType(int position) {
        return getViewTypeFactory().createAvatarSnippetViewType();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected ItemViewType<ItemViewHolder, ThreadMailItemViewHolderViews, MailListItem<?>> getSnippetNotAvatarItemViewType(int position) {
        return getViewTypeFactory().createSnippetNotAvatarViewType();
    }

    @Nullable
    @Override
    protected ThreadMailItemViewHolderViews createViewHolderViews(ViewGroup convertView, int viewType) {
        // The cast relies on the thread factory building thread mail views for every view type.
        return (ThreadMailItemViewHolderViews) getViewTypeFactory().createViewHolderViews(convertView);
    }

    @Override
    protected Matcher<MailListItem<?>> createMatcher(HeaderInfo headerInfo) {
        return new CommonMatcher(headerInfo);
    }

    @Override
    public void setItemSelected(MailListItem<?> item, boolean selected, boolean notify, SelectionChangedReason reason) {
        selectItemInternal(item, selected, notify, false, reason);
    }

    @Override
    public boolean isSelectionEnabled() {
        return true;
    }

    @Override
    public boolean isSelectableItem(MailListItem<?> item) {
        // Only `MailMessage` items can be selected; other rows of the thread cannot.
        return item instanceof MailMessage;
    }

    @Override
    public boolean canSelectHeader(MailListItem<?> header) {
        return true;
    }

    @Override
    public boolean isItemUnselected(String id) {
        // An id counts as unselected only when the selection has no entry for it at all. So an id
        // with an entry that is not selected is neither unselected here nor selected by
        // `isItemSelected`.
        return selection.get(id) == null;
    }

    @Override
    public boolean isItemSelected(String id) {
        return selection.isSelected(id);
    }

    @Override
    public boolean isItemChecked(MailListItem<?> item) {
        // Delegates to the checker held by the base adapter.
        return itemChecker.check(item);
    }

    @Override
    public ActionsAdapter createLeftActionsAdapter(int position, @Nullable QuickActionsAdapter.QuickActionsRecycler recycler) {
        MailListItem<?> item = getItem(position);
        if (item instanceof MailItem) {
            // The left use case is built on each call and gives the actions for this mail.
            return new QuickActionsAdapter.ActionsAdapterImpl(new QuickActionsSwipeToLeftUseCase(dataManager,
                    quickActionInfoProvider, getActionsFactory()).getActions((MailItem<?>) item), recycler);
        }
        // A row that is not a mail item has no swipe actions.
        return new QuickActionsAdapter.ActionsAdapterImpl(Collections.<QuickActionsAdapter.ActionHolder>emptyList(), recycler);
    }

    @Override
    public ActionsAdapter createRightActionsAdapter(int position, @Nullable QuickActionsAdapter.QuickActionsRecycler recycler) {
        MailListItem<?> item = getItem(position);
        if (item instanceof MailItem) {
            // The right side also takes the user's quick action options on each call, so a change
            // to them shows up on the next swipe.
            return new QuickActionsAdapter.ActionsAdapterImpl(new QuickActionsSwipeToRightUseCase(dataManager,
                    quickActionInfoProvider, getActionsFactory()).getActions(quickActionOptionProvider.getOptions(),
                    (MailItem<?>) item), recycler);
        }
        return new QuickActionsAdapter.ActionsAdapterImpl(Collections.<QuickActionsAdapter.ActionHolder>emptyList(), recycler);
    }
}
