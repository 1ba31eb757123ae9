/*
 * Builds the metasearch screen's object graph by hand from what the host passes in: context, API,
 * URL builder, auth wrapper, analytics and optional callbacks. Most collaborators are created
 * lazily on first access and then reused, so one CapabilitiesManager, RuntimeCache, mail cache and
 * CurrentQueryProvider serve both the data layer and the UI layer. Search data moves from
 * SearchApi and the caches through SearchLocalDataSource and SearchRemoteDataSource into
 * SearchRepository, then SearchInteractor, which the view model receives as its searchActions. The
 * host finishes by calling provideSearchViewModelFactory to get the factory that builds
 * SearchViewModel.
 */
package ru.pelraro.search.metasearch.di

import android.content.Context

import androidx.lifecycle.ViewModelProvider

import ru.pelraro.search.common.extension.viewModelFactory
import ru.pelraro.search.common.navigation.OpenUrlHandler
import ru.pelraro.search.metasearch.data.api.SearchApi
import ru.pelraro.search.metasearch.data.api.UrlsBuilder
import ru.pelraro.search.metasearch.data.auth.AuthProviderSuspendWrapper
import ru.pelraro.search.metasearch.data.cache.ListenableRuntimeCache
import ru.pelraro.search.metasearch.data.cache.ListenableSearchCache
import ru.pelraro.search.metasearch.data.cache.MailCache
import ru.pelraro.search.metasearch.data.cache.RuntimeCache
import ru.pelraro.search.metasearch.data.cache.SearchResultCacheKey
import ru.pelraro.search.metasearch.data.capability.CapabilitiesManager
import ru.pelraro.search.metasearch.data.capability.Capability
import ru.pelraro.search.metasearch.data.capability.LaunchModeManager
import ru.pelraro.search.metasearch.data.datasource.SearchLocalDataSource
import ru.pelraro.search.metasearch.data.datasource.SearchRemoteDataSource
import ru.pelraro.search.metasearch.data.interactor.SearchInteractor
import ru.pelraro.search.metasearch.data.model.SearchResult
import ru.pelraro.search.metasearch.data.model.SearchResultData
import ru.pelraro.search.metasearch.data.parser.SearchResultParser
import ru.pelraro.search.metasearch.data.provider.CurrentQueryProvider
import ru.pelraro.search.metasearch.data.provider.PagingDataProvider
import ru.pelraro.search.metasearch.data.provider.SearchCacheProvider
import ru.pelraro.search.metasearch.data.repository.SearchRepository
import ru.pelraro.search.metasearch.ui.MailMultiselectController
import ru.pelraro.search.metasearch.ui.VerticalController
import ru.pelraro.search.metasearch.ui.mailfilters.AdvancedMailFiltersCallback
import ru.pelraro.search.metasearch.ui.search.ContactsCallsCallback
import ru.pelraro.search.metasearch.ui.search.SearchResultUi
import ru.pelraro.search.metasearch.ui.search.SearchResultUiMapper
import ru.pelraro.search.metasearch.ui.search.SearchViewModel
import ru.pelraro.search.metasearch.util.Utils
import ru.pelraro.search.metasearch.util.ViewUtils
import ru.pelraro.search.metasearch.util.analytics.SearchAnalyticsHandler
import ru.pelraro.search.metasearch.util.analytics.SearchScreenAnalyticsHelper

/**
 * The nullable handlers and callbacks are not checked here; they go unchanged to SearchViewModel
 * or SearchResultUiMapper, so a null simply reaches those classes.
 */
class MetasearchFragmentModule(
    private val androidContext: Context,
    private val capabilities: Set<Capability>,
    private val api: SearchApi,
    private val urlsBuilder: UrlsBuilder,
    private val authProviderSuspendWrapper: AuthProviderSuspendWrapper,
    private val searchCacheProvider: SearchCacheProvider?,
    private val searchAnalyticsHandler: SearchAnalyticsHandler,
    private val utils: Utils,
    private val viewUtils: ViewUtils,
    private val contactsCallsCallback: ContactsCallsCallback?,
    private val openUrlHandler: OpenUrlHandler?,
    private val openContactHandler: ((name: String, phone: String, email: String) -> Unit)?,
    private val openCloudFileHandler: ((path: String, link: String, isDownloadable: Boolean) -> Unit)?,
    private val advancedMailFiltersCallback: AdvancedMailFiltersCallback?,
    private val openMailLetterHandler: ((searchResult: SearchResultUi.MailLetter) -> Unit)?,
    private val mailMultiselectController: MailMultiselectController,
) {

    /**
     * Built once from the capabilities set, then shared by the parser, the local data source,
     * LaunchModeManager and VerticalController, so they all see the same capabilities.
     */
    val capabilitiesManager: CapabilitiesManager by lazy {
        CapabilitiesManager(capabilities)
    }

    /**
     * The same instance is handed to SearchLocalDataSource, so code that reads this property sees
     * what the repository stores.
     */
    val runtimeCache: RuntimeCache<SearchResultData, SearchResultCacheKey> by lazy {
        RuntimeCache<SearchResultData, SearchResultCacheKey>()
    }

    // Falls back to an in-memory cache when no provider supplies one
    val mailCache: ListenableSearchCache<List<SearchResult.MailLetter>, MailCache.MailCacheKey> by lazy {
        // A null provider and a provider that returns null both take the fallback; whichever cache
        // wins is also the one passed to SearchLocalDataSource.
        val factoryCache = searchCacheProvider?.provideMailCache()
        factoryCache ?: ListenableRuntimeCache()
    }

    /**
     * Created eagerly and passed to SearchRepository, so the repository and any reader of this
     * property share one instance.
     */
    val currentQueryProvider = CurrentQueryProvider()

    private val searchRepository by lazy {
        // Building the repository first touches capabilitiesManager, runtimeCache and mailCache,
        // which starts their lazy initializers if they have not already run.
        SearchRepository(
            SearchLocalDataSource(capabilitiesManager, runtimeCache, mailCache),
            SearchRemoteDataSource(api, SearchResultParser(urlsBuilder, capabilitiesManager), urlsBuilder, authProviderSuspendWrapper),
            PagingDataProvider(),
            currentQueryProvider
        )
    }

    /**
     * The single interactor passed to the view model as searchActions.
     */
    private val searchInteractor by lazy {
        SearchInteractor(searchRepository)
    }

    /**
     * One helper instance is shared by SearchViewModel and SearchResultUiMapper.
     */
    val searchScreenAnalyticsHelper: SearchScreenAnalyticsHelper by lazy {
        SearchScreenAnalyticsHelper(searchAnalyticsHandler)
    }

    val launchModeManager: LaunchModeManager by lazy {
        LaunchModeManager(capabilitiesManager)
    }

    /**
     * Built eagerly, so constructing the module already starts capabilitiesManager's lazy
     * initializer. That delegate is set up by its initializer above, so this line must stay below
     * capabilitiesManager's declaration; moved above it, it would read a delegate that does not
     * exist yet.
     */
    val verticalController = VerticalController(capabilitiesManager)

    /**
     * Everything in the lambda runs each time the factory runs it. A new SearchResultUiMapper is
     * built on each run, while verticalController, searchInteractor, launchModeManager and the
     * analytics helper are the module's shared instances.
     */
    fun provideSearchViewModelFactory(): ViewModelProvider.Factory = viewModelFactory {
        SearchViewModel(
            verticalController = verticalController,
            searchActions = searchInteractor,
            searchResultUiMapper = SearchResultUiMapper(
                context = androidContext,
                urlsBuilder = urlsBuilder,
                utils = utils,
                searchAnalyticsHelper = searchScreenAnalyticsHelper,
                viewUtils = viewUtils,
                contactsCallsCallback = contactsCallsCallback,
                launchModeManager = launchModeManager,
                verticalController = verticalController,
                mailMultiselectController = mailMultiselectController,
            ),
            searchAnalyticsHelper = searchScreenAnalyticsHelper,
            launchModeManager = launchModeManager,
            openUrlHandler = openUrlHandler,
            openContactHandler = openContactHandler,
            openCloudFileHandler = openCloudFileHandler,
            advancedMailFiltersCallback = advancedMailFiltersCallback,
            openMailLetterHandler = openMailLetterHandler,
        )
    }
}
