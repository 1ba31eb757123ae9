/*
 * Adapts a mail list that mixes three item kinds, MailMessage, MailThreadRepresentation and
 * MetaThread, to list rows by giving each kind its own ViewTypeFactory and encoding that factory's
 * index into the numeric view type. initViewTypeFactories fills two lookups, one from class to
 * entry and one from index to entry. getItemType goes from class to view type, and
 * createViewHolderViews goes from view type back to the factory. Click, long-click and avatar
 * listeners are built once as fields and handed to the factories. They route back through
 * companion functions that either toggle selection or, outside selection mode, report the opened
 * item to OnMailListItemSelectionListener. Swipe menus are built per position: mail items get
 * actions from the quick-action use cases, and meta threads get delete and unread actions.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import com.my.mail.R
import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.glasha.domain.enums.GrantsEnum
import ru.pelraro.glasha.utils.FolderGrantsManager
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.MailItem
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.MailListItemUniqueIdVisitor
import ru.pelraro.logic.content.MailListItemVisitor
import ru.pelraro.logic.content.OnMailItemSelectedListener
import ru.pelraro.logic.content.OnMailItemSelectedListener.SelectionChangedReason
import ru.pelraro.logic.content.impl.ActionBuilderImpl
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.fragments.CommonViewTypeFactoryCreator
import ru.pelraro.ui.fragments.ViewTypeFactoryCreator
import ru.pelraro.ui.fragments.adapter.mailholders.ItemViewHolder
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ItemViewType
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.ViewTypeFactory
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadActionListener
import ru.pelraro.ui.fragments.adapter.metathreads.StateManager
import ru.pelraro.ui.fragments.mailbox.MailsActionsFactory
import ru.pelraro.ui.fragments.mailbox.MailsListAnalytics
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.view.quickactions.ActionsAdapter
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter.ActionHolder
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter.ActionsAdapterImpl
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter.QuickActionsRecycler
import ru.pelraro.ui.quickactions.QuickActionInfoFactory
import ru.pelraro.ui.quickactions.QuickActionInfoProvider
import ru.pelraro.ui.quickactions.QuickActionOptionProvider
import ru.pelraro.ui.quickactions.QuickActionsSwipeToLeftUseCase
import ru.pelraro.ui.quickactions.QuickActionsSwipeToRightUseCase
import ru.pelraro.util.asserter.Assertions
import ru.pelraro.util.asserter.Descriptions
import ru.pelraro.util.log.Log
import ru.pelraro.util.sound.SoundService
import ru.pelraro.util.sound.Sounds

/**
 * Uses the adapter itself as the StateManager and as the default MailListStateProvider.
 * metaThreadActionListener is kept as a property because the companion's delete and unread
 * handlers reach it through the adapter. mailsListAnalytics is held only by the item click handler
 * and may be null, in which case header clicks are not reported.
 */
open class CommonMailListAdapter @JvmOverloads constructor(
    context: Context,
    errorDelegate: AccessibilityErrorDelegate?,
    listener: OnMailItemSelectedListener?,
    private val metaThreadActionListener: MetaThreadActionListener,
    presenterFactory: PresenterFactory,
    paymentPlatesPresenterFactory: PaymentPlatesPresenterFactory?,
    goToActionInMailsListHandler: GoToActionInMailsListHandler?,
    goToActionAnalyticTracker: GoToActionAnalyticTracker?,
    mailsListAnalytics: MailsListAnalytics? = null,
    private val defaultViewTypeFactoryCreator: ViewTypeFactoryCreator = CommonViewTypeFactoryCreator()
) : BaseMailMessagesAdapter<MailItemViewHolderViews>(context,
    AccessCallBackHolder(errorDelegate,
        null), listener,
    presenterFactory,
    paymentPlatesPresenterFactory,
    goToActionInMailsListHandler,
    goToActionAnalyticTracker),
    StateManager {
    /**
     * Shared data manager for this context, used by the action builder and by both swipe use
     * cases.
     */
    private val dataManager = CommonDataManager.getInstance(context)
    /**
     * One builder serves every checkAccess call, which reconfigures it before each performChecks.
     */
    private val actionBuilder: ActionBuilderImpl<ActionBuilderImpl<*>> = ActionBuilderImpl(context, dataManager)
    /**
     * Keyed by the exact runtime class, so an item whose class is a subclass of one of the three
     * registered classes finds no entry and getViewTypeForClass throws.
     */
    private val factoryEntriesByClass: MutableMap<Class<*>, FactoryEntry> = HashMap()
    /**
     * Keyed by FactoryEntry.index, the value createViewHolderViews recovers from a view type;
     * initViewTypeFactories puts into it without clearing it first.
     */
    private val factoryEntriesByViewType: SparseArray<FactoryEntry> = SparseArray()
    /**
     * Turns an item into the Long that getItemId returns as its stable id.
     */
    private val itemIdVisitor: MailListItemVisitor<Long> = MailListItemUniqueIdVisitor()
    /**
     * Optional; while null, ordinary item clicks open nothing through notifySelectionListener.
     */
    private var selectionListener: OnMailListItemSelectionListener? = null

    /**
     * Supplies the info for the meta-thread delete and unread actions and for both swipe use
     * cases.
     */
    private val quickActionInfoProvider =  QuickActionInfoFactory(context).create()
    private val quickActionOptionProvider = QuickActionOptionProvider(context)

    /**
     * These four listeners are created once per adapter and passed to the mail factories in
     * initViewTypeFactories, so all such rows share them; each forwards to a companion handler
     * together with this adapter.
     */
    private val itemClickHandler = MailHeaderAnalyticsClickListener(this, mailsListAnalytics)
    private val headerClickHandler = MailHeaderClickListener(this)
    private val avatarClickListener = MailListClickListener(this)
    private val longClickListener = MailListLongClickListener(this)

    /**
     * Resolved only from the item's runtime class, which also triggers lazy factory setup on first
     * use.
     */
    override fun getItemType(position: Int) =
        getViewTypeForClass(getItem(position).javaClass)

    /**
     * Tests for a missing entry in the selection map rather than calling isSelected.
     */
    override fun isItemUnselected(id: String): Boolean =
            selection[id] == null

    override fun setItemSelected(
        message: MailListItem<*>,
        selected: Boolean,
        notify: Boolean,
        reason: SelectionChangedReason
    ) {
        // Forwards to the base selection logic with its fourth flag fixed to false; MetaThread
        // selection changes arrive here through onSelectionChanged with notify set to true.
        selectItemInternal(message, selected, notify, false, reason)
    }

    override fun isItemChecked(message: MailListItem<*>): Boolean {
        return itemChecker.check(message)
    }

    override fun isItemSelected(id: String): Boolean {
        return selection.isSelected(id)
    }

    /**
     * Only MailMessage headers need folder access; a thread representation or meta thread can
     * always be selected as a header.
     */
    override fun canSelectHeader(header: MailListItem<*>): Boolean =
        if (header is MailMessage) {
            checkAccess(header)
        } else {
            true
        }

    /**
     * Only MailItem instances count as selectable here, whatever canSelectHeader says about
     * headers.
     */
    override fun isSelectableItem(item: MailListItem<*>): Boolean =
            item is MailItem<*>

    // Every factory owns a block of 4 view types, shifted by the adapter's view type offset
    fun getViewTypeForClass(itemClazz: Class<*>): Int {
        // When nothing is registered yet, this logs a warning carrying an exception for its stack
        // trace, installs the default creator's factories and then resolves normally. Example:
        // with entry index 1 and a viewTypeOffset of 100, the result is 104, and
        // createViewHolderViews maps any of 104 to 107 back to index 1.
        return if (factoryEntriesByClass.isEmpty()) {
            LOG.w("View type factories are not initialized",
                IllegalStateException())
            initViewTypeFactories(defaultViewTypeFactoryCreator)
            val entry = factoryEntriesByClass[itemClazz]
                    ?: throw RuntimeException("Cannot find view type factory for class $itemClazz")
            entry.index * 4 + viewTypeOffset
        } else {
            val entry = factoryEntriesByClass[itemClazz]
                    ?: throw RuntimeException("Cannot find view type factory for class $itemClazz")
            entry.index * 4 + viewTypeOffset
        }
    }

    /**
     * Unlike getViewTypeForClass, this does no lazy setup, so before initViewTypeFactories it
     * throws for every class.
     */
    fun getFactoryEntryForClass(clazz: Class<*>): FactoryEntry =
            factoryEntriesByClass[clazz]
                    ?: throw RuntimeException("Cannot find view type factory for class $clazz")

    /**
     * Read inside initViewTypeFactories, so an override affects only factories created after it is
     * in place; defaults to the adapter itself.
     */
    open val stateProvider: MailListStateProvider
        get() = this

    /**
     * Builds a new use case on each call; subclasses can override it to supply a different
     * right-swipe use case.
     */
    open fun createSwipeToRightUseCase(
        dataManager: CommonDataManager,
        qaInfoProvider: QuickActionInfoProvider,
        actionsFactory: MailsActionsFactory
    ): QuickActionsSwipeToRightUseCase = QuickActionsSwipeToRightUseCase(
        dataManager,
        qaInfoProvider,
        actionsFactory
    )

    /**
     * Also builds a fresh use case per call; actionsFactory comes from the base class.
     */
    open fun buildSwipeToLeftActions(message: MailItem<*>): List<ActionHolder> =
        QuickActionsSwipeToLeftUseCase(dataManager, quickActionInfoProvider, actionsFactory).getActions(
            message)

    /**
     * The right-swipe list also depends on the quick-action options, read from
     * quickActionOptionProvider at call time.
     */
    open fun buildSwipeToRightActions(message: MailItem<*>): List<ActionHolder> =
        createSwipeToRightUseCase(
            dataManager,
            quickActionInfoProvider,
            actionsFactory
        ).getActions(quickActionOptionProvider.options, message)

    public override fun getItemId(position: Int): Long {
        // Ids come from the unique-id visitor. If the position is out of range, a report with the
        // position, the item count and a log description goes to the asserter created for that
        // key, and the first item's id is returned instead; with an empty list that fallback
        // throws as well.
        return try {
            getItem(position).acceptVisitor(itemIdVisitor) as Long
        } catch (e: IndexOutOfBoundsException) {
            val applicationContext = context.applicationContext
            Assertions.createAsserterIfEnabled(applicationContext, "CommonMailListAdapterIndexOutOfBounds")
                    .report("IndexOutOfBoundsException while getting item id",
                            Descriptions.composite(Descriptions.constant("position: $position"),
                                    Descriptions.constant("Item count: $itemCount"),
                                    Descriptions.log(applicationContext)))
            getItem(0).acceptVisitor(itemIdVisitor) as Long
        }

    }

    /**
     * On a left swipe, a MailItem gets the swipe-to-left use case actions and a MetaThread gets
     * the delete and unread actions from buildQuickActions. Any other item gets an empty adapter,
     * so no actions show.
     */
    override fun createLeftActionsAdapter(position: Int, recycler: QuickActionsRecycler?): ActionsAdapter {
        val item = getItem(position)
        return when (item) {
            is MailItem<*> -> {
                ActionsAdapterImpl(buildSwipeToLeftActions(item), recycler)
            }
            is MetaThread -> {
                ActionsAdapterImpl(buildQuickActions(item), recycler)
            }
            else -> {
                ActionsAdapterImpl(emptyList(), recycler)
            }
        }
    }

    /**
     * Right swipe offers actions only for a MailItem; meta threads and every other item get an
     * empty list.
     */
    override fun createRightActionsAdapter(position: Int, recycler: QuickActionsRecycler?): ActionsAdapter {
        val item = getItem(position)
        return when (item) {
            is MailItem<*> -> {
                ActionsAdapterImpl(buildSwipeToRightActions(item), recycler)
            }
            else -> {
                ActionsAdapterImpl(emptyList(), recycler)
            }
        }
    }

    /**
     * Clears the class map and registers three new entries. FactoryEntry indices come from a
     * counter shared by all adapters that is never reset, so if one call yields indices 0, 1 and
     * 2, the next call anywhere yields 3, 4 and 5, and view types shift with them.
     */
    override fun initViewTypeFactories(creator: ViewTypeFactoryCreator) {
        factoryEntriesByClass.clear()
        val mailMessageFactoryEntry = FactoryEntry.createEntry(
            creator.createMailMessageFactory(
                context,
                stateProvider,
                avatarClickListener,
                longClickListener,
                itemClickHandler,
                headerClickHandler,
                presenterFactory,
                paymentPlatesPresenterFactory,
                goToActionInMailsListHandler,
                goToActionAnalyticTracker
            )
        )
        val threadRepresentationFactoryEntry = FactoryEntry.createEntry(
            creator.createThreadRepresentationFactory(
                context,
                stateProvider,
                avatarClickListener,
                longClickListener,
                itemClickHandler,
                headerClickHandler,
                presenterFactory,
                paymentPlatesPresenterFactory,
                goToActionInMailsListHandler,
                goToActionAnalyticTracker
            )
        )
        // Meta threads use a factory that receives the adapter in two argument positions and the
        // meta-thread action listener, but none of the shared click listeners.
        val threadFactoryEntry = FactoryEntry.createEntry(
            creator.createMetaThreadFactory(context, this,
                metaThreadActionListener, this)
        )
        // The classes registered here are the only item types getItemType can resolve.
        factoryEntriesByClass[MailMessage::class.java] = mailMessageFactoryEntry
        factoryEntriesByClass[MailThreadRepresentation::class.java] = threadRepresentationFactoryEntry
        factoryEntriesByClass[MetaThread::class.java] = threadFactoryEntry
        // The index map is keyed by entry index, not by view type; createViewHolderViews divides
        // the view type back down before looking it up.
        factoryEntriesByViewType.put(mailMessageFactoryEntry.index, mailMessageFactoryEntry)
        factoryEntriesByViewType.put(threadRepresentationFactoryEntry.index,
            threadRepresentationFactoryEntry)
        factoryEntriesByViewType.put(threadFactoryEntry.index, threadFactoryEntry)
    }

    fun setSelectionListener(listener: OnMailListItemSelectionListener?) {
        selectionListener = listener
    }

    /**
     * Pairs a factory with the index that fixes its block of view types.
     */
    class FactoryEntry private constructor(val index: Int, val factory: ViewTypeFactory) {

        companion object {
            /**
             * Shared by every adapter in the process, so indices are unique across all entries
             * ever created and keep growing.
             */
            private var counter = 0

            fun createEntry(factory: ViewTypeFactory): FactoryEntry {
                return FactoryEntry(counter++, factory)
            }
        }
    }

    /**
     * Meta-thread rows report their selection changes here, and those changes are applied with
     * notification turned on.
     */
    override fun onSelectionChanged(item: MetaThread, selected: Boolean, reason: SelectionChangedReason) {
        setItemSelected(item, selected, true, reason)
    }

    /**
     * Selection is enabled for every list using this adapter.
     */
    override fun isSelectionEnabled(): Boolean {
        return true
    }

    /**
     * Each of the four getters asks the factory for the current item's class for one layout
     * variant, then casts the result unchecked to the adapter's generic view type.
     */
    override fun getSimpleItemViewType(position: Int): ItemViewType<ItemViewHolder, MailItemViewHolderViews, MailListItem<*>> =
        getViewTypeFactory(position).createSimpleViewType() as ItemViewType<ItemViewHolder, MailItemViewHolderViews, MailListItem<*>>

    override fun getAvatarNotSnippetItemViewType(position: Int): ItemViewType<ItemViewHolder, MailItemViewHolderViews, MailListItem<*>> =
        getViewTypeFactory(position).createAvatarNotSnippetViewType() as ItemViewType<ItemViewHolder, MailItemViewHolderViews, MailListItem<*>>

    override fun getAvatarSnippetItemViewType(position: Int): ItemViewType<ItemViewHolder, MailItemViewHolderViews, MailListItem<*>> =
        getViewTypeFactory(position).createAvatarSnippetViewType() as ItemViewType<ItemViewHolder, MailItemViewHolderViews, MailListItem<*>>

    override fun getSnippetNotAvatarItemViewType(position: Int): ItemViewType<ItemViewHolder, MailItemViewHolderViews, MailListItem<*>> =
        getViewTypeFactory(position).createSnippetNotAvatarViewType() as ItemViewType<ItemViewHolder, MailItemViewHolderViews, MailListItem<*>>

    override fun createViewHolderViews(convertView: ViewGroup,
                                       viewType: Int): MailItemViewHolderViews? {
        // Inverts getViewTypeForClass with integer division, so all four view types in a factory's
        // block resolve to the same entry. For an index never put in the map, the lookup returns
        // null and the dereference fails.
        val factoryIndex = (viewType - viewTypeOffset) / 4
        return factoryEntriesByViewType[factoryIndex].factory.createViewHolderViews(convertView)
    }

    private fun getFactoryEntry(position: Int): FactoryEntry {
        return getFactoryEntryForClass(getItem(position).javaClass)
    }

    private fun getViewTypeFactory(position: Int): ViewTypeFactory {
        return getFactoryEntry(position).factory
    }

    override fun createMatcher(headerInfo: HeaderInfo): BaseMailMessagesAdapter.Matcher<MailListItem<*>> {
        return CommonMatcher(headerInfo)
    }

    /**
     * Reconfigures the shared action builder for the header's folder, with a pending access check
     * and no authorized-access check, then runs the checks. An AccessibilityException turns into
     * false; any other exception propagates.
     */
    private fun checkAccess(header: MailItem<*>): Boolean {
        return try {
            actionBuilder.withPendingAccessCheck(header.folderId)
            actionBuilder.withoutAuthorizedAccessCheck()
            actionBuilder.performChecks()
            true
        } catch (e: AccessibilityException) {
            false
        }
    }

    private fun hasFolderGrant(folderId: Long, grant: GrantsEnum): Boolean {
        return FolderGrantsManager.hasGrant(folderId, grant)
    }

    /**
     * Delete is offered for every meta thread outside the to-myself folder and is enabled only
     * when the folder grants REMOVE; unread is added only for unread threads. Example: an unread
     * thread in a folder without REMOVE gives a disabled delete followed by unread, while a read
     * thread in the to-myself folder gives an empty list.
     */
    private fun buildQuickActions(metaThread: MetaThread): List<ActionHolder> {
        return mutableListOf<ActionHolder>().apply {
            if (!ContextualMailBoxFolder.isToMyself(metaThread.folderId)) {
                val isEnabled = hasFolderGrant(metaThread.folderId, GrantsEnum.REMOVE)
                add(buildDeleteAction(metaThread, isEnabled))
            }
            if (metaThread.isUnread) {
                add(buildUnreadAction(metaThread))
            }
        }
    }

    /**
     * Clicking this action calls the meta-thread listener's onUnread for this thread.
     */
    private fun buildUnreadAction(metaThread: MetaThread): ActionHolder {
        return ActionHolder(quickActionInfoProvider.unreadInfo,
            MailThreadClickListener(this, metaThread))
    }

    /**
     * Uses the ActionHolder form with an enabled flag; clicking the action calls onDelete.
     */
    private fun buildDeleteAction(metaThread: MetaThread, isActionEnabled: Boolean): ActionHolder {
        return ActionHolder(quickActionInfoProvider.deleteInfo,
            isActionEnabled,
            MetaThreadActionClickListener(this, metaThread))
    }

    /**
     * Dispatches an opened row by item type to the matching callback with the holder's position;
     * with no listener, or an item of another type, nothing happens.
     */
    private fun notifySelectionListener(holder: MailHeaderViewHolder<*, *>) {
        val listener = selectionListener
        if (listener == null) {
            return
        }
        val item = holder.item
        if (item is MailMessage) {
            listener.onMessageSelected(item, holder.position)
        } else if (item is MailThreadRepresentation) {
            listener.onThreadRepresentationSelected(item, holder.position)
        } else if (item is MetaThread) {
            listener.onMetaThreadSelected(item, holder.position)
        }
    }

    /**
     * Handles avatar clicks and long clicks on a view. The view's tag must be the MailListItem,
     * and its R.id.mail_list tag must be a View whose own R.id.mail_list tag holds the row's Int
     * position, or the casts throw. The item's selection is flipped, the listener gets the counts
     * before and after, a selection sound plays, and only that row is redrawn.
     */
    private fun handleViewSelection(v: View, reason: SelectionChangedReason) {
        val item = v.tag as MailListItem<*>
        val previousCount = selection.selectedCount
        selectItem(item, !selection.isSelected(item.id.toString()), false, reason)
        val currentCount = selection.selectedCount
        SoundService.from(context).play(Sounds.selection())
        itemSelectedListener?.onItemSelectionChanged(previousCount,
            currentCount,
            reason,
            true)
        notifyItemChanged((v.getTag(R.id.mail_list) as View).getTag(R.id.mail_list) as Int)
    }

    /**
     * Performs the same toggle as handleViewSelection but starts from a holder, uses its adapter
     * position for the redraw and plays no sound; the callers play it themselves.
     */
    private fun toggleHolderSelection(holder: MailHeaderViewHolder<MailItemViewHolderViews, *>, reason: SelectionChangedReason) {
        val previousCount = selectedCount
        selectItem(holder.item, !selection.isSelected(holder.item.id.toString()), false, reason)
        val currentCount = selectedCount
        itemSelectedListener?.onItemSelectionChanged(previousCount,
            currentCount,
            reason,
            true)
        notifyItemChanged(holder.adapterPosition)
    }

    /**
     * Click target of a meta thread's delete action.
     */
    private class MetaThreadActionClickListener(
        private val adapter: CommonMailListAdapter,
        private val metaThread: MetaThread
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            handleDeleteClick(adapter, metaThread, view)
        }
    }

    /**
     * Click target of a meta thread's unread action.
     */
    private class MailThreadClickListener(
        private val adapter: CommonMailListAdapter,
        private val metaThread: MetaThread
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            handleUnreadClick(adapter, metaThread, view)
        }
    }

    /**
     * Long click on a row view; the event is always consumed.
     */
    private class MailListLongClickListener(private val adapter: CommonMailListAdapter) : View.OnLongClickListener {

        override fun onLongClick(v: View): Boolean {
            return handleLongItemClick(adapter, v)
        }
    }

    /**
     * Ordinary row click; the analytics object may be null.
     */
    private class MailHeaderAnalyticsClickListener(
        private val adapter: CommonMailListAdapter,
        private val analytics: MailsListAnalytics?
    ) : ItemClickListener<MailHeaderViewHolder<MailItemViewHolderViews, MailListItem<*>>> {

        override fun onItemClick(holder: MailHeaderViewHolder<MailItemViewHolderViews, MailListItem<*>>) {
            handleItemClick(adapter, analytics, holder)
        }
    }

    /**
     * Runs handleHeaderLongClick, which closes any open item and toggles the row's selection.
     */
    private class MailHeaderClickListener(private val adapter: CommonMailListAdapter) : ItemClickListener<MailHeaderViewHolder<MailItemViewHolderViews, MailListItem<*>>> {

        override fun onItemClick(holder: MailHeaderViewHolder<MailItemViewHolderViews, MailListItem<*>>) {
            handleHeaderLongClick(adapter, holder)
        }
    }

    /**
     * Avatar click, which toggles the selection of the tapped row.
     */
    private class MailListClickListener(private val adapter: CommonMailListAdapter) : View.OnClickListener {

        override fun onClick(view: View) {
            handleAvatarClick(adapter, view)
        }
    }

    /**
     * Receives the item that a click opens outside selection mode, with one method per registered
     * item type.
     */
    interface OnMailListItemSelectionListener {
        fun onMessageSelected(mailMessage: MailMessage, position: Int)
        fun onMetaThreadSelected(metaThread: MetaThread, position: Int)
        fun onThreadRepresentationSelected(representation: MailThreadRepresentation, position: Int)
    }

    companion object {
        private val LOG = Log.getLog(CommonMailListAdapter::class.java)

        /**
         * Private bridge that lets the public handlers below reach the adapter's private selection
         * logic.
         */
        private fun handleViewSelection(adapter: CommonMailListAdapter,
                                        v: View,
                                        reason: SelectionChangedReason) {
            adapter.handleViewSelection(v, reason)
        }

        /**
         * JvmStatic together with JvmName exposes these handlers to Java as static methods under
         * the on-prefixed names, such as CommonMailListAdapter.onAvatarClick.
         */
        @JvmStatic @JvmName("onAvatarClick")
        fun handleAvatarClick(adapter: CommonMailListAdapter, v: View) {
            handleViewSelection(adapter, v, SelectionChangedReason.AVATAR_CLICK)
        }

        @JvmStatic @JvmName("onLongItemClick")
        fun handleLongItemClick(adapter: CommonMailListAdapter, v: View): Boolean {
            handleViewSelection(adapter, v, SelectionChangedReason.LONG_ITEM_CLICK)
            // Returning true marks the long click as handled.
            return true
        }

        @JvmStatic @JvmName("onItemClick")
        fun handleItemClick(adapter: CommonMailListAdapter,
                                    analytics: MailsListAnalytics?,
                                    holder: MailHeaderViewHolder<MailItemViewHolderViews, *>) {
            // Outside selection mode, a click closes any open item, starts the new-message
            // performance trace and reports the item to the selection listener and to analytics.
            // In selection mode, holder.selected first records whether anything was selected
            // before the toggle, and it is recomputed afterwards only if that was false. Example:
            // with 0 selected, the toggle brings the count to 1 and selected ends true; with 1
            // selected and this row toggled off, selected stays true although the count is now 0.
            if (!adapter.isInSelectionMode()) {
                adapter.closeOpenItem()
                PerformanceMonitor.getInstance(adapter.context).newMessageTrace.start()
                adapter.notifySelectionListener(holder)
                analytics?.onHeaderClicked(holder)
            } else {
                holder.selected = adapter.selection.selectedCount > 0
                adapter.toggleHolderSelection(holder, SelectionChangedReason.ITEM_CLICK)
                SoundService.from(adapter.context).play(Sounds.selection())
                if (!holder.selected) {
                    holder.selected = adapter.selection.selectedCount > 0
                }
            }
        }

        @JvmStatic @JvmName("onUnreadActionClick")
        fun handleUnreadClick(adapter: CommonMailListAdapter,
                                      metaThread: MetaThread,
                                      view: View) {
            // The view argument is not used; only the thread is forwarded.
            adapter.metaThreadActionListener.onUnread(metaThread)
        }

        @JvmStatic @JvmName("onDeleteActionClick")
        fun handleDeleteClick(adapter: CommonMailListAdapter,
                                      metaThread: MetaThread,
                                      view: View) {
            // Like the unread handler, this forwards only the thread, here to onDelete.
            adapter.metaThreadActionListener.onDelete(metaThread)
        }

        @JvmStatic @JvmName("onHeaderLongClick")
        fun handleHeaderLongClick(adapter: CommonMailListAdapter,
                                          holder: MailHeaderViewHolder<MailItemViewHolderViews, *>) {
            // Closes any open item before toggling, and marks the holder selected whatever the
            // toggle did.
            adapter.closeOpenItem()
            adapter.toggleHolderSelection(holder, SelectionChangedReason.LONG_ITEM_CLICK)
            SoundService.from(adapter.context).play(Sounds.selection())
            holder.selected = true
        }
    }
}
