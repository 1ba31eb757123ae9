/*
 * Keeps the mail filter selection (search type, advanced panel open or closed, advanced filters
 * applied) and publishes it through state LiveData. Every change goes through updateState. It
 * emits only when the state differs and calls loadMail only when loading is allowed and the type
 * or config changed. createFiltersData turns the current type and stored config into a request for
 * a query. Date and folder pickers go to the optional callback, which gets single-event setters as
 * its result path.
 */
package ru.pelraro.search.metasearch.ui.mailfilters

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.concurrent.TimeUnit
import ru.pelraro.search.common.extension.asLiveData
import ru.pelraro.search.common.livedata.SingleEventLiveData
import ru.pelraro.search.metasearch.data.model.MailFiltersData
import ru.pelraro.search.metasearch.data.model.MailFiltersData.SearchType
import ru.pelraro.search.metasearch.ui.search.SearchResultUi
import ru.pelraro.search.metasearch.util.analytics.SearchScreenAnalyticsHelper
import ru.pelraro.ui.advancedfiltersview.AdvancedFiltersView

class MailFiltersViewModel(
    private val searchAnalytics: SearchScreenAnalyticsHelper,
    private val advancedMailFiltersCallback: AdvancedMailFiltersCallback?,
    private val loadMail: () -> Unit
) {

    /**
     * This is the value every method reads; stateLiveData only receives it when updateState finds
     * a difference.
     */
    private var currentState = MailFiltersViewState.initial()
    private val stateLiveData = MutableLiveData<MailFiltersViewState>()
    val state: LiveData<MailFiltersViewState> = stateLiveData.asLiveData()

    private val datesRangeEvent = SingleEventLiveData<AdvancedFiltersView.DatesRange>()
    val datesRange: LiveData<AdvancedFiltersView.DatesRange> = datesRangeEvent.asLiveData()

    private val folderEvent = SingleEventLiveData<AdvancedFiltersView.FolderData>()
    val folderData: LiveData<AdvancedFiltersView.FolderData> = folderEvent.asLiveData()

    private val transactionEvent = SingleEventLiveData<AdvancedFiltersView.TransactionData>()
    val transactionData: LiveData<AdvancedFiltersView.TransactionData> = transactionEvent.asLiveData()

    private val resetEvent = SingleEventLiveData<Unit>()
    val resetState: LiveData<Unit> = resetEvent.asLiveData()

    /**
     * Holds the last applied advanced filters config, or null when none was applied or the applied
     * one had no filters.
     */
    private var filtersConfig: AdvancedFiltersView.FiltersConfig? = null

    /**
     * This passes the stored config and current type back in, so neither counts as changed.
     * Although loading is allowed, opening or closing the panel never calls loadMail.
     */
    private fun setAdvancedExpanded(isExpanded: Boolean) {
        updateState(
            mailFiltersSearchType = currentState.searchType,
            filtersConfig = filtersConfig,
            isAdvancedFiltersExpanded = isExpanded,
            shouldLoadData = true
        )
    }

    private fun updateState(
        mailFiltersSearchType: SearchType,
        filtersConfig: AdvancedFiltersView.FiltersConfig?,
        isAdvancedFiltersExpanded: Boolean,
        shouldLoadData: Boolean
    ) {
        val newState = currentState
            .copy(
                searchType = mailFiltersSearchType,
                hasAppliedAdvancedFilters = filtersConfig?.hasFilters ?: false,
                isAdvancedFiltersExpanded = isAdvancedFiltersExpanded
            )

        // All three comparisons read the old type and config, so they must run before either is
        // overwritten below.
        val typeChanged = mailFiltersSearchType != currentState.searchType
        val stateChanged = newState != currentState
        val configChanged = filtersConfig != this.filtersConfig

        // Only a config that actually has filters is kept
        this.filtersConfig = filtersConfig?.takeIf {
            it.hasFilters
        }

        currentState = newState

        if (stateChanged) {
            stateLiveData.value = newState
        }

        // Example: selecting FROM while ALL is active calls loadMail. Selecting ALL while ALL is
        // active changes nothing, so there is neither an emission nor a load.
        if (shouldLoadData && (typeChanged || configChanged)) {
            loadMail()
        }
    }

    fun createFiltersData(query: String): MailFiltersData {
        // With no stored config every flag is false and the period, folder and transaction values
        // are null. A set end date gains 86,400,000 ms, one day.
        return filtersConfig.let { config ->
            MailFiltersData(
                query = query,
                searchType = currentState.searchType,
                excludeChats = config?.excludeChats ?: false,
                unreadOnly = config?.unreadOnly ?: false,
                withAttachments = config?.withAttachments ?: false,
                periodStart = config?.datesRange?.startDate?.time,
                // The end date is inclusive, so the period runs one day past it
                periodEnd = config?.datesRange?.endDate?.time?.plus(TimeUnit.DAYS.toMillis(1)),
                folderId = config?.folder?.id,
                transactionId = config?.transaction?.id
            )
        }
    }

    fun collapseAdvancedFilters() {
        setAdvancedExpanded(false)
    }

    fun onFilterSelected(filterType: SearchResultUi.MailFilters.Type) {
        // Analytics are logged on every tap, even when the tap leaves the state unchanged.
        searchAnalytics.onMailFilterClick(filterType)
        val searchType = when (filterType) {
            // MORE only toggles the panel and yields null, so the search type update below is
            // skipped.
            SearchResultUi.MailFilters.Type.MORE -> {
                setAdvancedExpanded(!currentState.isAdvancedFiltersExpanded)
                null
            }
            SearchResultUi.MailFilters.Type.ALL -> SearchType.ALL
            SearchResultUi.MailFilters.Type.TO -> SearchType.TO
            SearchResultUi.MailFilters.Type.FROM -> SearchType.FROM
            SearchResultUi.MailFilters.Type.SUBJECT -> SearchType.SUBJECT
        }
        if (searchType != null) {
            updateState(
                mailFiltersSearchType = searchType,
                filtersConfig = filtersConfig,
                isAdvancedFiltersExpanded = currentState.isAdvancedFiltersExpanded,
                shouldLoadData = true
            )
        }
    }

    fun onMailFiltersDateFieldClicked() {
        // The callback gets the last range posted on the event, and the chosen range is posted
        // back through setValue. With no callback the tap does nothing.
        advancedMailFiltersCallback?.onDateFieldClicked(
            datesRange = datesRangeEvent.value,
            callback = datesRangeEvent::setValue
        )
    }

    fun onMailFiltersFolderFieldClicked() {
        advancedMailFiltersCallback?.onFolderFieldClicked(
            callback = folderEvent::setValue
        )
    }

    fun applyFiltersConfig(filtersConfig: AdvancedFiltersView.FiltersConfig) {
        updateState(
            mailFiltersSearchType = currentState.searchType,
            filtersConfig = filtersConfig,
            isAdvancedFiltersExpanded = currentState.isAdvancedFiltersExpanded,
            shouldLoadData = true
        )
    }

    /**
     * This is the same update as tapping the FROM chip, but without the analytics call.
     */
    fun selectFromFilter() {
        updateState(
            mailFiltersSearchType = SearchType.FROM,
            filtersConfig = filtersConfig,
            isAdvancedFiltersExpanded = currentState.isAdvancedFiltersExpanded,
            shouldLoadData = true
        )
    }

    fun selectToFilter() {
        updateState(
            mailFiltersSearchType = SearchType.TO,
            filtersConfig = filtersConfig,
            isAdvancedFiltersExpanded = currentState.isAdvancedFiltersExpanded,
            shouldLoadData = true
        )
    }

    /**
     * Loading is off here, so clearing the type and config does not call loadMail even when both
     * change. The reset event fires only after the new state is stored.
     */
    fun reset() {
        updateState(
            mailFiltersSearchType = SearchType.ALL,
            filtersConfig = null,
            isAdvancedFiltersExpanded = false,
            shouldLoadData = false
        )
        resetEvent.value = Unit
    }
}
