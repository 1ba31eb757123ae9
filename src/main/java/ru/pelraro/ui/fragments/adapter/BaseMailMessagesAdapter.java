/*
 * Rows flow from setItems into the items list. getItemViewType adds the current variant to the
 * subclass's block base and caches the matching renderer under that number, and view creation,
 * binding and recycling all look the renderer up there. Edit-mode selection lives in a Selection
 * keyed by id string: setItems trims it to the loaded rows, and the restore methods fill it.
 * Changes made through selectItemInternal, selectAll and deselectAll reach the listener via
 * notifySelectionChanged. The header matcher is separate state, rebuilt by setSelectedHeader.
 * Appearance settings are read once at construction, and onPreferenceChanged updates them later.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker;
import ru.pelraro.data.entities.Identifier;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.logic.content.OnMailItemSelectedListener.SelectionChangedReason;
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.presenter.PresenterFactory;
import ru.pelraro.ui.fragments.ViewTypeFactoryCreator;
import ru.pelraro.ui.fragments.adapter.mailholders.ItemViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ItemViewType;
import ru.pelraro.ui.fragments.mailbox.MailsActionsFactory;
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory;
import ru.pelraro.ui.fragments.view.quickactions.ActionsAdapter;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionView;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;

/**
 * The mail list adapter: holds the list items, the user's selection (edit mode) and the selected
 * header (the mail open beside the list), and draws each item with the row type of its class in
 * the variant the appearance settings ask for (with or without avatar and snippet).
 * <p>
 * Every item class owns a block of four view types starting at {@link #getItemType(int)}; the
 * variant is added to it.
 */
public abstract class BaseMailMessagesAdapter<T extends MailItemViewHolderViews>
        extends QuickActionsAdapter<ItemViewHolder> implements MailListStateProvider {

    /**
     * Both settings default to true when unset, which gives the avatar-and-snippet variant.
     */
    static final String PREF_SHOW_AVATAR = "prefs_key_appearance_avatar";
    static final String PREF_SHOW_SNIPPETS = "prefs_key_appearance_snippets";
    /**
     * View type 0 is the pending row of the endless wrapper, so the mail rows start above it.
     */
    private static final int VIEW_TYPE_OFFSET = 1;

    /**
     * Values 0 to 3 fill the block of four exactly. With a block base of 5, the rows use types 5
     * to 8.
     */
    private static final int VARIANT_SIMPLE = 0;
    private static final int VARIANT_AVATAR_NOT_SNIPPET = 1;
    private static final int VARIANT_AVATAR_SNIPPET = 2;
    private static final int VARIANT_SNIPPET_NOT_AVATAR = 3;

    private final AccessCallBackHolder accessHolder;
    private final PresenterFactory presenterFactory;
    @Nullable
    private final PaymentPlatesPresenterFactory paymentPlatesPresenterFactory;
    @Nullable
    private final GoToActionInMailsListHandler goToActionInMailsListHandler;
    @Nullable
    private final GoToActionAnalyticTracker goToActionAnalyticTracker;
    @Nullable
    private OnMailItemSelectedListener itemSelectedListener;
    private MailsActionsFactory actionsFactory;

    /**
     * The loaded rows in display order. Adapter positions index this list directly, and setItems
     * replaces its whole content.
     */
    private final List<MailListItem<?>> items = new ArrayList<>();
    /**
     * Row renderers keyed by full view type (block base plus variant). getItemViewType fills the
     * cache lazily, and every later lookup by type depends on that.
     */
    private final SparseArray<ItemViewType<ItemViewHolder, T, MailListItem<?>>> itemViewTypes = new SparseArray<>();
    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly. An
     * unreferenced listener could be collected and stop receiving changes.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    protected final Selection selection = new Selection();
    /**
     * Ticks a row when its id string is in the selection, whether that id has an item or is only a
     * restored key.
     */
    protected final ItemChecker itemChecker = item -> selection.isSelected(item.getId().toString());

    /**
     * Null when no header is selected, in which case isSelected is false for every item.
     */
    @Nullable
    private Matcher<MailListItem<?>> headerMatcher;
    private boolean showAvatar;
    private boolean showSnippets;
    /**
     * When set, setItems also selects the selectable items of each newly loaded page. Any single
     * unselect clears it.
     */
    private boolean selectAll;
    /**
     * Unlike selectAll, a single unselect in selectItemInternal leaves this unchanged. Only
     * selectAll, deselectAll, clearSelection and the two setters change it.
     */
    private boolean realSelectAll;

    public BaseMailMessagesAdapter(Context context, AccessCallBackHolder accessHolder,
                                   @Nullable OnMailItemSelectedListener listener,
                                   PresenterFactory presenterFactory,
                                   @Nullable PaymentPlatesPresenterFactory paymentPlatesPresenterFactory,
                                   @Nullable GoToActionInMailsListHandler goToActionInMailsListHandler,
                                   @Nullable GoToActionAnalyticTracker goToActionAnalyticTracker) {
        super(context);
        this.accessHolder = accessHolder;
        this.itemSelectedListener = listener;
        this.presenterFactory = presenterFactory;
        this.paymentPlatesPresenterFactory = paymentPlatesPresenterFactory;
        this.goToActionInMailsListHandler = goToActionInMailsListHandler;
        this.goToActionAnalyticTracker = goToActionAnalyticTracker;
        // The flags are read before the first row is typed, so the first getItemViewType already
        // uses the stored appearance.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        showAvatar = prefs.getBoolean(PREF_SHOW_AVATAR, true);
        showSnippets = prefs.getBoolean(PREF_SHOW_SNIPPETS, true);
        preferenceListener = new MailMessagesPreferenceListener(this);
        prefs.registerOnSharedPreferenceChangeListener(preferenceListener);
        // Declares ids stable, so RecyclerView may match rows by id rather than by position across
        // the full redraws this class triggers.
        setHasStableIds(true);
    }

    /**
     * The first of the four view types of the item's class.
     */
    protected abstract int getItemType(int position);

    protected abstract void initViewTypeFactories(ViewTypeFactoryCreator creator);

    /**
     * These four are called only for the first row that needs a given view type. The returned
     * renderer is cached and then serves every row of that type, not just this position.
     */
    protected abstract ItemViewType<ItemViewHolder, T, MailListItem<?>> getSimpleItemViewType(int position);

    protected abstract ItemViewType<ItemViewHolder, T, MailListItem<?>> getAvatarNotSnippetItemViewType(int position);

    protected abstract ItemViewType<ItemViewHolder, T, MailListItem<?>> getAvatarSnippetItemViewType(int position);

    protected abstract ItemViewType<ItemViewHolder, T, MailListItem<?>> getSnippetNotAvatarItemViewType(int position);

    @Nullable
    protected abstract T createViewHolderViews(ViewGroup convertView, int viewType);

    /**
     * Called only with a non-null header, from setSelectedHeader.
     */
    protected abstract Matcher<MailListItem<?>> createMatcher(HeaderInfo headerInfo);

    public abstract boolean isSelectionEnabled();

    public abstract boolean isSelectableItem(MailListItem<?> item);

    public abstract boolean canSelectHeader(MailListItem<?> header);

    public abstract boolean isItemUnselected(String id);

    public abstract boolean isItemSelected(String id);

    public abstract boolean isItemChecked(MailListItem<?> item);

    /**
     * The swipe actions of the row at the position.
     */
    public abstract ActionsAdapter createLeftActionsAdapter(int position, @Nullable QuickActionsRecycler recycler);

    public abstract ActionsAdapter createRightActionsAdapter(int position, @Nullable QuickActionsRecycler recycler);

    /**
     * A row opens to one side only; it shows the actions of a swipe to the left.
     */
    @Override
    public ActionsAdapter createActionsAdapter(int position, @Nullable QuickActionsRecycler recycler) {
        return createLeftActionsAdapter(position, recycler);
    }

    @Override
    public Object getItemKey(int position) {
        // The position must be within the loaded items, or the list lookup throws.
        return getItem(position).getId();
    }

    /**
     * Keys other than the two appearance keys are ignored. A full redraw is needed because every
     * row's view type shifts. Example: turning the avatar off while snippets stay on changes the
     * variant from 2 to 3, so getItemViewType returns new numbers and caches renderers for them.
     */
    public static void onPreferenceChanged(BaseMailMessagesAdapter<?> adapter, SharedPreferences prefs, String key) {
        if (PREF_SHOW_AVATAR.equals(key)) {
            adapter.showAvatar = prefs.getBoolean(PREF_SHOW_AVATAR, true);
            adapter.notifyDataSetChanged();
        } else if (PREF_SHOW_SNIPPETS.equals(key)) {
            adapter.showSnippets = prefs.getBoolean(PREF_SHOW_SNIPPETS, true);
            adapter.notifyDataSetChanged();
        }
    }

    public int getViewTypeOffset() {
        return VIEW_TYPE_OFFSET;
    }

    /**
     * Maps the two flags onto the four variants. With avatar on and snippets off the result is 1;
     * with both off it is 0.
     */
    private int getVariant() {
        if (showAvatar) {
            return showSnippets ? VARIANT_AVATAR_SNIPPET : VARIANT_AVATAR_NOT_SNIPPET;
        }
        return showSnippets ? VARIANT_SNIPPET_NOT_AVATAR : VARIANT_SIMPLE;
    }

    @Override
    public int getItemViewType(int position) {
        int variant = getVariant();
        // Example: a block base of 5 with avatar on and snippets off gives 5 + 1 = 6.
        int viewType = getItemType(position) + variant;
        // Only the first request for a type builds its renderer. Later rows of that type reuse the
        // cached one.
        if (itemViewTypes.get(viewType) == null) {
            ItemViewType<ItemViewHolder, T, MailListItem<?>> itemViewType;
            switch (variant) {
                case VARIANT_AVATAR_NOT_SNIPPET:
                    itemViewType = getAvatarNotSnippetItemViewType(position);
                    break;
                case VARIANT_AVATAR_SNIPPET:
                    itemViewType = getAvatarSnippetItemViewType(position);
                    break;
                case VARIANT_SNIPPET_NOT_AVATAR:
                    itemViewType = getSnippetNotAvatarItemViewType(position);
                    break;
                default:
                    itemViewType = getSimpleItemViewType(position);
            }
            itemViewTypes.put(viewType, itemViewType);
        }
        return viewType;
    }

    @Nullable
    @Override
    public View createSwipeContentView(ViewGroup parent, int viewType) {
        // Relies on getItemViewType having already cached this type. RecyclerView asks for a row's
        // type before creating a view for it, so the entry exists here.
        return itemViewTypes.get(viewType).inflateView(LayoutInflater.from(parent.getContext()));
    }

    @Override
    public ItemViewHolder createViewHolder(QuickActionView view, int viewType) {
        ItemViewType<ItemViewHolder, T, MailListItem<?>> itemViewType = itemViewTypes.get(viewType);
        ItemViewHolder holder = itemViewType.createViewHolder(view, createViewHolderViews(view, viewType));
        // The holder remembers its type, so binding and recycling use the renderer it was made
        // with. They do not recompute the type from the position, which may differ after a
        // settings change.
        holder.setType(viewType);
        itemViewType.setupViewHolder(holder, view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Set before the renderer binds, so bindItem can read the holder's current position.
        holder.setRelativePosition(position);
        itemViewTypes.get(holder.getType()).bindItem(holder.itemView, holder, getItem(position), position);
    }

    @Override
    public void onViewRecycled(@NonNull ItemViewHolder holder) {
        super.onViewRecycled(holder);
        // The superclass is let go first, then the same renderer that bound the holder releases
        // it.
        itemViewTypes.get(holder.getType()).recycleViewHolder(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the loaded items, as ArrayList does.
     */
    public MailListItem<?> getItem(int position) {
        return items.get(position);
    }

    public MailListItem<?> getItemAtPosition(int position) {
        return getItem(position);
    }

    public MailListItem<?> getMailListItem(int position) {
        return getItem(position);
    }

    public Identifier<?> getIdentifier(int position) {
        return getItem(position);
    }

    public List<MailListItem<?>> getItems() {
        // A copy, so callers may keep or change it while setItems later replaces the adapter's
        // content.
        return new ArrayList<>(items);
    }

    public List<MailListItem<?>> getMailListItems() {
        return getItems();
    }

    /**
     * How many items the list has loaded so far.
     */
    public int getLoadedCount() {
        return items.size();
    }

    /**
     * Shows the given items. The selection keeps the ids still in the list; with select-all on,
     * the newly loaded selectable items are selected too.
     */
    public void setItems(List<MailListItem<?>> newItems) {
        items.clear();
        items.addAll(newItems);
        // Trimming comes before the select-all pass. Ids no longer loaded are dropped, restored
        // keys whose rows have arrived gain their items, and only then are new rows added.
        selection.retain(items);
        // Makes select-all reach pages loaded after it was chosen. Without this, a newly loaded
        // page would show its rows unticked while the folder counts as selected.
        if (selectAll) {
            for (MailListItem<?> item : items) {
                if (isSelectableItem(item)) {
                    selection.select(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    public <I> List<I> getItemsOfType(Class<I> clazz) {
        // Keeps the list's order; the result is empty when no item is of the class.
        List<I> result = new ArrayList<>();
        for (MailListItem<?> item : items) {
            if (clazz.isInstance(item)) {
                result.add(clazz.cast(item));
            }
        }
        return result;
    }

    @Nullable
    public <I> I findItem(Class<I> clazz, String id) {
        for (MailListItem<?> item : items) {
            if (clazz.isInstance(item) && item.getId().toString().equals(id)) {
                return clazz.cast(item);
            }
        }
        return null;
    }

    @Nullable
    public <I> I getItemById(Class<I> clazz, String id) {
        return findItem(clazz, id);
    }

    /**
     * The items of the class whose ids are given, in the order of the list.
     */
    public <I> List<I> findItems(Class<I> clazz, Collection<String> ids) {
        List<I> result = new ArrayList<>();
        for (MailListItem<?> item : items) {
            // Each item costs one ids.contains check. With a list of ids that is a scan, and with
            // a set a hash lookup.
            if (clazz.isInstance(item) && ids.contains(item.getId().toString())) {
                result.add(clazz.cast(item));
            }
        }
        return result;
    }

    /**
     * The items of the class whose ids are given, in the order of the ids; ids not in the list
     * are skipped.
     */
    public <I> List<I> getItemsByIds(Class<I> clazz, List<String> ids) {
        List<I> result = new ArrayList<>();
        // Scans the list once per id. An id given twice yields its item twice.
        for (String id : ids) {
            I item = findItem(clazz, id);
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * The items of the class among the given ids, whatever their place in the list.
     */
    public <I> List<I> findNestedItems(Class<I> clazz, Collection<String> ids) {
        // Delegates to findItems, so the result keeps the list's order.
        return findItems(clazz, ids);
    }

    @Nullable
    public OnMailItemSelectedListener getItemSelectedListener() {
        return itemSelectedListener;
    }

    public AccessCallBackHolder getAccessHolder() {
        return accessHolder;
    }

    public PresenterFactory getPresenterFactory() {
        return presenterFactory;
    }

    @Nullable
    public PaymentPlatesPresenterFactory getPaymentPlatesPresenterFactory() {
        return paymentPlatesPresenterFactory;
    }

    @Nullable
    public GoToActionInMailsListHandler getGoToActionInMailsListHandler() {
        return goToActionInMailsListHandler;
    }

    @Nullable
    public GoToActionAnalyticTracker getGoToActionAnalyticTracker() {
        return goToActionAnalyticTracker;
    }

    /**
     * Makes the handlers of the rows' quick actions; set by the screen that shows the list.
     */
    public MailsActionsFactory getActionsFactory() {
        return actionsFactory;
    }

    public void setActionsFactory(MailsActionsFactory actionsFactory) {
        // Until this is set, getActionsFactory returns null.
        this.actionsFactory = actionsFactory;
    }

    public boolean isQuickActionsShown(QaHolder holder) {
        QuickActionView view = holder.getQuickActionView();
        // A holder with no quick-action view counts as closed.
        return view != null && view.isOpen();
    }

    // ---- selected header: the mail shown beside the list ----

    public void setSelectedHeader(@Nullable HeaderInfo headerInfo) {
        // Redraws everything because the rows of the old and new header are not tracked by
        // position. A null header leaves no row matched.
        headerMatcher = headerInfo == null ? null : createMatcher(headerInfo);
        notifyDataSetChanged();
    }

    @Override
    public boolean isSelected(MailListItem<?> item) {
        // This is the header beside the list, not the edit-mode selection; isSelectedId answers
        // for that.
        return headerMatcher != null && headerMatcher.matches(item);
    }

    // ---- selection of edit mode ----

    @Override
    public boolean isInSelectionMode() {
        // Both conditions must hold. When selection is disabled, a non-empty selection does not
        // put the list into selection mode.
        return isSelectionEnabled() && selection.getSelectedCount() > 0;
    }

    @Override
    public boolean isSelectedId(String id) {
        return selection.isSelected(id);
    }

    @Override
    public boolean isKeySelected(String key) {
        // True only for an id restored before its item was loaded, so it has no item yet.
        return selection.isKeyOnly(key);
    }

    @Override
    public boolean isMultiSelect() {
        // The count includes restored keys, so two keys without items already make this true.
        return selection.getSelectedCount() > 1;
    }

    @Override
    public int getSelectedCount() {
        return selection.getSelectedCount();
    }

    @Override
    public boolean hasSelection() {
        return selection.getSelectedCount() > 0;
    }

    public boolean hasSelectedItems() {
        return hasSelection();
    }

    public boolean isSelectionEmpty() {
        return !hasSelection();
    }

    public List<String> getSelectedIds() {
        // Ids that have items come first in selection order, then the keys.
        return new ArrayList<>(selection.getIds());
    }

    public List<MailListItem<?>> getSelectedItems() {
        // Holds only ids that have items. Keys are left out, so this list may be shorter than
        // getSelectedCount.
        return selection.getItems();
    }

    public boolean isSelectAll() {
        return selectAll;
    }

    /**
     * Whether the whole folder counts as selected, the mails not loaded yet included.
     */
    public boolean isRealSelectAll() {
        return realSelectAll;
    }

    public boolean isAllInFolderSelected() {
        return realSelectAll;
    }

    /**
     * Changes the flag without a redraw. updateRealSelectAll redraws, and only when the value
     * actually changes.
     */
    public void setRealSelectAll(boolean realSelectAll) {
        this.realSelectAll = realSelectAll;
    }

    public void updateRealSelectAll(boolean realSelectAll) {
        if (this.realSelectAll != realSelectAll) {
            this.realSelectAll = realSelectAll;
            notifyDataSetChanged();
        }
    }

    /**
     * Selects or unselects the item. The rows are redrawn when notify is set and the item's state
     * changed; the listener hears of the change when notifyListener is set.
     */
    protected void selectItemInternal(MailListItem<?> item, boolean selected, boolean notify,
                                      boolean notifyListener, SelectionChangedReason reason) {
        String id = item.getId().toString();
        // Both the state and the count are taken before the change, so the listener can compare
        // before and after.
        boolean wasSelected = selection.isSelected(id);
        int previousCount = selection.getSelectedCount();
        if (selected) {
            // Selecting an id that is already selected replaces its stored item with this one and
            // keeps its place in the selection order.
            selection.select(item);
        } else {
            selection.unselect(id);
            // Any unselect ends select-all for pages loaded later, but realSelectAll stays as it
            // was.
            selectAll = false;
        }
        // When the state did not change, neither the row nor the listener hears of it.
        if (wasSelected != selected) {
            if (notify) {
                // indexOf uses equals. An item not in the loaded list is selected or unselected
                // without a row redraw.
                int position = items.indexOf(item);
                if (position >= 0) {
                    notifyItemChanged(position);
                }
            }
            if (notifyListener) {
                notifySelectionChanged(previousCount, reason);
            }
        }
    }

    public void selectItem(MailListItem<?> item, boolean selected, boolean notify, SelectionChangedReason reason) {
        // Never tells the listener; only selectItemInternal with notifyListener set does.
        selectItemInternal(item, selected, notify, false, reason);
    }

    private void notifySelectionChanged(int previousCount, SelectionChangedReason reason) {
        int count = selection.getSelectedCount();
        if (itemSelectedListener != null) {
            itemSelectedListener.onItemSelectionChanged(previousCount, count, reason, true);
            // The mode callback fires only when the count crosses zero. From 0 to 1 it reports
            // true, from 1 to 0 false, and from 2 to 1 it is not called.
            if ((previousCount == 0) != (count == 0)) {
                itemSelectedListener.onSelectionModeChanged(count > 0);
            }
        }
    }

    /**
     * Selects every selectable item loaded, and the rest of the folder with it.
     */
    public void selectAll() {
        // Taken before selecting, so the listener sees the real change. The listener is told even
        // when every item was already selected.
        int previousCount = selection.getSelectedCount();
        for (MailListItem<?> item : items) {
            if (isSelectableItem(item)) {
                selection.select(item);
            }
        }
        selectAll = true;
        realSelectAll = true;
        notifyDataSetChanged();
        notifySelectionChanged(previousCount, SelectionChangedReason.SELECT_UNSELECT_ALL);
    }

    public void deselectAll() {
        int previousCount = selection.getSelectedCount();
        // Restored keys are dropped along with the items.
        selection.clear();
        selectAll = false;
        realSelectAll = false;
        notifyDataSetChanged();
        notifySelectionChanged(previousCount, SelectionChangedReason.SELECT_UNSELECT_ALL);
    }

    /**
     * Drops the selection without telling the listener (the caller leaves edit mode itself).
     */
    public void clearSelection() {
        // Does the same clearing as deselectAll, but the listener never hears of it, not even of
        // leaving selection mode.
        selection.clear();
        selectAll = false;
        realSelectAll = false;
        notifyDataSetChanged();
    }

    public StateList getStateList() {
        // The saved order is the one getIds gives: ids with items first, then keys.
        return new StateList(selection.getIds());
    }

    /**
     * Selects the saved ids again; ids whose items are not loaded stay selected as keys until
     * their rows are bound. Returns whether the list went into selection mode.
     */
    public boolean restoreSelection(@Nullable StateList stateList) {
        // Neither redraws nor tells the listener; the caller uses the returned flag for that.
        boolean wasInSelectionMode = isInSelectionMode();
        if (stateList != null) {
            for (String id : stateList) {
                // Searching by MailListItem.class matches any loaded item with that id.
                MailListItem<?> item = findItem(MailListItem.class, id);
                if (item != null) {
                    selection.select(item);
                } else {
                    // selectKey skips an id that already has an item, so the same id is never
                    // counted twice.
                    selection.selectKey(id);
                }
            }
        }
        return wasInSelectionMode != isInSelectionMode();
    }

    public boolean restoreSelectAll(@Nullable StateList stateList) {
        boolean wasInSelectionMode = isInSelectionMode();
        restoreSelection(stateList);
        for (MailListItem<?> item : items) {
            if (isSelectableItem(item)) {
                selection.select(item);
            }
        }
        // Sets selectAll so later pages get selected too. realSelectAll and the rows are left
        // untouched here.
        selectAll = true;
        return wasInSelectionMode != isInSelectionMode();
    }

    /**
     * Tells whether a list item is ticked.
     */
    public interface ItemChecker {
        boolean check(MailListItem<?> item);
    }

    /**
     * Tells whether a list item is the one sought.
     */
    public interface Matcher<I> {
        boolean matches(I item);
    }

    /**
     * The selected ids, saved with the fragment's state.
     */
    public static class StateList extends ArrayList<String> {
        private static final long serialVersionUID = 1L;

        public StateList(Collection<String> ids) {
            super(ids);
        }
    }

    /**
     * The selected ids in the order they were selected, with their items; an id restored before
     * its item was loaded has no item yet (a key).
     */
    public static class Selection {
        /**
         * Insertion-ordered, so getIds and getItems follow the order of first selection.
         */
        private final Map<String, MailListItem<?>> selected = new LinkedHashMap<>();
        /**
         * An id is never in both collections at once: select removes it from the keys, and
         * selectKey skips ids that have items. This makes getSelectedCount count each id once.
         */
        private final Set<String> keys = new LinkedHashSet<>();

        /**
         * The selected item of the id, or null when the id has no selected item.
         */
        @Nullable
        public MailListItem<?> get(String id) {
            return selected.get(id);
        }

        public boolean isSelected(String id) {
            return selected.containsKey(id) || keys.contains(id);
        }

        boolean isKeyOnly(String id) {
            return keys.contains(id);
        }

        public int getSelectedCount() {
            return selected.size() + keys.size();
        }

        void select(MailListItem<?> item) {
            String id = item.getId().toString();
            // Removing the key first upgrades a restored id to a full entry and keeps the two
            // collections apart.
            keys.remove(id);
            selected.put(id, item);
        }

        void selectKey(String id) {
            if (!selected.containsKey(id)) {
                keys.add(id);
            }
        }

        void unselect(String id) {
            selected.remove(id);
            keys.remove(id);
        }

        void clear() {
            selected.clear();
            keys.clear();
        }

        /**
         * Keeps the selected ids that are in the list, with the list's items for them; keys
         * stay.
         */
        void retain(List<MailListItem<?>> items) {
            // Example: selected {a, b}, keys {c} and list [c, a] give selected {c, a} in list
            // order and no keys. b is dropped because it is not loaded. c gains its item, because
            // a key found in the list moves over.
            Map<String, MailListItem<?>> kept = new LinkedHashMap<>();
            for (MailListItem<?> item : items) {
                String id = item.getId().toString();
                if (selected.containsKey(id)) {
                    kept.put(id, item);
                } else if (keys.remove(id)) {
                    kept.put(id, item);
                }
            }
            // Replaced in one pass, so the kept entries take the list's order, not the order of
            // selection.
            selected.clear();
            selected.putAll(kept);
        }

        List<String> getIds() {
            List<String> ids = new ArrayList<>(selected.keySet());
            ids.addAll(keys);
            return ids;
        }

        List<MailListItem<?>> getItems() {
            return new ArrayList<>(selected.values());
        }
    }
}
