/*
 * Loads the mail list of one container and keeps a listener up to date. Items are read from a
 * local cache through the repository. Network refreshes and load-more requests report header
 * events, and their outcome becomes a refresh result, which in turn yields a list state type and a
 * header. load(callback) must come first: it stores the callback, registers for content changes
 * and reads the cache. release() cancels pending tasks, unregisters, stops pulse collection and
 * drops the callback. Changes are pushed as AdapterState snapshots through postAdapterState, which
 * does nothing until a cache read has filled the items holder.
 */
package ru.pelraro.logic.usecase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import ru.pelraro.data.cmd.imap.ImapActivationStateProvider
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.dao.ContentObserver
import ru.pelraro.data.dao.ObservableContent
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AttemptingTask
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.HeaderEventError
import ru.pelraro.logic.content.MailItemListState
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.UseCaseAccessor
import ru.pelraro.logic.event.AnimatedEmptyState
import ru.pelraro.logic.eventcache.descriptor.MailItemsListDescriptor
import ru.pelraro.logic.repository.LoadEntitiesListener
import ru.pelraro.logic.repository.MailEntityRepository
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.plate.PlateProvider
import ru.pelraro.portal.plate.PlateState
import ru.pelraro.ui.fragments.mailbox.MailListHeaderManager
import ru.pelraro.ui.fragments.mailbox.MailListStateManager
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "LoadItemsUseCase")
open class LoadItemsUseCase<ContainerID>(
    accessor: UseCaseAccessor,
    private val content: ObservableContent,
    private val limit: Int,
    protected val containerId: ContainerID,
    private val metaThreadAllowed: Boolean,
    private val repository: MailEntityRepository<ContainerID, List<MailListItem<*>>>,
    private val pulseOnEmptyStateEnabled: Boolean,
    private val animatedEmptyState: Boolean,
    private val imapActivationStateProvider: ImapActivationStateProvider
) : AccessUseCase(accessor), ContentObserver, UseCase<LoadItemsUseCase.Listener> {

    /**
     * Calls arrive through the stored DataManager.Callback. onStateInvalidated is sent only from
     * handleLoadError, when the device is offline or the error is NULL, ERROR or
     * ERROR_RETRY_LIMIT_EXCEEDED.
     */
    interface Listener {
        fun onRefreshingChanged(isRefreshInProgress: Boolean)
        fun onAdapterStateChanged(adapterState: AdapterState)
        fun onStateInvalidated()
        fun onAdsStateChanged(adsState: StateForAds)
        fun onListStateChanged(listState: MailItemListState)
    }

    companion object {
        private val log = Log.getLog(LoadItemsUseCase::class.java)
    }

    /**
     * Null before load(callback) and after release(). Every delivery goes through the handle
     * extension, which logs a warning instead of calling when it is null.
     */
    private var callback: DataManager.Callback<Listener>? = null
    /**
     * Kept so that deliverLoaded can replay the current indicator state with each cache result.
     */
    private var refreshing = false
    /**
     * Null until the first cache read completes, and again after reset(). While null,
     * postAdapterState sends nothing and createEmptyState returns null.
     */
    private var itemsHolder: ItemsHolder? = null
    private var emptyState: AnimatedEmptyState? = null
    private var plateState: PlateState? = null
    private var pulseJob: Job? = null

    private val executor = AttemptingTask.Executor()
    /**
     * The pulse plate state is handed to the adapter only when the last built empty state has type
     * EMPTY; in any other case it is null.
     */
    private val emptyPlateState
        get() = if (emptyState?.content?.type == MailListStateManager.State.Type.EMPTY) plateState else null

    /**
     * Number of items each cache read asks for. loadMore raises it to offset plus limit, and
     * reset() sets it back to limit. For example, with limit 20, loadMore(40) makes later cache
     * reads request 60 items.
     */
    private var loadLimit = limit

    /**
     * Stays NONE until the first refresh or load-more outcome arrives, and no empty state is built
     * while it is NONE.
     */
    private var refreshResult = RefreshResult.NONE

    private var listState = MailItemListState.EMPTY

    private val scope: CoroutineScope = MainScope()

    /**
     * Shared with every ItemsHolder, which uses it to hash lists. It is also used to copy incoming
     * lists.
     */
    private val listDescriptor = MailItemsListDescriptor()

    /**
     * pulseJob is cleared even when the job has already finished. An empty cache result with a
     * zero server count can then start collection again.
     */
    private fun cancelPulseJob() {
        val job = pulseJob
        if (job?.isActive == true) {
            job.cancel()
        }
        pulseJob = null
    }

    private fun deliverAdapterState(callee: Listener) {
        val items = itemsHolder?.items.orEmpty()
        val hasMoreItems = listState.hasMoreItems
        val hasLoadedItems = listState.hasAnyLocalItems
        val pullToRefreshState = refreshResult
        // This call runs before emptyPlateState is read, so the plate decision is based on the
        // empty state built just now.
        val emptyState = updateEmptyState()
        callee.onAdapterStateChanged(
            AdapterState(
                items,
                hasMoreItems,
                hasLoadedItems,
                pullToRefreshState,
                emptyState,
                emptyPlateState
            )
        )
    }

    /**
     * Returns null when Portal has no PlateProvider. pulseJob then stays null, and the next
     * qualifying cache read tries again. Each emitted plate state is stored and a new adapter
     * state is posted.
     */
    private fun startCollectingPulse(): Job? {
        val plateProvider = Portal.get.get(PlateProvider::class.java)
        if (plateProvider == null) {
            log.w("Pulse plate provider is null")
            return null
        }
        return scope.launch {
            log.i("Start collecting pulse")
            plateProvider.state.collect { plateState ->
                log.i("Collected pulse state: $plateState")
                this@LoadItemsUseCase.plateState = plateState
                postAdapterState()
            }
            log.i("Collecting pulse has finished")
        }
    }

    /**
     * A refresh requests the base page size limit, not the grown loadLimit. The plain listener is
     * wrapped so the repository can call it as a DataManager.Callback.
     */
    private fun performTaskLoad(
        requestInitiator: RequestInitiator,
        task: AttemptingTask,
        holder: AccessCallBackHolder
    ) {
        repository.refresh(
            holder,
            containerId,
            requestInitiator,
            limit,
            wrapListener(createRefreshListener(task))
        )
    }

    /**
     * On success the cache is read again; since loadMore has already raised loadLimit, that read
     * covers the new page. NOT_MODIFIED also rereads the cache, and handleLoadError then maps it
     * to SUCCESS.
     */
    private fun createLoadMoreListener() = object : DataManager.HeaderEventListener {

        override fun onHeaderEvent(checkNewCount: Long) {
            log.d("GetMore successful")
            loadFromCache()
            onItemsLoaded()
            updateRefreshResult(RefreshResult.SUCCESS)
        }

        override fun onHeaderEventError(error: HeaderEventError, hasInternetConnection: Boolean) {
            if (error == HeaderEventError.NOT_MODIFIED) {
                log.i("GetMore result=NOT_MODIFIED")
                loadFromCache()
                onItemsLoaded()
            } else {
                log.w("GetMore error=$error")
            }
            handleLoadError(error, hasInternetConnection)
        }
    }

    /**
     * Both outcomes run onItemsLoaded and clear the refreshing flag. When the error is
     * IMAP_ACTIVATION_NOT_READY, the same attempting task is asked to schedule another attempt.
     */
    private fun createRefreshListener(task: AttemptingTask) =
        object : DataManager.HeaderEventListener {

            override fun onHeaderEvent(checkNewCount: Long) {
                log.d("Items refreshed successfully")
                onItemsLoaded()
                setRefreshing(false)
                updateRefreshResult(RefreshResult.SUCCESS)
            }

            override fun onHeaderEventError(error: HeaderEventError, hasInternetConnection: Boolean) {
                log.w("Items refresh error: $error")
                onItemsLoaded()
                setRefreshing(false)
                handleLoadError(error, hasInternetConnection)
                if (error == HeaderEventError.IMAP_ACTIVATION_NOT_READY) {
                    task.scheduleNextAttempt()
                }
            }
        }

    private fun createEntitiesListener() = LoadEntitiesListener { countOnServer, items, listState ->
        log.d("Load from cache completed")
        // The pulse is started at most once while pulseJob is set, and only when the server
        // reports zero messages for the container.
        if (pulseOnEmptyStateEnabled && pulseJob == null && countOnServer == 0L) {
            pulseJob = startCollectingPulse()
        }
        // An equal list keeps the existing holder, so the stored items are not replaced. The
        // holder keeps the descriptor's copy, while the listener receives the list as it arrived.
        if (itemsHolder?.isSameItems(items) != true) {
            val stableList = listDescriptor.copy(items)
            itemsHolder = ItemsHolder(stableList, listDescriptor)
        }
        this.listState = listState
        callback.handle("Unable to handle loaded data") {
            deliverLoaded(items, countOnServer, listState, it)
        }
    }

    /**
     * Errors map to refresh results as follows. IMAP_ACTIVATION_NOT_READY gives
     * IMAP_ACTIVATION_IN_PROGRESS even when offline. NOT_MODIFIED, CANCELED and NOT_EXECUTED count
     * as SUCCESS. When online, a command error gives ERROR_CAN_RETRY, FOLDER_ACCESS_DENIED leaves
     * the result unchanged and posts nothing, and any other error gives ERROR_UNEXPECTED. When
     * offline, the rest give ERROR_NO_NETWORK.
     */
    private fun handleLoadError(error: HeaderEventError, hasInternetConnection: Boolean) {
        if (error == HeaderEventError.IMAP_ACTIVATION_NOT_READY) {
            updateRefreshResult(RefreshResult.IMAP_ACTIVATION_IN_PROGRESS)
        } else if (error == HeaderEventError.NOT_MODIFIED
            || error == HeaderEventError.CANCELED
            || error == HeaderEventError.NOT_EXECUTED
        ) {
            updateRefreshResult(RefreshResult.SUCCESS)
        } else if (hasInternetConnection) {
            if (error.isCommandError) {
                updateRefreshResult(RefreshResult.ERROR_CAN_RETRY)
            } else if (error != HeaderEventError.FOLDER_ACCESS_DENIED) {
                updateRefreshResult(RefreshResult.ERROR_UNEXPECTED)
            }
        } else {
            updateRefreshResult(RefreshResult.ERROR_NO_NETWORK)
        }
        // This check is independent of the mapping above. For example, CANCELED while offline sets
        // SUCCESS and still invalidates the listener's state.
        if (!hasInternetConnection || error == HeaderEventError.NULL ||
            error == HeaderEventError.ERROR ||
            error == HeaderEventError.ERROR_RETRY_LIMIT_EXCEEDED
        ) {
            callback.handle("Unable to handle event") {
                it.onStateInvalidated()
            }
        }
    }

    /**
     * Adapts a plain listener into a callback that passes that listener to whatever call it is
     * given.
     */
    private fun <L : Any> wrapListener(listener: L): DataManager.Callback<L> {
        return DataManager.Callback { call -> call.call(listener) }
    }

    private fun <T: Any> DataManager.Callback<T>?.handle(messageIfNull: String, call: (T) -> Unit) {
        if (this != null) {
            handle(call)
        } else {
            log.w("$messageIfNull: callback is null")
        }
    }

    /**
     * IMAP activation takes priority over everything else. Without animation, the empty state
     * needs no local items and no more items to fetch. With animation, having no local items is
     * enough, and an error result turns it into CONNECTION_ERROR. For example, with no local
     * items, hasMoreItems true and ERROR_NO_NETWORK, animated mode gives CONNECTION_ERROR while
     * plain mode gives MAIL_LIST.
     */
    private fun buildState(
        refreshResult: RefreshResult,
        listState: MailItemListState
    ): MailListStateManager.State {
        val isEmpty = !listState.hasAnyLocalItems
        val shouldShowEmptyState = if (animatedEmptyState) {
            isEmpty
        } else {
            isEmpty && !listState.hasMoreItems
        }
        val isError = (refreshResult == RefreshResult.ERROR_NO_NETWORK ||
                refreshResult == RefreshResult.ERROR_UNEXPECTED ||
                refreshResult == RefreshResult.ERROR_CAN_RETRY)
        val type = when {
            refreshResult == RefreshResult.IMAP_ACTIVATION_IN_PROGRESS -> {
                MailListStateManager.State.Type.WAIT_FOR_IMAP
            }
            shouldShowEmptyState -> {
                if (isError && animatedEmptyState) {
                    MailListStateManager.State.Type.CONNECTION_ERROR
                } else {
                    MailListStateManager.State.Type.EMPTY
                }
            }
            else -> {
                MailListStateManager.State.Type.MAIL_LIST
            }
        }
        return MailListStateManager.State(type, stateHash())
    }

    /**
     * Taken from the use case's hashCode rather than from the type or the items.
     */
    private fun stateHash(): Int = hashCode()

    /**
     * In animated mode any state other than MAIL_LIST gets no header. Otherwise the header follows
     * only the refresh result.
     */
    private fun resolveHeader(
        refreshResult: RefreshResult,
        state: MailListStateManager.State
    ): MailListHeaderManager.Header {
        val isEmptyState = state.type != MailListStateManager.State.Type.MAIL_LIST

        return if (animatedEmptyState && isEmptyState) {
            MailListHeaderManager.Header.NONE
        } else {
            when (refreshResult) {
                RefreshResult.ERROR_NO_NETWORK -> {
                    MailListHeaderManager.Header.NO_CONNECTION
                }
                RefreshResult.ERROR_CAN_RETRY,
                RefreshResult.ERROR_UNEXPECTED -> {
                    MailListHeaderManager.Header.CONNECTION_ERROR
                }
                RefreshResult.IMAP_ACTIVATION_IN_PROGRESS,
                RefreshResult.SUCCESS,
                RefreshResult.NONE -> {
                    MailListHeaderManager.Header.NONE
                }
            }
        }
    }

    /**
     * Clears the stored empty state and returns null until there is both a refresh outcome and a
     * loaded items holder.
     */
    protected open fun createEmptyState(): AnimatedEmptyState? {
        if (refreshResult == RefreshResult.NONE ||
            itemsHolder == null
        ) {
            emptyState = null
            return null
        }
        val state = buildState(refreshResult, listState)
        val header = resolveHeader(refreshResult, state)
        return AnimatedEmptyState(state, header)
    }

    fun load() {
        log.i("Load items requested")
        scheduleLoad(RequestInitiator.STANDARD)
    }

    /**
     * loadLimit grows first so that cache reads triggered by the fetch include the new page. The
     * request itself asks for just one page, limit items, starting at offset.
     */
    fun loadMore(offset: Int) {
        log.i("Load more requested")
        loadLimit = offset + limit
        this.requestLoadMore(offset, limit)
    }

    /**
     * Overrides that fetch differently can call advanceOffset to keep later cache reads the same
     * size.
     */
    protected open fun requestLoadMore(offset: Int, limit: Int) {
        performAction { fetchMoreItems(it, offset, limit) }
    }

    protected fun advanceOffset(offset: Int) {
        loadLimit = offset + limit
    }

    private fun loadFromCache() {
        performAction { loadEntities(it) }
    }

    /**
     * The callback is stored before anything is posted, so deliveries have a target. The adapter
     * state is posted only when the holder survives from an earlier load; otherwise the cache read
     * posts it.
     */
    override fun load(callback: DataManager.Callback<Listener>?) {
        log.i("Observe load items use case")
        this.callback = callback
        content.observe(this)
        postAdapterState()
        loadFromCache()
    }

    /**
     * The indicator turns on before the request is queued, and the refresh listener turns it off
     * on either outcome.
     */
    fun refreshItems() {
        log.i("Refresh load items requested")
        setRefreshing(true)
        scheduleLoad(RequestInitiator.MANUAL)
    }

    private fun updateEmptyState(): AnimatedEmptyState? {
        return createEmptyState().also {
            emptyState = it
        }
    }

    /**
     * While IMAP activation is in progress, any result passed in is replaced by
     * IMAP_ACTIVATION_IN_PROGRESS.
     */
    private fun updateRefreshResult(refreshResult: RefreshResult) {
        log.d("Refresh result changed: $refreshResult")
        if (imapActivationStateProvider.isImapActivationInProgress) {
            this.refreshResult = RefreshResult.IMAP_ACTIVATION_IN_PROGRESS
        } else {
            this.refreshResult = refreshResult
        }
        postAdapterState()
    }

    private fun setRefreshing(isRefreshing: Boolean) {
        refreshing = isRefreshing
        callback.handle("Unable to update refresh state") {
            it.onRefreshingChanged(isRefreshing)
        }
    }

    private fun deliverLoaded(
        value: List<MailListItem<*>>,
        countOnServer: Long,
        listState: MailItemListState,
        callee: Listener
    ) {
        // The adapter state goes out first, then the refreshing flag, the counts for ads and the
        // list state, all to the same listener.
        postAdapterState()
        callee.onRefreshingChanged(refreshing)
        callee.onAdsStateChanged(StateForAds(value.size, countOnServer))
        callee.onListStateChanged(listState)
    }

    private fun postAdapterState() {
        // Without loaded items there is nothing meaningful to show, so the whole snapshot is
        // skipped.
        if (itemsHolder == null) {
            return
        }
        callback.handle("Unable to post adapter state") {
            deliverAdapterState(it)
        }
    }

    override fun release() {
        log.i("Release load items use case")
        // Pending and rescheduled load tasks are cancelled first, so they stop reaching the
        // repository. Content observation and pulse collection then end, and dropping the callback
        // silences any later results.
        executor.cancelAll()
        content.release(this)
        cancelPulseJob()
        callback = null
    }

    override fun getContentTypes(): Array<String> {
        return repository.getContentTypes()
    }

    override fun onContentChanged() {
        log.d("Content was changed, load from cache")
        loadFromCache()
    }

    /**
     * The executor provides the AttemptingTask that the refresh listener uses to retry while IMAP
     * activation is not ready.
     */
    private fun scheduleLoad(requestInitiator: RequestInitiator) {
        executor.execute { task ->
            startRequest(requestInitiator, task)
        }
    }

    private fun startRequest(requestInitiator: RequestInitiator, task: AttemptingTask) =
        performAction { performTaskLoad(requestInitiator, task, it) }

    private fun loadEntities(holder: AccessCallBackHolder) {
        repository.loadFromCache(
            holder,
            containerId,
            metaThreadAllowed,
            loadLimit,
            createEntitiesListener()
        )
    }

    private fun fetchMoreItems(holder: AccessCallBackHolder, offset: Int, limit: Int) =
        repository.loadMore(
            holder,
            containerId,
            RequestInitiator.MANUAL,
            offset,
            limit,
            wrapListener(createLoadMoreListener())
        )

    /**
     * Runs after every refresh outcome and after a load-more success or NOT_MODIFIED. It always
     * runs before the refresh result is updated.
     */
    protected open fun onItemsLoaded() {
        // do nothing in base class
    }

    /**
     * Starts the list over: the items loaded so far and the last refresh result are dropped and
     * the items are read again from the cache.
     */
    open fun reset() {
        // A null holder makes createEmptyState return null and blocks posting until the cache read
        // below delivers items again. The cache read also returns to a single page of limit items.
        itemsHolder = null
        refreshResult = RefreshResult.NONE
        listState = MailItemListState.EMPTY
        loadLimit = limit
        loadFromCache()
    }

    /**
     * The hash of the kept list is computed once. A comparison checks the hash first, and the full
     * list equality runs only when the hashes match.
     */
    private class ItemsHolder(
        val items: List<MailListItem<*>>,
        private val listDescriptor: MailItemsListDescriptor
    ) {
        private val cachedHash = listDescriptor.hashCode(items)

        fun isSameItems(itemsToCompare: List<MailListItem<*>>): Boolean =
            cachedHash == listDescriptor.hashCode(itemsToCompare) && items == itemsToCompare
    }
}
