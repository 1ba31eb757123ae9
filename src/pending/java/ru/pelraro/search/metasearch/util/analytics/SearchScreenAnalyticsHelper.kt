/*
 * Turns search screen events into calls on a SearchAnalyticsHandler, adding the current query id,
 * online flag, query text and selected vertical to each call. State comes in through
 * updateQueryRequest, setSearchInputSource and onSearchResultLoaded. onSearchResultLoaded sets the
 * qid and online flag that later shown and click reports carry, and it clears the record of items
 * already reported. Because of that, reportItemsShown reports each item at most once between
 * accepted result sets. Any report made after a query change but before its result arrives carries
 * a cleared qid.
 */
package ru.pelraro.search.metasearch.util.analytics

import java.util.EnumMap
import ru.pelraro.search.metasearch.data.model.SearchResultData
import ru.pelraro.search.metasearch.data.model.SearchResultType
import ru.pelraro.search.metasearch.ui.search.SearchResultUi
import ru.pelraro.search.metasearch.ui.search.SearchViewModel

@OptIn(InternalMetasearchApi::class)
internal class SearchScreenAnalyticsHelper(
    private val searchAnalytics: SearchAnalyticsHandler
) {

    /**
     * Items already reported by reportItemsShown, matched by SearchResultUi equality, so an equal
     * item at another position counts as shown; cleared only when onSearchResultLoaded accepts a
     * result.
     */
    private val shownResults = HashSet<SearchResultUi>()
    /**
     * Replaced as a whole through copy, never mutated; only qid, isOnline and queryRequest are
     * read in this class.
     */
    private var currentQuery = CurrentQuery()

    /**
     * Last accepted result per SearchResultType, used to spot repeat deliveries of the same
     * request and to keep their first qid as pqid.
     */
    private var resultDetailsByType: MutableMap<SearchResultType, ResultDetails> =
        EnumMap(SearchResultType::class.java)

    // serp
    fun reportSerpOpened() {
        searchAnalytics.trackSerpOpened()
    }

    fun reportScreenOpened() {
        searchAnalytics.trackScreenOpened()
    }

    // search input
    private var searchInputFrom = AnalyticsSearchInputActionFrom.SEARCH_HISTORY
    /**
     * Attached to most shown and click reports and to trackSearchResult; a null vertical passed to
     * setSearchInputSource keeps the previous value.
     */
    private var vertical = AnalyticsVertical.ALL
    /**
     * Set by callers and read only when a result that is neither SERP nor SUGGESTS is reported.
     */
    var submitType: AnalyticsSubmitType = AnalyticsSubmitType.HISTORY

    fun reportSearchInputShown() {
        searchAnalytics.trackSearchInputShown(searchInputFrom)
    }

    fun reportSearchStarted() {
        searchAnalytics.trackSearchStarted(currentQuery.qid)
    }

    fun reportSearchCleared() {
        searchAnalytics.trackSearchCleared(currentQuery.qid)
    }

    fun reportSearchInputClosed() {
        searchAnalytics.trackSearchInputClosed(searchInputFrom)
    }

    fun setSearchInputSource(from: AnalyticsSearchInputActionFrom, vertical: AnalyticsVertical?) {
        this.searchInputFrom = from
        if (vertical != null) {
            this.vertical = vertical
        }
    }

    /**
     * Only a different request resets the state: qid is cleared and isOnline goes back to true
     * until onSearchResultLoaded fills them again. Passing an equal request again keeps the qid of
     * the result already loaded.
     */
    fun updateQueryRequest(value: SearchViewModel.QueryRequest) {
        if (currentQuery.queryRequest != value) {
            currentQuery = currentQuery.copy(
                queryRequest = value,
                qid = "",
                isOnline = true
            )
        }
    }

    // Each item is reported once until the next result set arrives
    fun reportItemsShown(
        firstVisibleItem: Int,
        lastVisibleItem: Int,
        currentList: List<SearchResultUi>
    ) {
        // Read once so every report in this pass uses the same qid, online flag and query.
        val requestData = currentQuery
        // The range is inclusive, and both ends must be valid indexes into currentList; when first
        // is greater than last nothing is reported.
        for (position in firstVisibleItem..lastVisibleItem) {
            val item = currentList[position]
            val isNotShown = !shownResults.contains(item)
            if (isNotShown) {
                shownResults.add(item)
                when (item) {
                    is SearchResultUi.History -> {
                        searchAnalytics.trackHistoryItemShown(requestData.qid, position, item.blockPosition,
                            requestData.isOnline)
                    }
                    is SearchResultUi.AutoCompleteSuggests -> {
                        // One row holds several pads, so one suggest event is sent per pad. Each
                        // uses the pad's index as its position in the block and shares the row's
                        // list position; a row of three pads sends indexes 0, 1 and 2.
                        item.items.forEachIndexed { i, pad ->
                            searchAnalytics.trackSuggestShown(requestData.qid, position, i, pad.blockPosition,
                                AnalyticsSuggestsBlockType.PADS, pad.text, requestData.queryRequest.query,
                                requestData.isOnline)
                        }
                    }
                    is SearchResultUi.TextSuggest -> {
                        searchAnalytics.trackSuggestShown(requestData.qid, position, item.positionInBlock,
                            item.blockPosition, AnalyticsSuggestsBlockType.QUERIES, item.text,
                            requestData.queryRequest.query, requestData.isOnline)
                    }
                    is SearchResultUi.MailLetter -> {
                        // A letter shown among suggests is reported as a mail suggest with its
                        // subject; otherwise it is reported as a letter result with its folder.
                        if (item.isSuggest) {
                            searchAnalytics.trackSuggestShown(requestData.qid, position, item.positionInBlock,
                                item.blockPosition, AnalyticsSuggestsBlockType.MAILS, item.subject,
                                requestData.queryRequest.query, requestData.isOnline)
                        } else {
                            searchAnalytics.trackMailLetterShown(requestData.qid, item.letterId, item.folder.name,
                                vertical, position, item.positionInBlock, item.blockPosition, requestData.isOnline)
                        }
                    }
                    is SearchResultUi.Contact -> {
                        // Only RESULT contacts count as contact results; every other type is
                        // reported as a contact suggest with the name and typed query.
                        if (item.type == SearchResultUi.Contact.Type.RESULT) {
                            searchAnalytics.trackContactShown(requestData.qid, vertical, item.contactId, position,
                                item.positionInBlock, item.blockPosition, item.isFavorite, requestData.isOnline)
                        } else {
                            searchAnalytics.trackContactSuggestShown(requestData.qid, position, item.positionInBlock,
                                item.blockPosition, AnalyticsSuggestsBlockType.CONTACTS, item.name,
                                requestData.queryRequest.query, requestData.isOnline, item.contactId, item.isFavorite)
                        }
                    }
                    is SearchResultUi.SearchButton -> {
                        // Other button types are still added to shownResults but send no event.
                        when (item.type) {
                            SearchResultUi.SearchButton.Type.MORE_LETTERS -> {
                                searchAnalytics.trackMoreLettersShown()
                            }
                            SearchResultUi.SearchButton.Type.ALL_SUGGEST -> {
                                searchAnalytics.trackAllSuggestShown(requestData.qid)
                            }
                            else -> {}
                        }
                    }
                    is SearchResultUi.SerpSite -> searchAnalytics.trackSerpSiteShown(requestData.qid, item.url,
                        vertical, position, item.positionInBlock, requestData.isOnline)
                    is SearchResultUi.MailFilters -> searchAnalytics.trackMailFiltersShown(requestData.qid, vertical,
                        position)
                    is SearchResultUi.Spellchecker -> searchAnalytics.trackSpellcheckerShown(requestData.qid, vertical,
                        item.originalQuery, item.correctedQuery)
                    is SearchResultUi.CloudFile -> searchAnalytics.trackCloudFileShown(requestData.qid, vertical,
                        item.fileId, position, item.positionInBlock, item.blockPosition, item.thumbnail != null,
                        item.fileType, requestData.isOnline)
                }
            }
        }
    }

    fun onMailLetterClick(letter: SearchResultUi.MailLetter, position: Int) {
        searchAnalytics.trackMailLetterClick(currentQuery.qid, letter.letterId, letter.folder.name, vertical,
            position, letter.positionInBlock, letter.blockPosition, currentQuery.isOnline)
    }

    fun onMailFilterClick(mailFilter: SearchResultUi.MailFilters.Type) {
        // Maps each UI filter one to one onto the analytics filter; because the when is used as a
        // value, a new UI type will not compile until it is mapped here.
        searchAnalytics.trackMailFilterClick(currentQuery.qid, when (mailFilter) {
            SearchResultUi.MailFilters.Type.ALL -> AnalyticsMailFilter.ALL
            SearchResultUi.MailFilters.Type.TO -> AnalyticsMailFilter.TO
            SearchResultUi.MailFilters.Type.FROM -> AnalyticsMailFilter.FROM
            SearchResultUi.MailFilters.Type.SUBJECT -> AnalyticsMailFilter.SUBJECT
            SearchResultUi.MailFilters.Type.MORE -> AnalyticsMailFilter.MORE
        }, vertical)
    }

    fun onSerpSiteClick(site: SearchResultUi.SerpSite, position: Int) {
        searchAnalytics.trackSerpSiteClick(currentQuery.qid, site.url, vertical, position, site.positionInBlock,
            currentQuery.isOnline)
    }

    fun onHistoryItemClick(history: SearchResultUi.History, position: Int) {
        // The false flag marks a click; onHistoryItemRemoved sends the same event with true.
        searchAnalytics.trackHistoryItemAction(currentQuery.qid, position, false, history.blockPosition,
            currentQuery.isOnline)
    }

    fun onHistoryItemRemoved(history: SearchResultUi.History, position: Int) {
        searchAnalytics.trackHistoryItemAction(currentQuery.qid, position, true, history.blockPosition,
            currentQuery.isOnline)
    }

    fun reportSerpShown() {
        searchAnalytics.trackSerpShown(currentQuery.qid, vertical)
    }

    fun reportVerticalSwitched(analyticsVertical: AnalyticsVertical) {
        searchAnalytics.trackVerticalSwitched(analyticsVertical, currentQuery.qid, currentQuery.isOnline)
    }

    fun reportVerticalClick(analyticsVertical: AnalyticsVertical) {
        searchAnalytics.trackVerticalClick(analyticsVertical, currentQuery.qid, currentQuery.isOnline)
    }

    fun onCloudFileClick(file: SearchResultUi.CloudFile, position: Int) {
        searchAnalytics.trackCloudFileClick(currentQuery.qid, vertical, file.fileId, position,
            file.positionInBlock, file.blockPosition, file.thumbnail != null, file.fileType, currentQuery.isOnline)
    }

    fun reportSerpDisplayed() {
        searchAnalytics.trackSerpDisplayed(
            currentQuery.qid,
            vertical,

        )
    }

    /**
     * The qid comes from the caller, while the online flag is read from currentQuery;
     * onSearchResultLoaded calls this after updating currentQuery, so both describe the same
     * result.
     */
    fun reportResultsCount(qid: String, size: Int) {
        searchAnalytics.trackResultsCount(qid, size, currentQuery.isOnline)
    }

    fun onContactClick(contact: SearchResultUi.Contact, position: Int) {
        searchAnalytics.trackContactClick(currentQuery.qid, vertical, contact.contactId,
            position, contact.positionInBlock, contact.blockPosition, currentQuery.isOnline)
    }

    fun onContactDetailsClick(contact: SearchResultUi.Contact, position: Int) {
        searchAnalytics.trackContactDetailsClick(currentQuery.qid, vertical, contact.contactId,
            position, contact.positionInBlock, contact.blockPosition, currentQuery.isOnline)
    }

    fun reportSearchCancelled() {
        searchAnalytics.trackSearchCancelled()
    }

    fun reportSuggestsBlockShown(vertical: AnalyticsVertical, suggestsBlockType: AnalyticsSuggestsBlockType, blockPosition: Int) {
        val requestData = currentQuery
        // Nothing is sent while no result has set a qid since the last query change.
        if (requestData.qid.isEmpty()) return
        searchAnalytics.trackSuggestsBlockShown(requestData.qid, vertical, suggestsBlockType, blockPosition,
            requestData.isOnline)
    }

    fun onAutoCompleteSuggestClick(
        autoCompleteSuggests: SearchResultUi.AutoCompleteSuggests.Data,
        position: Int,
        posInBlock: Int
    ) {
        // The caller passes posInBlock because a single pad's data does not carry its index within
        // the row.
        searchAnalytics.trackSuggestClick(currentQuery.qid, position, posInBlock, autoCompleteSuggests.blockPosition,
            autoCompleteSuggests.text, AnalyticsSuggestsBlockType.PADS, currentQuery.queryRequest.query,
            currentQuery.isOnline)
    }

    fun onTextSuggestClick(textSuggest: SearchResultUi.TextSuggest, position: Int) {
        searchAnalytics.trackSuggestClick(
            currentQuery.qid,
            position,
            textSuggest.positionInBlock,
            textSuggest.blockPosition,
            textSuggest.text,
            AnalyticsSuggestsBlockType.QUERIES,
            currentQuery.queryRequest.query,
            currentQuery.isOnline
        )
    }

    // suggests
    @Suppress("SameParameterValue")
    fun reportSuggestsResponse(
        suggestsId: String,
        suggestsBlockType: AnalyticsSuggestsBlockType,
        blockPosition: Int,
        isOnline: Boolean
    ) {
        // Passes the caller's own online flag instead of the one in currentQuery.
        searchAnalytics.trackSuggestsResponse(suggestsId, suggestsBlockType, blockPosition, isOnline)
    }

    fun reportSuggestsRequested(qid: String) {
        // The qid comes from the caller, and the typed query and online flag come from
        // currentQuery.
        searchAnalytics.trackSuggestsRequested(qid, currentQuery.queryRequest.query, currentQuery.isOnline)
    }

    fun onSearchResultLoaded(result: SearchResultData) {
        val lastResultDetails = resultDetailsByType[result.type]
        // A result counts as an update when its requestId matches the last accepted result of the
        // same type; the first result of a type has no details, so it never counts as one.
        val isExistingQueryUpdate = lastResultDetails?.requestId == result.requestId

        // A repeated result of the same request is reported again only when it first turns online
        if (isExistingQueryUpdate && (!result.isOnline || lastResultDetails!!.isOnline)) {
            // Example: request r1 first arrives offline and is accepted. A later online delivery
            // of r1 passes, because the stored details are offline. A third delivery of r1 returns
            // here.
            return
        }

        // Clearing lets items of the new set be reported again under the new qid.
        shownResults.clear()

        currentQuery = currentQuery.copy(
            qid = result.qid,
            isOnline = result.isOnline
        )

        // For an online update of the same request, pqid keeps the first delivery's qid. Example:
        // offline qid A, then online qid B for the same request, reports qid B with pqid A; a new
        // request gets pqid equal to its own qid.
        val resultDetails = ResultDetails(
            requestId = result.requestId,
            pqid = if (isExistingQueryUpdate) lastResultDetails!!.pqid else result.qid,
            isOnline = result.isOnline
        ).also {
            resultDetailsByType[result.type] = it
        }

        // SERP results report their item count, suggest results report a suggests request, and
        // every other type reports a search result with pqid and submitType.
        when (result.type) {
            SearchResultType.SERP -> {
                reportResultsCount(result.qid, result.items.size)
            }
            SearchResultType.SUGGESTS -> {
                reportSuggestsRequested(result.qid)
            }
            else -> {
                searchAnalytics.trackSearchResult(
                    qid = result.qid,
                    pqid = resultDetails.pqid,
                    vertical = vertical,
                    submitType = submitType,
                    query = currentQuery.queryRequest.query,
                    isOnline = result.isOnline
                )
            }
        }
    }

    /**
     * Defaults stand for the state before any query: cleared qid, online, and the empty query.
     */
    private data class CurrentQuery(
        val qid: String = "",
        val isOnline: Boolean = true,
        val queryRequest: SearchViewModel.QueryRequest = SearchViewModel.emptyQuery,

        val from: AnalyticsSearchInputActionFrom = AnalyticsSearchInputActionFrom.SEARCH_HISTORY,
        val vertical: AnalyticsVertical = AnalyticsVertical.ALL,
        val submitType: AnalyticsSubmitType = AnalyticsSubmitType.HISTORY
    )

    /**
     * Stored per result type so the next delivery can be compared by requestId and online flag.
     */
    private data class ResultDetails(
        val requestId: String,
        val pqid: String,
        val isOnline: Boolean
    )
}
