/*
 * Runs the metasearch screen. User actions such as typing, picking a vertical, tapping headers,
 * history, suggests or the spellchecker become load calls, and every one of those calls passes
 * through loadData. loadData records the requested type, cancels the previous load and runs the
 * interactor request on the IO dispatcher. The loaders return nothing: results arrive through the
 * interactor's observeResults flow, and showResult maps each one into a SearchViewState for its
 * result type. Shared mutable state (currentQuery, resultType, resultData and the job fields) is
 * written both from UI callbacks and from viewModelScope coroutines, and mail filters live in a
 * nested MailFiltersViewModel.
 */
package ru.pelraro.search.metasearch.ui.search

import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collect
import ru.pelraro.search.common.extension.toLiveData
import ru.pelraro.search.common.livedata.SingleEventLiveData
import ru.pelraro.search.common.log.Log
import ru.pelraro.search.common.navigation.OpenUrlHandler
import ru.pelraro.search.common.ui.paging.PagingHelper
import ru.pelraro.search.metasearch.R
import ru.pelraro.search.metasearch.data.cache.ListenableSearchCache
import ru.pelraro.search.metasearch.data.capability.LaunchModeManager
import ru.pelraro.search.metasearch.data.interactor.SearchInteractor
import ru.pelraro.search.metasearch.data.model.SearchResult
import ru.pelraro.search.metasearch.data.model.SearchResultData
import ru.pelraro.search.metasearch.data.model.SearchResultType
import ru.pelraro.search.metasearch.data.provider.PagingDataProvider
import ru.pelraro.search.metasearch.ui.OpenedFrom
import ru.pelraro.search.metasearch.ui.VerticalController
import ru.pelraro.search.metasearch.ui.mailfilters.AdvancedMailFiltersCallback
import ru.pelraro.search.metasearch.ui.mailfilters.MailFiltersViewModel
import ru.pelraro.search.metasearch.util.analytics.AnalyticsSearchInputActionFrom
import ru.pelraro.search.metasearch.util.analytics.AnalyticsSubmitType
import ru.pelraro.search.metasearch.util.analytics.AnalyticsVertical
import ru.pelraro.search.metasearch.util.analytics.SearchScreenAnalyticsHelper
import ru.pelraro.ui.advancedfiltersview.AdvancedFiltersView

/**
 * The optional handlers are called with ?.invoke, so when a handler is null the matching click
 * only reports analytics.
 */
internal class SearchViewModel(
    private val verticalController: VerticalController,
    private val searchInteractor: SearchInteractor,
    private val searchResultUiMapper: SearchResultUiMapper,
    private val searchAnalytics: SearchScreenAnalyticsHelper,
    private val launchModeManager: LaunchModeManager,
    private val openUrlHandler: OpenUrlHandler?,
    private val openContactHandler: ((String, String, String) -> Unit)?,
    private val openCloudFileHandler: ((String, String, Boolean) -> Unit)?,
    advancedMailFiltersCallback: AdvancedMailFiltersCallback?,
    private val openMailLetterHandler: ((SearchResultUi.MailLetter) -> Unit)?
) : ViewModel() {

    private val stateLiveData = MutableLiveData<SearchViewState>()
    private val loadingLiveData = MutableLiveData<Boolean>()
    private val emptyStateEvent = SingleEventLiveData<Unit>()
    private val offlineNotifEvent = SingleEventLiveData<Boolean>()
    private val queryLiveData = MutableLiveData<String>()
    private val resetEvent = SingleEventLiveData<Unit>()
    private val messageEvent = SingleEventLiveData<Int>()
    /**
     * Receives reloadMail as its callback. The getters below forward its LiveData and read the
     * property again on each access.
     */
    private val mailFiltersViewModel = MailFiltersViewModel(
        searchAnalytics,
        advancedMailFiltersCallback,
        ::reloadMail
    )

    val filtersResetLiveData get() = mailFiltersViewModel.resetState
    val datesRangeLiveData get() = mailFiltersViewModel.datesRange
    val folderDataLiveData get() = mailFiltersViewModel.folderData
    val transactionDataLiveData get() = mailFiltersViewModel.transactionData
    /**
     * Read-only views of the private mutable holders; only this class writes to them.
     */
    val viewState = stateLiveData.toLiveData()
    val loadingState = loadingLiveData.toLiveData()
    val emptyStateLiveData = emptyStateEvent.toLiveData()
    val resetLiveData = resetEvent.toLiveData()
    val offlineNotifLiveData = offlineNotifEvent.toLiveData()
    val messageLiveData = messageEvent.toLiveData()
    val queryLiveData2 = queryLiveData.toLiveData()
    val mailFiltersState get() = mailFiltersViewModel.state

    /**
     * Last spellchecker block set by showResult; onSpellcheckerClicked does nothing while it is
     * null.
     */
    private var spellchecker: SearchResult.Spellchecker? = null
    /**
     * Whether the latest loadData call was a paging call; reloadResults repeats that mode unless
     * pull-to-refresh clears it.
     */
    private var isPagingLoad = false
    /**
     * Set from each collected result and cleared at the start of every load, so showEmptyState
     * shows the offline notice only when the latest result was offline and no newer load has
     * started.
     */
    private var isOffline = false
    /**
     * Replaced by saveQuery, never mutated; each replacement built with QueryRequest(text) draws a
     * new random requestId.
     */
    private var currentQuery = QueryRequest("")
    private var resultType = SearchResultType.HISTORY
    private var resultData = SearchResultData(currentQuery.requestId, "", resultType, false)
    /**
     * Keyed by result type and query text, not by request id. Only markQueryLoaded writes entries,
     * always as true, and isQueryLoaded treats a missing key as false.
     */
    private val loadedQueries = HashMap<Pair<SearchResultType, String>, Boolean>()
    /**
     * The single in-flight load: loadData cancels it, maybeLoadNextPage refuses to page while it
     * is active, and the cache listener joins it.
     */
    private var dataJob: Job? = null
    private var loadingJob: Job? = null
    private var pagingHideJob: Job? = null
    private var offlineNotifJob: Job? = null
    /**
     * Holds the load and error timestamps and intervals that maybeLoadNextPage uses to throttle
     * paging; loadData reports each success and failure to it.
     */
    private val pagingHelper = PagingHelper(4, 3000L, 200L)
    private val cacheChangedListener = object : ListenableSearchCache.OnCacheChangedListener {

        // Waits for any in-flight load to finish first, so the refresh does not cancel it halfway.
        // It then reruns the current query with isCacheUpdate set, for FULL and MAIL when
        // containsMailData accepts the current type.
        override suspend fun onCacheChanged() {
            dataJob?.join()

            if (resultType.containsMailData()) {
                when (resultType) {
                    SearchResultType.FULL -> loadFullResults(currentQuery, isCacheUpdate = true)
                    SearchResultType.MAIL -> loadMail(currentQuery, isCacheUpdate = true)
                    else -> error("Cache updating not supported for $resultType")
                }
            }
        }
    }

    var openedFrom = OpenedFrom.MAIL

    /**
     * Order: start the initial history or contacts load, begin collecting results, register the
     * cache listener, then emit a reset event.
     */
    init {
        loadInitialData()
        observeData()
        searchInteractor.addCacheChangedListener(cacheChangedListener)
        emitReset()
    }

    /**
     * Always uses a fresh empty QueryRequest instead of currentQuery and reports no analytics
     * vertical.
     */
    private fun loadHistory() {
        loadData(isPaging = false, SearchResultType.HISTORY, AnalyticsSearchInputActionFrom.SEARCH_HISTORY, null) {
            searchInteractor.loadHistory(QueryRequest())
        }
    }

    /**
     * Mail filters are reset first. A blank query falls back to the initial history or contacts
     * list; any other query loads suggests.
     */
    private fun onQuerySubmitted(queryRequest: QueryRequest) {
        mailFiltersViewModel.reset()
        if (queryRequest.query.isBlank()) {
            loadInitialData()
        } else {
            loadSuggests(queryRequest)
        }
    }

    /**
     * The text is trimmed before comparing, so "  cat " after "cat" does nothing. A real change
     * stores a new QueryRequest with a new request id, then loads suggests or the initial data.
     */
    fun onQueryChanged(newQuery: String) {
        val query = newQuery.trim()
        if (query != currentQuery.query) {
            saveQuery(QueryRequest(query))
            onQuerySubmitted(currentQuery)
        }
    }

    /**
     * Repeats the load for the current result type. Pull-to-refresh clears isPagingLoad, so FULL,
     * SITES and MAIL reload as a first load instead of repeating a page request; the other types
     * ignore the paging flag.
     */
    fun reloadResults(isPullToRefresh: Boolean = false) {
        if (isPullToRefresh) {
            this.isPagingLoad = false
        }

        when (resultType) {
            SearchResultType.FULL ->
                loadFullResults(currentQuery, isPagingLoad)
            SearchResultType.SITES -> loadSites(currentQuery, isPagingLoad)

            SearchResultType.CONTACTS -> loadContacts(currentQuery)

            SearchResultType.MAIL -> loadMail(currentQuery, isPagingLoad)

            SearchResultType.CLOUD -> loadCloudFiles(currentQuery)

            SearchResultType.HISTORY -> loadHistory()

            SearchResultType.SUGGESTS -> loadSuggests(currentQuery)

            else -> {}
        }
    }

    /**
     * The submit type reaches analytics before the load starts. The query defaults to
     * currentQuery, so callers that first call setQueryText search the new text.
     */
    fun submitSearch(
        query: QueryRequest = currentQuery,
        submitType: AnalyticsSubmitType
    ) {
        searchAnalytics.setSubmitType(submitType)
        loadFullResults(query)
    }

    /**
     * The Mail button hands the switch to VerticalController, while AllResults runs a full search
     * with the current query.
     */
    fun onSearchButtonClicked(searchButton: SearchResultUi.SearchButton) {
        when (searchButton.type) {
            SearchResultUi.SearchButton.Type.Mail -> {
                searchAnalytics.onSerpOpened()
                verticalController.selectVertical(SearchResultUi.Verticals.VerticalType.MAIL)
            }
            SearchResultUi.SearchButton.Type.AllResults -> {
                searchAnalytics.onAllResultsClick()
                submitSearch(currentQuery, AnalyticsSubmitType.ALL_RESULTS)
            }
        }
    }

    fun onScreenShown() {
        searchAnalytics
            .reportSerpShown()

        // The current query is rerun only when the last shown result was not complete.
        if (!resultData.isComplete) {
            onQuerySubmitted(currentQuery)
        }
    }

    fun onVisibleRangeChanged(first: Int, last: Int, currentList: List<SearchResultUi>) {
        searchAnalytics
            .reportItemsShown(first, last, currentList)

        maybeLoadNextPage(last, currentList)
    }

    /**
     * Pages only for types in PagingDataProvider.pagingTypes, and only when every guard holds: the
     * view is near the end of the list, both the post-load interval and the post-error retry
     * interval have passed, the interactor allows another page, no load is running, and the result
     * reports a next page.
     */
    private fun maybeLoadNextPage(last: Int, currentList: List<SearchResultUi>) {
        if (resultData.type !in PagingDataProvider.pagingTypes) return

        // For example, with 20 items and a prefetchDistance of 4, last must be at least 16.
        val isCloseToLast = last >= currentList.size - pagingHelper.prefetchDistance
        val timeScrollIsOngoing = (System.currentTimeMillis() - pagingHelper.lastLoadTime) < pagingHelper.loadInterval
        val timeReloadingIsOngoing = (System.currentTimeMillis() - pagingHelper.lastErrorTime) < pagingHelper.errorRetryInterval
        val shouldLoad = isCloseToLast &&
                !timeReloadingIsOngoing && !timeScrollIsOngoing &&
                searchInteractor.canLoadNextPage(resultData.type) &&
                dataJob?.isActive != true && resultData.hasNextPage

        if (!shouldLoad) return

        // Dispatches on resultData.type, the type of the last shown result, rather than on
        // resultType, which a newer request may already have changed.
        when (resultData.type) {
            SearchResultType.FULL -> loadFullResults(currentQuery, isPaging = true)
            SearchResultType.SITES -> loadSites(currentQuery, isPaging = true)
            SearchResultType.MAIL -> loadMail(currentQuery, isPaging = true)
            else -> {}
        }
    }

    fun onMailFiltersCleared() {
        mailFiltersViewModel.onDateFieldClicked()
    }

    fun onMailFilterClicked(filterType: SearchResultUi.MailFilters.Type) {
        mailFiltersViewModel.onFilterSelected(filterType)
    }

    fun onHistoryDeleteClicked(history: SearchResultUi.History, position: Int) {
        searchAnalytics.onHistoryItemRemoved(history, position)
        deleteHistory(history.query)
    }

    /**
     * Puts the history text into the query. FROM and TO entries only switch the matching mail
     * filter, while QUERY entries also start a full search.
     */
    fun onHistoryClicked(history: SearchResultUi.History, position: Int) {
        searchAnalytics.onHistoryItemClick(history, position)
        setQueryText(history.query)
        when (history.type) {
            SearchResult.History.Type.FROM -> mailFiltersViewModel.selectFromFilter()
            SearchResult.History.Type.TO -> mailFiltersViewModel.selectToFilter()
            SearchResult.History.Type.QUERY -> submitSearch(currentQuery, AnalyticsSubmitType.HISTORY)
        }
    }

    /**
     * Each header switches to its vertical with the current query, and the switch is reported
     * afterwards.
     */
    fun onHeaderClicked(headerType: SearchResultUi.HeaderResult.Type) {
        when (headerType) {
            SearchResultUi.HeaderResult.Type.Contacts -> {
                loadContacts(currentQuery)
                searchAnalytics.reportVerticalSwitched(AnalyticsVertical.CONTACTS)
            }
            SearchResultUi.HeaderResult.Type.Mail -> {
                loadMail(currentQuery)
                searchAnalytics.reportVerticalSwitched(AnalyticsVertical.MAIL)
            }
            SearchResultUi.HeaderResult.Type.Sites -> {
                loadSites(currentQuery)
                searchAnalytics.reportVerticalSwitched(AnalyticsVertical.SITES)
            }
            SearchResultUi.HeaderResult.Type.Cloud -> {
                loadCloudFiles(currentQuery)
                searchAnalytics.reportVerticalSwitched(AnalyticsVertical.CLOUD)
            }
        }
    }

    fun onFilterAction() {
        mailFiltersViewModel.collapseAdvancedFilters()
    }

    fun onContactClicked(contact: SearchResultUi.Contact, position: Int) {
        searchAnalytics
            .onContactClick(contact, position)

        // TOP and CONTACT entries open the contact through the handler. MAIL entries instead put
        // the email into the query and select the from filter.
        when (contact.type) {
            SearchResultUi.Contact.Type.TOP,
            SearchResultUi.Contact.Type.CONTACT,
            -> openContactHandler?.invoke(contact.name, contact.id, contact.email)
            SearchResultUi.Contact.Type.MAIL -> {
                setQueryText(contact.email)
                mailFiltersViewModel.selectFromFilter()
            }
        }
    }

    fun onAutoCompleteSuggestClicked(
        autoCompleteSuggests: SearchResultUi.AutoCompleteSuggests.Data,
        position: Int,
        posInBlock: Int
    ) {
        searchAnalytics
            .onAutoCompleteSuggestClick(autoCompleteSuggests, position, posInBlock)
    }

    fun onCloudFileClicked(cloudFile: SearchResultUi.CloudFile, position: Int) {
        searchAnalytics
            .onCloudFileClick(cloudFile, position)

        openCloudFileHandler?.invoke(
            cloudFile.name,
            cloudFile.path,
            cloudFile.isFolder
        )
    }

    /**
     * Keeps the text but takes a fresh request id, so the switch counts as a new request. It then
     * loads the chosen vertical and reports the click.
     */
    fun onVerticalSelected(verticalType: SearchResultUi.Verticals.VerticalType) {
        saveQuery(QueryRequest(currentQuery.query))
        val analyticsVertical = when (verticalType) {
            SearchResultUi.Verticals.VerticalType.ALL -> {
                loadFullResults(currentQuery)
                AnalyticsVertical.ALL
            }
            SearchResultUi.Verticals.VerticalType.CONTACTS -> {
                loadContacts(currentQuery)
                AnalyticsVertical.CONTACTS
            }
            SearchResultUi.Verticals.VerticalType.MAIL -> {
                loadMail(currentQuery)
                AnalyticsVertical.MAIL
            }
            SearchResultUi.Verticals.VerticalType.CLOUD -> {
                loadCloudFiles(currentQuery)
                AnalyticsVertical.CLOUD
            }
            SearchResultUi.Verticals.VerticalType.SITES -> {
                loadSites(currentQuery)
                AnalyticsVertical.SITES
            }
        }
        searchAnalytics.reportVerticalClick(analyticsVertical)
    }

    fun onTextSuggestClicked(textSuggest: SearchResultUi.TextSuggest, position: Int) {
        searchAnalytics
            .onTextSuggestClick(textSuggest, position)

        // This runs first so that submitSearch's default query is the suggest text.
        setQueryText(textSuggest.text)

        submitSearch(
            submitType = AnalyticsSubmitType.SUGGEST
        )
    }

    /**
     * OnlyReplaced searches the origin query and OnlyOrigin the replaced one; with Both,
     * isSearchOnlyOrigin decides which to search.
     */
    fun onSpellcheckerClicked(isSearchOnlyOrigin: Boolean) {
        spellchecker?.let { spellchecker ->
            when (spellchecker.type) {
                SearchResult.Spellchecker.Type.OnlyReplaced -> runSpellcheckerAction(this, spellchecker.originQuery)
                SearchResult.Spellchecker.Type.OnlyOrigin -> runSpellcheckerAction(this, spellchecker.replacedQuery)
                SearchResult.Spellchecker.Type.Both -> {
                    if (isSearchOnlyOrigin) {
                        runSpellcheckerAction(this, spellchecker.originQuery)
                    } else {
                        runSpellcheckerAction(this, spellchecker.replacedQuery)
                    }
                }
            }
        }
    }

    fun onAdvancedFiltersOpened() {
        mailFiltersViewModel.onFolderFieldClicked()
    }

    fun applyAdvancedFilters(filtersConfig: AdvancedFiltersView.FiltersConfig) {
        mailFiltersViewModel.applyFiltersConfig(filtersConfig)
    }

    fun onMailLetterClicked(letter: SearchResultUi.MailLetter, position: Int) {
        searchAnalytics.onMailLetterClick(letter, position)
        openMailLetterHandler?.invoke(letter)
    }

    fun onSerpSiteClicked(site: SearchResultUi.SerpSite, position: Int) {
        searchAnalytics.onSerpSiteClick(site, position)
        openUrlHandler?.openUrl(site.url)
    }

    /**
     * Releases the interactor. viewModelScope cancels this model's coroutines, including the
     * observeResults collection.
     */
    override fun onCleared() {
        super.onCleared()
        searchInteractor.release()
    }

    /**
     * When isAutoReplaced is set, the query text switches to the replaced query. This changes
     * currentQuery before showResult maps the items.
     */
    private fun setSpellchecker(spellchecker: SearchResult.Spellchecker?) {
        this.spellchecker = spellchecker
        if (spellchecker?.isAutoReplaced == true) {
            setQueryText(spellchecker.replacedQuery)
        }
    }

    private fun showMessage(@StringRes message: Int) {
        messageEvent.value = message
    }

    /**
     * The only path by which load results reach the UI; isOffline is refreshed from every emitted
     * result before it is shown.
     */
    private fun observeData() {
        viewModelScope.launch {
            searchInteractor.observeResults().collect { result ->
                isOffline = !result.isOnline
                showResult(result)
            }
        }
    }

    private fun emitReset() {
        resetEvent.value = Unit
    }

    /**
     * Order matters: resultData is replaced and the spellchecker applied before mapping, so the
     * mappers see any auto-replaced query text.
     */
    private fun showResult(result: SearchResultData) {
        searchAnalytics.onSearchResultLoaded(result)

        // Example: a second MAIL page after the first gives false, and FULL followed by MAIL gives
        // true; SUGGESTS always counts as changed.
        val isTypeChanged = resultData.type != result.type || result.type == SearchResultType.SUGGESTS

        resultData = result

        setSpellchecker(result.spellchecker)

        val data = when (result.type) {
            SearchResultType.CONTACTS -> searchResultUiMapper.mapContacts(result, currentQuery.query, openedFrom)
            SearchResultType.FULL -> searchResultUiMapper.mapFullResults(result, currentQuery.query, openedFrom)

            SearchResultType.MAIL -> searchResultUiMapper.mapMail(result, currentQuery.query)

            SearchResultType.CLOUD -> searchResultUiMapper.mapCloudFiles(result, currentQuery.query)

            SearchResultType.SITES -> searchResultUiMapper.mapSites(result)

            SearchResultType.HISTORY -> searchResultUiMapper.mapHistory(result)

            // For suggests, launchModeManager.select chooses between suggest mapping and contact
            // mapping.
            SearchResultType.SUGGESTS -> launchModeManager.select(
                { searchResultUiMapper.mapSuggests(result, currentQuery.query, openedFrom) },
                { searchResultUiMapper.mapContacts(result, currentQuery.query, openedFrom) }
            )
        }

        // The header flag is chosen the same way: FULL results that have mail data, or CONTACTS
        // results, depending on the selected branch.
        val showHeader = launchModeManager.select(
            { result.type == SearchResultType.FULL && result.hasMailData },
            { result.type == SearchResultType.CONTACTS }
        )

        stateLiveData.value = SearchViewState(
            data,
            showHeader,
            result.isComplete,
            result.type,
            isTypeChanged
        )

        // Every result reschedules the delayed offline notice; an online result schedules it to be
        // hidden.
        setOfflineNotifShownDelayed(shouldShow = !result.isOnline)
    }

    /**
     * After 250 ms, removes the PagingLoading item from the latest state. remove returns false
     * when the item is absent, and takeIf then skips the write. Replacing the previous job means
     * only the latest hide runs.
     */
    private fun hidePagingLoadingIndicator() {
        pagingHideJob?.cancel()
        pagingHideJob = viewModelScope.launch(Dispatchers.Main) {
            delay(250L)
            stateLiveData.value?.let { state ->
                state.items.toMutableList()
                    .takeIf { it.remove(SearchResultUi.PagingLoading) }
                    ?.let {
                        stateLiveData.value = state.copy(items = it)
                    }
            }
        }
    }

    /**
     * Non-paging loads cancel the pending spinner job before clearing the flag, so a load finished
     * within the delay never shows it.
     */
    private fun hideLoadingIndicator(isPaging: Boolean) {
        if (isPaging) {
            hidePagingLoadingIndicator()
        } else {
            loadingJob?.cancel()
            loadingLiveData.value = false
        }
    }

    /**
     * When the latest result was offline, the offline notice is shown instead of the empty state.
     */
    private fun showEmptyState() {
        if (isOffline) {
            setOfflineNotifShown(true)
        } else {
            emptyStateEvent.value = Unit
        }
    }

    private fun setOfflineNotifShown(isShown: Boolean) {
        offlineNotifEvent.value = isShown
    }

    /**
     * Deletion runs on IO. A failure is logged and shown as a string-resource message and never
     * propagates.
     */
    private fun deleteHistory(query: String) {
        viewModelScope.launch {
            runCatching {
                withContext(Dispatchers.IO) {
                    searchInteractor.deleteHistory(query)
                }
            }.onFailure { throwable ->
                Log.logger.e(TAG, "Error deleting history", throwable)
                showMessage(R.string.delete_history_error)
            }
        }
    }

    /**
     * Analytics receives the request before currentQuery changes.
     */
    private fun saveQuery(queryRequest: QueryRequest) {
        searchAnalytics.updateQueryRequest(queryRequest)
        currentQuery = queryRequest
    }

    private fun setRequestType(requestType: SearchResultType, isPaging: Boolean) {
        resultType = requestType
        isPagingLoad = isPaging
    }

    /**
     * Stores the trimmed text but emits the untrimmed text to queryLiveData.
     */
    private fun setQueryText(query: String) {
        saveQuery(QueryRequest(query.trim()))
        queryLiveData.value = query
    }

    // Same query text with a fresh request id
    private fun reloadMail() {
        saveQuery(QueryRequest(currentQuery.query))
        loadMail(currentQuery)
    }

    private fun loadSites(
        query: QueryRequest = currentQuery,
        isPaging: Boolean = false
    ) {
        loadData(isPaging, SearchResultType.SITES, AnalyticsSearchInputActionFrom.SEARCH_SITES, AnalyticsVertical.SITES) {
            // Computed inside the IO coroutine from resultType and currentQuery at that moment,
            // not from the query parameter; the same holds in the other loaders.
            val firstPageLoad = !isQueryLoaded()
            searchInteractor.searchSites(query, firstPageLoad, isPaging)
        }
    }

    private fun loadInitialData() {
        // launchModeManager.select chooses history or contacts as the screen's starting content.
        launchModeManager.select(::loadHistory, ::loadContacts)
    }

    private fun loadFullResults(
        query: QueryRequest = currentQuery,
        isPaging: Boolean = false,
        isCacheUpdate: Boolean = false
    ) {
        loadData(isPaging, SearchResultType.FULL, AnalyticsSearchInputActionFrom.SEARCH_ALL, AnalyticsVertical.ALL) {
            val firstPageLoad = !isQueryLoaded()
            // Filter data is built for the query text and sent with the full search, so active
            // mail filters also apply to the mail part of the full results.
            val mailFiltersData = mailFiltersViewModel.createFiltersData(query.query)
            searchInteractor.searchAll(
                query,
                firstPageLoad,
                isPaging,
                isCacheUpdate,
                mailFiltersData
            )
        }
    }

    private fun loadContacts(query: QueryRequest = currentQuery) {
        loadData(isPaging = false, SearchResultType.CONTACTS, AnalyticsSearchInputActionFrom.SEARCH_CONTACTS, AnalyticsVertical.CONTACTS) {
            searchInteractor.searchContacts(query, !isQueryLoaded())
        }
    }

    private fun loadMail(
        query: QueryRequest = currentQuery,
        isPaging: Boolean = false,
        isCacheUpdate: Boolean = false
    ) {
        loadData(isPaging, SearchResultType.MAIL, AnalyticsSearchInputActionFrom.SEARCH_MAIL, AnalyticsVertical.MAIL) {
            val firstPageLoad = !isQueryLoaded()
            val mailFiltersData = mailFiltersViewModel.createFiltersData(query.query)
            searchInteractor.searchMail(
                query,
                isPaging,
                firstPageLoad,
                isCacheUpdate,
                mailFiltersData
            )
        }
    }

    private fun loadCloudFiles(query: QueryRequest = currentQuery) {
        loadData(isPaging = false, SearchResultType.CLOUD, AnalyticsSearchInputActionFrom.SEARCH_CLOUD, AnalyticsVertical.CLOUD) {
            searchInteractor.searchCloudFiles(query, !isQueryLoaded())
        }
    }

    private fun loadSuggests(query: QueryRequest = currentQuery) {
        loadData(isPaging = false, SearchResultType.SUGGESTS, AnalyticsSearchInputActionFrom.SEARCH_SUGGEST, null) {
            searchInteractor.loadSuggests(query)
        }
    }

    /**
     * The synchronous part sets the analytics source, resultType and isPagingLoad, cancels the
     * previous load and the pending offline notice, and clears isOffline. The launched job shows
     * the indicator, runs dataSource on IO, and on a non-cancellation failure logs it, notifies
     * pagingHelper and shows the empty or offline state.
     */
    private fun loadData(
        isPaging: Boolean,
        requestType: SearchResultType,
        from: AnalyticsSearchInputActionFrom,
        vertical: AnalyticsVertical?,
        dataSource: suspend () -> Unit
    ) {
        searchAnalytics
            .setSearchInputSource(from, vertical)

        setRequestType(requestType, isPaging)
        dataJob?.cancel()
        offlineNotifJob?.cancel()
        isOffline = false
        dataJob = viewModelScope.launch {
            showLoadingIndicator(isPaging)

            runCatching {
                withContext(Dispatchers.IO) {
                    dataSource()
                }
            }.onFailure { throwable ->
                if (throwable !is CancellationException) {
                    Log.logger.e(TAG, "Error while loading data", throwable)
                    pagingHelper.onLoadError()
                    showEmptyState()
                }
            }.onSuccess {
                pagingHelper.onLoadSuccess()
            }

            hideLoadingIndicator(isPaging)
        }
    }

    /**
     * Paging loads append a list item. Other loads show the spinner only after 250 ms, and
     * hideLoadingIndicator cancels that job, so loads shorter than the delay never flash it.
     */
    private fun showLoadingIndicator(isPaging: Boolean) {
        if (isPaging) {
            addPagingLoadingItem()
        } else {
            loadingJob?.cancel()
            loadingJob = viewModelScope.launch(Dispatchers.Main) {
                delay(250L)
                loadingLiveData.value = true
            }
        }
    }

    private fun addPagingLoadingItem() {
        // If a hide is still pending, cancelling it keeps the PagingLoading item already in the
        // list instead of appending a second one. With no state yet, nothing is added.
        if (pagingHideJob?.isActive == true) {
            pagingHideJob?.cancel()
        } else {
            stateLiveData.value = stateLiveData.value?.let {
                it.copy(items = it.items.plus(SearchResultUi.PagingLoading))
            }
        }
    }

    private fun isQueryLoaded(): Boolean {
        // Uses the current resultType and query text, so loadData must have set the type before
        // this is read.
        val key = resultType to currentQuery.query
        return loadedQueries[key] ?: false
    }

    private fun markQueryLoaded() {
        val key = resultType to currentQuery.query
        loadedQueries[key] = true
    }

    /**
     * The notice changes only after 2000 ms, and any newer result or load cancels the pending
     * change.
     */
    private fun setOfflineNotifShownDelayed(shouldShow: Boolean) {
        offlineNotifJob?.cancel()
        offlineNotifJob = viewModelScope.launch {
            delay(2000L)
            setOfflineNotifShown(shouldShow)
        }
    }

    companion object {
        private const val TAG = "SearchViewModel"

        val emptyQuery = QueryRequest(requestId = "")

        /**
         * Sets the chosen text, which gets a new request id, and marks that type and text as
         * loaded so the loader passes firstPageLoad as false. It then reloads the current result
         * type; history and suggests are only logged.
         */
        private fun runSpellcheckerAction(
            model: SearchViewModel,
            searchQuery: String
        ) {
            model.setQueryText(searchQuery)
            model.markQueryLoaded()

            when (model.resultType) {
                SearchResultType.MAIL -> model.loadMail(model.currentQuery)
                SearchResultType.FULL -> model.loadFullResults(model.currentQuery)
                SearchResultType.SITES -> model.loadSites(model.currentQuery)
                SearchResultType.CLOUD -> model.loadCloudFiles(model.currentQuery)
                SearchResultType.CONTACTS -> model.loadContacts(model.currentQuery)
                else -> Log.logger.w(TAG, "Spellchecker action is not handled for ${model.resultType}")
            }
        }
    }

    /**
     * Equality includes requestId, so two requests with the same text are unequal unless they
     * share an id; emptyQuery above uses an empty id.
     */
    data class QueryRequest(
        val query: String = "",
        val requestId: String = UUID.randomUUID().toString()
    )
}
