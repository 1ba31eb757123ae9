/*
 * Drives the apps catalog search screen. It switches the search recycler between a cached
 * placeholder feed and paged search results as the query text and picked tags change. The
 * presenter holds the mode flag and the ordered set of picked tags, and the inner
 * SearchDataProvider reads both when PaginationHelper asks for a page and when it builds the
 * result list. Placeholder and search subscriptions are tracked separately, so either can be
 * cancelled before the other mode takes over. onViewCreated must run before any query change or
 * placeholder reload, because both use the lateinit searchHelper.
 */
package com.vk.superapp.apps.redesignv2.search

import com.vk.core.util.lazyUnsafe
import com.vk.lists.PaginationHelper
import com.vk.lists.build
import com.vk.superapp.api.dto.app.AppsSearchResponse
import com.vk.superapp.api.dto.app.SearchTag
import com.vk.superapp.api.dto.app.catalog.SectionAppItem
import com.vk.superapp.api.dto.app.catalog.SectionHeader
import com.vk.superapp.api.dto.app.catalog.SectionTitle
import com.vk.superapp.api.dto.app.catalog.section.AppsCategory
import com.vk.superapp.apps.R
import com.vk.superapp.apps.redesignv2.VKAppsCatalogErrorViewConfigurationImpl
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

internal class VKAppsCatalogSearchPresenter(
    private val view: VKAppsCatalogSearchContract.View,
) : VKAppsCatalogSearchContract.Presenter {

    override val disposable = CompositeDisposable()

    /**
     * Created on first access; the presenter writes its query field, and the provider reads it
     * when building requests.
     */
    private val searchDataProvider by lazyUnsafe { SearchDataProvider() }
    /**
     * Assigned only in onViewCreated; any earlier access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var searchHelper: PaginationHelper
    /**
     * Held separately so that entering search mode can stop placeholder states from overwriting
     * search results.
     */
    private var placeholderDisposable: Disposable? = null

    /**
     * True while paginated search is bound to the recycler; it makes bind and unbind happen only
     * on a mode transition.
     */
    private var searchActive: Boolean = false

    /**
     * A linked set keeps the order in which tags were picked, both for the tag group and for the
     * id list sent with requests; a repeated tag is ignored.
     */
    private val pickedTags = linkedSetOf<SearchTag>()

    private val emptyViewText get() = view.context.getString(R.string.vk_search_empty)

    private fun disposePlaceholder() {
        placeholderDisposable?.dispose()
        placeholderDisposable = null
    }

    /**
     * The success flag is not checked; the cached placeholder is reloaded and re-subscribed either
     * way.
     */
    private fun onRecentAppsCleared(success: Boolean) {
        disposePlaceholder()
        VKAppsCatalogSearchCache.reloadPlaceholder()
        reloadSearchPlaceholder()
    }

    override fun openApp(appItem: SectionAppItem, sectionTrackCode: String, innerIndex: Int?) {
        view.openApp(appItem.app, appItem.webViewUrl)
    }

    override fun openCategory(category: AppsCategory, sectionTrackCode: String, innerIndex: Int?) {
        view.openCategory(category)
    }

    override fun onViewCreated() {
        // Each request asks for at most 25 items through helper.pageSize.
        searchHelper = PaginationHelper.createWithOffset(searchDataProvider)
            .setPageSize(25)
            .setEmptyViewConfiguration { emptyViewText }
            .setApiErrorsConfiguration(VKAppsCatalogErrorViewConfigurationImpl())
            .build(view.searchRecycler)
    }

    override fun clearRecentApps() {
        // On failure the error is only logged, and the placeholder stays as it was.
        disposeOnDetach(superappApi.app.sendAppsClearRecents().subscribe({
            onRecentAppsCleared(it)
        }, {
            WebLogger.e(it)
        }))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        searchHelper.unbind()
    }

    /**
     * Example: with no tags picked, typing "a" binds the helper and searches; clearing back to ""
     * restores the placeholder. With a tag picked, a blank query still searches by tags.
     */
    override fun onSearchQueryChanged(query: String) {
        when {
            query.isBlank() && pickedTags.isEmpty() -> {
                if (searchActive) {
                    searchActive = false
                    reloadSearchPlaceholder()
                }
            }
            else -> {
                searchDataProvider.query = query
                if (!searchActive) {
                    searchActive = true
                    disposePlaceholder()
                    // Drops the placeholder retry handler so that retries no longer reload the
                    // placeholder while search is shown.
                    view.searchRecycler.setOnReloadRetryClickListener(null)
                    searchHelper.bind(view.searchRecycler)
                }
                // Disposes the in-flight request so that a late response for an older query cannot
                // be rendered after the new one.
                searchDataProvider.cancelRequest()
                searchHelper.reload()
            }
        }
    }

    /**
     * searchActive is not changed here; callers that leave search mode reset it themselves.
     */
    override fun reloadSearchPlaceholder() {
        searchDataProvider.query = ""
        searchHelper.unbind()
        disposePlaceholder()
        placeholderDisposable = VKAppsCatalogSearchCache.getPlaceholderSectionsObservable()
            .subscribe { handlePlaceholderState(it) }
        placeholderDisposable?.let { disposeOnDetach(it) }
        // Retry forces the cache to refetch before re-subscribing, instead of replaying a failed
        // state.
        view.searchRecycler.setOnReloadRetryClickListener {
            disposePlaceholder()
            VKAppsCatalogSearchCache.reloadPlaceholder()
            reloadSearchPlaceholder()
        }
    }

    override fun onTagClicked(tagItem: CatalogItem.Section.Tag) {
        // The cap is checked before adding: with 5 tags picked, a sixth click shows the error.
        // Clicking a tag that is already picked while below the cap changes no set but still
        // clears the query.
        if (pickedTags.size == MAX_TAGS_COUNT) {
            view.showTagsMaxCountError(MAX_TAGS_COUNT)
            return
        }

        pickedTags += tagItem.tag
        // This method changes the tag set but starts no reload itself.
        view.clearSearchQuery()
    }

    override fun onTagRemoveClicked(tag: SearchTag) {
        pickedTags -= tag
        // Re-runs the mode logic with the last query; removing the final tag while the query is
        // blank returns to the placeholder.
        onSearchQueryChanged(searchDataProvider.query)
    }

    private fun handlePlaceholderState(state: VKAppsCatalogSearchCache.State) {
        when (state) {
            VKAppsCatalogSearchCache.State.Loading -> view.searchRecycler.showLoading()
            is VKAppsCatalogSearchCache.State.Failure -> {
                view.showError()
                WebLogger.e(state.e)
            }
            is VKAppsCatalogSearchCache.State.Success -> {
                view.searchRecycler.showList()
                view.showSearchPlaceholder(state.data)
            }
        }
    }

    private inner class SearchDataProvider : PaginationHelper.PagedDataProviderWithOffset<AppsSearchResponse> {

        var query = ""
        private var request: Disposable? = null

        /**
         * Tag ids are read on every call, so each page uses the current tag set.
         */
        override fun loadNext(offset: Int, helper: PaginationHelper): Observable<AppsSearchResponse> {
            return superappApi.app.sendAppsSearch(
                query = query,
                offset = offset,
                limit = helper.pageSize,
                tagIds = getPickedTagIds()
            )
        }

        /**
         * fromCache is ignored; a reload always requests from offset 0.
         */
        override fun reload(helper: PaginationHelper, fromCache: Boolean): Observable<AppsSearchResponse> {
            return superappApi.app.sendAppsSearch(
                query = query,
                offset = 0,
                limit = helper.pageSize,
                tagIds = getPickedTagIds()
            )
        }

        override fun onNewData(
            observable: Observable<AppsSearchResponse>,
            firstTab: Boolean,
            helper: PaginationHelper
        ) {
            // Errors are logged in doOnError and then shown through onSearchError. The disposable
            // is kept in request so that cancelRequest can stop it.
            val disposable = observable.doOnNext { onSearchResponseReceived(it) }.doOnError { WebLogger.e(it) }.subscribe({
                handleSearchResponse(firstTab, helper, it)
            }, {
               onSearchError(it)
            })
            disposeOnDetach(disposable)
            request = disposable
        }

        private fun onSearchResponseReceived(response: AppsSearchResponse) {
            // Clears request once a response arrives, so a later cancelRequest does not dispose a
            // finished subscription.
            request = null
        }

        private fun handleSearchResponse(
            firstTab: Boolean,
            helper: PaginationHelper,
            response: AppsSearchResponse
        ) {
            val data = mutableListOf<CatalogItem>()
            // A blank query with picked tags shows the picked tags as one group. Otherwise up to 5
            // suggested tags from the response are shown under a header, or nothing when the
            // response has none.
            val tagsList = when {
                (query.isBlank() && pickedTags.isNotEmpty()) -> {
                    mutableListOf(CatalogItem.Section.TagGroup(pickedTags))
                }
                else -> {
                    mutableListOf<CatalogItem>().also { list ->
                        if (response.tags.isNotEmpty()) {
                            val tags = view.context.getString(R.string.vk_apps_tags)
                            val header = SectionHeader(SectionTitle(tags, null), null, null)
                            list.add(CatalogItem.Header.Regular(-1, "", null, header))
                            val shortList = response.tags.take(5)
                            val tagsModelList = shortList.map {
                                CatalogItem.Section.Tag(it)
                            }
                            list.addAll(tagsModelList)
                        }
                    }
                }
            }
            data.addAll(tagsList)
            val responseList = when {
                // Shows the tags stub only when tags are picked and no apps came back; without
                // tags, an empty result adds nothing here.
                pickedTags.isNotEmpty() && response.apps.isEmpty() -> {
                    mutableListOf(CatalogItem.TagsEmptyStub)
                }
                else -> {
                    mutableListOf<CatalogItem>().also { list ->
                        if (tagsList.isNotEmpty() && pickedTags.isEmpty() && response.apps.isNotEmpty()) {
                            val apps = view.context.getString(R.string.vk_apps_mini_apps_title)
                            val header = SectionHeader(SectionTitle(apps, null), null, null)
                            list.add(CatalogItem.Header.Regular(-1, "", null, header))
                        }
                        val appsList = response.apps.map {
                            SectionAppItem(
                                app = it,
                                webViewUrl = "",
                                subtitle = null,
                                badgeText = null,
                                sectionAnalyticsCode = "",
                                badgeColor = null
                            )
                        }
                        list.addAll(appsList.map {
                            CatalogItem.Section.SingleApp(
                                appItem = it,
                                sectionAnalyticsCode = ""
                            )
                        })
                    }
                }

            }
            data.addAll(responseList)
            view.showSearchResults(data, firstTab)
            // response.total lets the helper decide whether another page can be loaded.
            helper.incrementPage(response.total)
            // firstTab marks the first page of a search, so the list jumps back to the top for a
            // new query.
            if (firstTab) {
                view.searchRecycler.recyclerView?.scrollToPosition(0)
            }
        }

        private fun onSearchError(e: Throwable) {
            view.showError()
        }

        private fun getPickedTagIds(): List<Long> {
            return pickedTags.map { it.id }
        }

        fun cancelRequest() {
            request?.dispose()
            request = null
        }

    }

    private companion object {
        /**
         * Checked in onTagClicked before a tag is added.
         */
        private const val MAX_TAGS_COUNT = 5
    }

}
