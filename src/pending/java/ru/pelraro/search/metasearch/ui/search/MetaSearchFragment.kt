/*
 * Drives a search screen: it inflates a themed layout and wires the search input, sticky and
 * advanced mail filters, a result list and pull-to-refresh to a SearchViewModel, then renders
 * whatever the model's LiveData streams emit. Dependencies come from a chain of lazy modules that
 * starts from the capabilities stored in the arguments, so the fragment must be built through
 * newInstance. Control runs one way: user input is forwarded to the view model, and the model
 * answers through streams such as viewState, loadingState and queryLiveData, which
 * onActivityCreated subscribes to only after every setup step. View-bound objects are dropped in
 * onDestroyView, and the flags wasRestored and refreshRequested decide whether the next rendered
 * list scrolls to the top.
 */
package ru.pelraro.search.metasearch.ui.search

import android.os.Bundle
import android.text.Editable
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import androidx.core.view.doOnLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import java.util.EnumSet
import java.util.Locale
import ru.pelraro.search.common.extension.getColorCompat
import ru.pelraro.search.common.extension.hideKeyboard
import ru.pelraro.search.common.extension.showKeyboard
import ru.pelraro.search.common.ui.recycler.adapter.BaseViewHolderFactory
import ru.pelraro.search.common.ui.recycler.adapter.ViewHolderProvider
import ru.pelraro.search.common.ui.view.TextWatcherAdapter
import ru.pelraro.search.metasearch.R
import ru.pelraro.search.metasearch.data.capability.Capability
import ru.pelraro.search.metasearch.data.model.MailMultiselectModel
import ru.pelraro.search.metasearch.databinding.SuperappsearchFragmentSearchBinding
import ru.pelraro.search.metasearch.ui.MailViewHolderFactoryProvider
import ru.pelraro.search.metasearch.ui.OpenedFrom
import ru.pelraro.search.metasearch.ui.mailfilters.MailFiltersViewState
import ru.pelraro.search.metasearch.ui.mailfilters.StickyFiltersHelper
import ru.pelraro.search.metasearch.util.analytics.AnalyticsSubmitType
import ru.pelraro.ui.advancedfiltersview.AdvancedFiltersView

internal class MetaSearchFragment : Fragment() {

    companion object {
        private const val ARG_CAPABILITIES = "arg_capabilities"
        private const val ARG_OPENED_FROM = "arg_opened_from"

        /**
         * Capabilities are stored as enum ordinals and decoded again by indexing
         * Capability.values(), so reordering the enum changes what a saved bundle decodes to; for
         * example, a set holding the constants with ordinals 0 and 2 is stored as [0, 2].
         */
        fun newInstance(
            capabilities: Set<Capability>,
            openedFrom: OpenedFrom
        ): MetaSearchFragment {
            return MetaSearchFragment().apply {
                arguments = Bundle().apply {
                    putIntArray(ARG_CAPABILITIES, capabilities.map { it.ordinal }.toIntArray())
                    putSerializable(ARG_OPENED_FROM, openedFrom)
                }
            }
        }
    }

    /**
     * Lazy, so the arguments are only read on first access, which the lifecycle methods below
     * reach through depsModule.
     */
    private val capabilities: Set<Capability> by lazy {
        EnumSet.copyOf(requireArguments().getIntArray(ARG_CAPABILITIES)?.map { Capability.values()[it] })
    }

    private val appModule by lazy {
        appModuleInitializer()
    }

    /**
     * Built once per fragment instance from the decoded capabilities; the view model factory,
     * analytics helper, launch mode manager, capabilities manager and current query provider all
     * come from this single module.
     */
    private val depsModule by lazy {
        appModule.createFragmentModule(capabilities)
    }

    private val searchScreenAnalyticsHelper by lazy {
        depsModule.searchScreenAnalyticsHelper
    }

    private val launchModeManager by lazy {
        depsModule.launchModeManager
    }

    private val capabilitiesManager by lazy {
        depsModule.capabilitiesManager
    }

    private lateinit var viewModel: SearchViewModel
    private lateinit var adapter: SearchAdapter
    /**
     * Holds the binding only between onCreateView and onDestroyView; the binding getter throws
     * outside that window, so callbacks must not reach it after the view is gone.
     */
    private var _binding: SuperappsearchFragmentSearchBinding? = null

    /**
     * Last rendered state, assigned at the end of renderViewState.
     */
    private var viewState: SearchViewState? = null
    private var stickyFiltersHelper: StickyFiltersHelper? = null

    /**
     * Set by pull-to-refresh and cleared after the next list commit, so it forces exactly one
     * scroll to the top.
     */
    private var refreshRequested = false
    /**
     * True when the fragment came back with saved state; it suppresses the scroll-to-top of the
     * first list rendered afterwards.
     */
    private var wasRestored = false
    /**
     * Read once in onActivityCreated, and it must be set before setupMailFilters and setupRecycler
     * read it.
     */
    private var stickyFiltersEnabled = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Wrapping the host activity in the search theme makes the layout resolve its attributes
        // from that theme, whatever theme the activity itself uses.
        val contextThemeWrapper = ContextThemeWrapper(activity, R.style.SuperappSearch_Theme)
        val layoutInflater = inflater.cloneInContext(contextThemeWrapper)

        _binding = SuperappsearchFragmentSearchBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        wasRestored = savedInstanceState != null

        // The provider is scoped to this fragment, so the same view model survives a configuration
        // change, while openedFrom is written again on every call.
        viewModel = ViewModelProvider(this, depsModule.provideSearchViewModelFactory()).get(SearchViewModel::class.java)
        viewModel.openedFrom = requireArguments().getSerializable(ARG_OPENED_FROM) as OpenedFrom

        stickyFiltersEnabled = depsModule.capabilitiesManager.isEnabled()
        // Clears the shared query before the text watcher starts mirroring input into it.
        depsModule.currentQueryProvider.setQuery(null)

        // setupMailFilters must run before setupRecycler, because createAdapter registers the mail
        // filter row only when stickyFiltersHelper already exists.
        setupClickListeners()
        setupSearchInput()
        setupMailFilters()
        setupRecycler()
        setupRefresh()

        // Observers are subscribed after all setup, so the binding and adapter are ready when
        // LiveData delivers its current value, and they are bound to the view lifecycle, so they
        // stop with the view.
        viewModel.viewState.observe(viewLifecycleOwner, ::renderViewState)
        viewModel.mailFiltersState.observe(viewLifecycleOwner, ::applyMailFiltersViewState)
        viewModel.loadingState.observe(viewLifecycleOwner, ::handleLoadingState)
        viewModel.emptyStateLiveData.observe(viewLifecycleOwner, ::handleSearchDone)
        viewModel.offlineNotifLiveData.observe(viewLifecycleOwner, ::handleOnlineStatus)
        viewModel.queryLiveData.observe(viewLifecycleOwner, ::applyQueryFromViewModel)
        viewModel.resetLiveData.observe(viewLifecycleOwner, ::onFocusRequested)
        viewModel.messageLiveData.observe(viewLifecycleOwner, ::showToast)
        viewModel.filtersResetLiveData.observe(viewLifecycleOwner, ::onAdvancedFiltersReset)
    }

    /**
     * The snackbars are tied to the old view's container, so they are dropped here and rebuilt
     * lazily against the next view.
     */
    override fun onDestroyView() {
        _binding = null
        _errorSnackbar = null
        _offlineSnackbar = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Each time the screen becomes visible, analytics is reported and the input regains focus
        // with the keyboard; onStop reverses the focus and keyboard part.
        searchScreenAnalyticsHelper.reportSearchInputClosed()
        requestSearchFocus()
    }

    override fun onStop() {
        super.onStop()
        hideKeyboardAndClearFocus()
    }

    private fun setupMailFilters() {
        // With sticky filters off, no helper exists, the filter streams below are not observed and
        // the advanced filters view gets no listener.
        if (!stickyFiltersEnabled) return

        val helper = StickyFiltersHelper()
        stickyFiltersHelper = helper
        binding.mailFilters.setFilterClickListener(viewModel::onMailFilterClicked)
        binding.mailFilters.setStickyFiltersHelper(helper)
        helper.attach(binding.mailFilters)

        // When the app module returns no callback, the view keeps the date ranges and folders it
        // already has.
        appModule.advancedMailFiltersCallback()?.let { advancedMailFiltersCallback ->
            binding.searchAdvancedFilters.setDatesRanges(advancedMailFiltersCallback.datesRanges())
            binding.searchAdvancedFilters.setFolders(advancedMailFiltersCallback.folders())
        }

        viewModel.datesRangeLiveData.observe(viewLifecycleOwner, ::applyDatesRange)
        viewModel.folderDataLiveData.observe(viewLifecycleOwner, ::applyFolderData)
        viewModel.transactionDataLiveData.observe(viewLifecycleOwner, ::applyTransactionData)

        binding.searchAdvancedFilters.setAdvancedFiltersListener(object : AdvancedFiltersView.AdvancedFiltersListener {
            override fun onFiltersOpened() = viewModel.onAdvancedFiltersOpened()
            override fun onFiltersReset() = viewModel.onMailFiltersCleared()
            // The selection is read from the view at the moment it is applied, not cached by the
            // fragment.
            override fun onFiltersApplied() = viewModel.applyAdvancedFilters(binding.searchAdvancedFilters.getSelectedFilters())
        })

        binding.searchAdvancedFilters.apply {
            // If the view is already laid out with no layout pending, the fragment waits for the
            // chips directly; otherwise a layout listener defers that until the first layout. In
            // both paths the width listener clears itself after its first call, so
            // updateMailFiltersAdvancedScrollEnabled runs once.
            if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                doOnChipsLaidOut {
                    chipsAnimatorHelper?.setWidthListener {
                        viewModel.updateMailFiltersAdvancedScrollEnabled()
                        chipsAnimatorHelper?.setWidthListener(null)
                    }
                }
            } else {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removing the listener first keeps later layouts from registering further
                        // width listeners.
                        v.removeOnLayoutChangeListener(this)
                        (v as AdvancedFiltersView).doOnChipsLaidOut {
                            chipsAnimatorHelper?.setWidthListener {
                                viewModel.updateMailFiltersAdvancedScrollEnabled()
                                chipsAnimatorHelper?.setWidthListener(null)
                            }
                        }
                    }
                })
            }
        }
    }

    private fun applyDatesRange(range: AdvancedFiltersView.DatesRange) {
        binding.searchAdvancedFilters.setSelectedDatesRange(range)
    }

    private fun applyFolderData(data: AdvancedFiltersView.FolderData) {
        binding.searchAdvancedFilters.setSelectedFolder(data)
    }

    private fun applyTransactionData(data: AdvancedFiltersView.TransactionData) {
        binding.searchAdvancedFilters.setSelectedTransactionCategory(data)
    }

    private fun setupSearchInput() {
        // One of two IME actions is picked, and the editor listener compares against the same
        // value, so only that action submits and any other returns false to the default handling.
        val imeAction = launchModeManager.resolve({ EditorInfo.IME_ACTION_SEARCH }, { EditorInfo.IME_ACTION_DONE })
        // OR-ing keeps the IME flags already set on the input.
        binding.searchInput.imeOptions = binding.searchInput.imeOptions or imeAction

        with (binding.searchInput) {
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == imeAction) {
                    submitSearch(AnalyticsSubmitType.KEYBOARD)
                    return@setOnEditorActionListener true
                }
                false
            }
            hint = buildHintText()
            addTextChangedListener(textWatcher)

            setOnClickListener {
                viewModel.onSearchInputClicked()
            }

            // On the first tap that gives the input focus, performClick fires the click listener,
            // so onSearchInputClicked is reported; returning false lets the EditText still handle
            // focus and the cursor.
            setOnTouchListener { view, event ->
                if (event.action == MotionEvent.ACTION_UP && !binding.searchInput.isFocused) {
                    view.performClick()
                }
                false
            }
        }
    }

    private fun setupRecycler() {
        adapter = createAdapter()
        // The adapter must exist before the multiselect controller gets a model that wraps it.
        appModule.mailMultiselectController().attachModel(MailMultiselectModel(adapter))
        appModule.mailMultiselectController().setMultiselectEnabled(depsModule.capabilitiesManager.isMultiselectEnabled())

        with (binding.recycler) {
            adapter = this@MetaSearchFragment.adapter

            // With no item animator, submitted lists replace rows without change animations.
            itemAnimator = null

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Starting a drag hides the keyboard, so the list is not covered while
                    // scrolling.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        hideKeyboardAndClearFocus()
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Every scroll, including the zero-distance callback after a layout, reports
                    // the fully visible range.
                    reportVisibleRange(recyclerView.layoutManager as? LinearLayoutManager)
                }
            })
        }
    }

    private fun setupRefresh() {
        binding.refreshLayout.setOnRefreshListener {
            onRefreshRequested()
        }
        // Refresh starts disabled and is enabled by handleSearchDone or by a report that the app
        // is online; loading disables it again.
        setRefreshEnabled(false)
    }

    private fun requestSearchFocus() {
        with (binding) {
            searchInput.requestFocus()
            // Showing the keyboard in a posted runnable lets the focus request be processed by the
            // view first.
            searchInput.post {
                showKeyboard()
            }
        }
    }

    private fun updateClearButton(inputText: CharSequence?, isLoading: Boolean) {
        // For example, text "abc" while loading hides the button, and so does an empty input that
        // is not loading.
        binding.searchClear.visibility = if (inputText.isNullOrEmpty() || isLoading) View.GONE else View.VISIBLE
    }

    private fun renderViewState(viewState: SearchViewState) {
        // The scroll logic runs in the commit callback, after the diff is applied, so positions
        // refer to the new list.
        adapter.submitList(viewState.items()) {
            // Parsed as (isScrollToTop && !wasRestored) || refreshRequested, so a refresh always
            // scrolls. When the list is already at position 0, no scroll event would follow, so
            // the range is reported directly; otherwise scrollToPosition leads to onScrolled,
            // which reports it.
            if (viewState.isScrollToTop() && !wasRestored || refreshRequested) {
                val layoutManager = binding.recycler.layoutManager as? LinearLayoutManager
                val firstVisibleItemPosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
                if (firstVisibleItemPosition == 0) {
                    reportVisibleRange(layoutManager)
                } else {
                    binding.recycler.scrollToPosition(0)
                }
            }
            // Both flags are reset after every commit, so a restore only suppresses the first
            // list.
            wasRestored = false
            refreshRequested = false
        }

        binding.searchNotFound.visibility = if (viewState.isNotFound()) View.VISIBLE else View.GONE

        // Pending actions in the state are handed to the view model in one launch mode only; the
        // other branch does nothing.
        launchModeManager.resolve(
            { viewState.onActionHandled(viewModel) },
            { }
        )

        // Refresh is allowed only while the state is not loading.
        setRefreshEnabled(!viewState.isLoading())

        // Reading errorSnackbar builds and caches the snackbar on first access.
        errorSnackbar.t()
        this.viewState = viewState
    }

    private fun applyMailFiltersViewState(mailFiltersViewState: MailFiltersViewState) {
        // The helper is null when sticky filters are disabled, so the update is skipped.
        stickyFiltersHelper?.update(mailFiltersViewState)

        val isAdvancedShown = mailFiltersViewState.isAdvancedShown
        binding.searchAdvancedFiltersBackground.visibility = if (isAdvancedShown) View.VISIBLE else View.GONE
        binding.searchAdvancedFilters.apply {
            // When no layout has happened yet, show or hide is deferred until the view has been
            // measured.
            if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                if (isAdvancedShown) show() else hide()
            } else {
                doOnLayout {
                    if (isAdvancedShown) show() else hide()
                }
            }
        }
    }

    /**
     * Builds the hint from a start string plus one lowercased label per available vertical: each
     * label gets a leading space, and commas separate labels with none after the last. With
     * letters and sites available the result is start + " " + letters + "," + " " + sites; with
     * none available it is just the start string.
     */
    private fun buildHintText(): String {
        val stringBuilder = StringBuilder()

        val hintStart = getString(R.string.superapp_search_hint_start)
        stringBuilder.append(hintStart)

        val hintSuggests = mutableListOf<String>()
        // Letters depend on isEnabled, while contacts and sites depend on support for their
        // specific capability.
        if (capabilitiesManager.isEnabled()) {
            hintSuggests += getString(R.string.superappsearch_verticals_letters).toLowerCase(Locale.getDefault())
        }
        if (capabilitiesManager.isSupported(Capability.CONTACTS)) {
            hintSuggests += getString(R.string.superappsearch_verticals_contacts).toLowerCase(Locale.getDefault())
        }
        if (capabilitiesManager.isSupported(Capability.SITES)) {
            hintSuggests += getString(R.string.superappsearch_verticals_sites).toLowerCase(Locale.getDefault())
        }

        hintSuggests.forEachIndexed { index, hint ->
            stringBuilder.append(" $hint")
            if (index != hintSuggests.lastIndex) {
                stringBuilder.append(",")
            }
        }

        return stringBuilder.toString()
    }

    /**
     * Maps each SearchResultUi subclass to a view holder factory and routes row clicks to the view
     * model; SearchAdapter picks the factory by the item's class.
     */
    private fun createAdapter(): SearchAdapter {
        val providersByClass = ViewHolderProvider().apply {
            register(SearchResultUi.History::class.java, HistoryViewHolder.Factory(object : OnHistoryClickListener {
                override fun onHistoryClick(history: SearchResultUi.History, position: Int) {
                    viewModel.onHistoryClicked(history, position)
                }

                override fun onHistoryDelete(history: SearchResultUi.History, position: Int) {
                    viewModel.onHistoryDeleteClicked(history, position)
                }
            }))

            // Writing the suggestion into the input passes through textWatcher, so onQueryChanged
            // also sees the new text before the click itself is reported.
            register(SearchResultUi.AutoCompleteSuggests::class.java, AutoCompleteSuggestsViewHolder.Factory { autoCompleteSuggests, position, adapterPosition ->
                setQueryText(autoCompleteSuggests.text())
                viewModel.onAutoCompleteSuggestClicked(autoCompleteSuggests, position, adapterPosition)
            })

            register(SearchResultUi.TextSuggest::class.java, TextSuggestViewHolder.Factory(viewModel::onTextSuggestClicked))
            register(SearchResultUi.HeaderSuggests::class.java, HeaderSuggestsViewHolder.Factory())

            register(SearchResultUi.SerpSite::class.java, SerpSiteViewHolder.Factory(viewModel::onSerpSiteClicked))

            val verticalController = depsModule.verticalController
            register(SearchResultUi.Verticals::class.java, VerticalsViewHolder.Factory(verticalController, viewModel::onVerticalClicked))

            register(SearchResultUi.HeaderResult::class.java, HeaderResultViewHolder.Factory(viewModel::onHeaderResultClicked))

            register(SearchResultUi.SearchButton::class.java, SearchButtonViewHolder.Factory(viewModel::onSearchButtonClicked))
            register(SearchResultUi.NoLettersAndContacts::class.java, NoLettersAndContactsViewHolder.Factory())

            val contactsCallsCallback = appModule.contactsCallsCallback()
            register(SearchResultUi.Contact::class.java, ContactViewHolder.Factory(viewModel::onContactClicked, contactsCallsCallback, searchScreenAnalyticsHelper))

            register(SearchResultUi.Spellchecker::class.java, SpellcheckerViewHolder.Factory(object : OnSpellcheckerClickListener {
                override fun onSpellcheckerOff() {
                    viewModel.onSpellcheckerClicked(false)
                }

                override fun onSpellcheckerOn() {
                    viewModel.onSpellcheckerClicked(true)
                }
            }))

            register(SearchResultUi.PagingLoading::class.java, PagingLoadingViewHolder.Factory())

            val cloudThumbnailLoader = appModule.cloudThumbnailLoader()
            register(SearchResultUi.CloudFile::class.java, CloudFileViewHolder.Factory(viewModel::onCloudFileClicked, cloudThumbnailLoader))

            register(SearchResultUi.Divider::class.java, DividerViewHolder.Factory())

            // Mail rows are registered only with sticky filters on, and the filter row also needs
            // the helper created in setupMailFilters.
            if (stickyFiltersEnabled) {
                stickyFiltersHelper?.let { helper ->
                    register(SearchResultUi.MailFilters::class.java, MailFiltersViewHolder.Factory(helper, viewModel::onMailFilterClicked))
                }

                // When the app module provides no factory provider, a default one builds the
                // built-in letter factory with the shared multiselect and vertical controllers.
                val mailViewHolderFactoryProvider = appModule.mailViewHolderFactoryProvider() ?: object : MailViewHolderFactoryProvider {
                    override fun createMailLetterFactory(deprecatedOnClickListener: MailViewHolderFactoryProvider.OnMailViewHolderClickListener): BaseViewHolderFactory<SearchResultUi.MailLetter> {
                        return MailLetterViewHolder.Factory(
                            multiselectController = appModule.mailMultiselectController(),
                            verticalController = depsModule.verticalController,
                            deprecatedOnClickListener = deprecatedOnClickListener
                        )
                    }
                }
                register(SearchResultUi.MailLetter::class.java, mailViewHolderFactoryProvider.createMailLetterFactory(viewModel::onMailLetterClicked))
            }
        }

        return SearchAdapter(providersByClass)
    }

    private fun setupClickListeners() {
        binding.backButton.setOnClickListener {
            searchScreenAnalyticsHelper.reportSearchStarted()
            // Back reports analytics and then hands off to the activity's own back handling.
            activity?.onBackPressed()
        }
        binding.searchClear.setOnClickListener {
            // Clearing goes through textWatcher, so the view model receives an empty query before
            // focus is requested again.
            binding.searchInput.text?.clear()
            requestSearchFocus()
        }
        binding.searchIcon.setOnClickListener {
            submitSearch(AnalyticsSubmitType.SEARCH_ICON)
        }
        binding.searchAdvancedFiltersBackground.setOnClickListener {
            viewModel.onAdvancedFiltersBackgroundClicked()
        }
    }

    private fun hideKeyboardAndClearFocus() {
        hideKeyboard()
        binding.searchInput.clearFocus()
    }

    private val binding: SuperappsearchFragmentSearchBinding
        get() = _binding!!

    /**
     * Created with the fragment, but it touches viewModel and depsModule only when text changes,
     * which happens after onActivityCreated has set them. A loading value of null counts as not
     * loading when updating the clear button.
     */
    private val textWatcher = object : TextWatcherAdapter {
        override fun afterTextChanged(editable: Editable?) {
            updateClearButton(editable, viewModel.loadingState.value == true)
            editable?.let { viewModel.onQueryChanged(it.toString()) }
            depsModule.currentQueryProvider.setQuery(editable.toString())
        }
    }

    /**
     * Indefinite snackbar whose retry first runs the given analytics action and then asks the view
     * model to refresh.
     */
    private fun buildSnackbar(@StringRes textId: Int, onClickAction: () -> Unit): Snackbar {
        return Snackbar.make(binding.snackbarContainer, textId, Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.superapp_search_retry) {
                onClickAction()
                viewModel.refresh()
            }
            .m0(getColorCompat(requireContext(), R.color.superappsearch_snackbar_button))
            .apply {
                E().findViewById<TextView>(com.google.android.material.R.id.f0).maxLines = Int.MAX_VALUE
            }
    }

    private var _errorSnackbar: Snackbar? = null
    private var _offlineSnackbar: Snackbar? = null

    /**
     * Built once and cached, then rebuilt after onDestroyView clears the cache, so it always
     * attaches to the current view's container.
     */
    private val errorSnackbar: Snackbar
        get() = _errorSnackbar ?: buildSnackbar(R.string.superapp_search_error) {
            searchScreenAnalyticsHelper.reportErrorSearchStarted()
        }.also { _errorSnackbar = it }

    private val offlineSnackbar: Snackbar
        get() = _offlineSnackbar ?: buildSnackbar(R.string.superapp_search_offline_hint) {
            searchScreenAnalyticsHelper.reportOfflineSearchStarted()
        }.also { _offlineSnackbar = it }

    /**
     * Loading only disables refresh; it is enabled again by handleSearchDone or by a report that
     * the app is online.
     */
    private fun handleLoadingState(loading: Boolean) {
        binding.searchLoading.searchLoading.visibility = if (loading) View.VISIBLE else View.GONE
        updateClearButton(binding.searchInput.text, loading)

        if (loading) {
            setRefreshEnabled(false)
        }
    }

    private fun handleSearchDone(unit: Unit) {
        searchScreenAnalyticsHelper.reportSearchCancelled()
        errorSnackbar.U()
        setRefreshEnabled(true)
    }

    /**
     * Going offline leaves the refresh state unchanged; only coming back online enables it.
     */
    private fun handleOnlineStatus(online: Boolean) {
        if (online) {
            searchScreenAnalyticsHelper.reportSerpDisplayed()
            offlineSnackbar.U()
            setRefreshEnabled(true)
        } else {
            offlineSnackbar.t()
        }
    }

    /**
     * The watcher is detached while the query is set, so text pushed by the model is not sent back
     * through onQueryChanged or the current query provider.
     */
    private fun applyQueryFromViewModel(query: String) {
        binding.searchInput.removeTextChangedListener(textWatcher)
        setQueryText(query)
        binding.searchInput.addTextChangedListener(textWatcher)
    }

    private fun onFocusRequested(unit: Unit) {
        requestSearchFocus()
    }

    private fun showToast(@StringRes messageId: Int) {
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show()
    }

    private fun onAdvancedFiltersReset(unit: Unit) {
        binding.searchAdvancedFilters.resetFilters()
    }

    /**
     * The flag is set before refreshing, so the next rendered list scrolls to the top. The swipe
     * spinner is dismissed at once, since progress is shown by searchLoading.
     */
    private fun onRefreshRequested() {
        refreshRequested = true
        viewModel.refresh(true)
        binding.refreshLayout.isRefreshing = false
    }

    /**
     * The last position is capped at the list's last index; for an empty list the cap is -1, which
     * equals NO_POSITION, so nothing is reported.
     */
    private fun reportVisibleRange(layoutManager: LinearLayoutManager?) {
        if (layoutManager == null) return
        val from = layoutManager.findFirstCompletelyVisibleItemPosition()
        val to = layoutManager.findLastCompletelyVisibleItemPosition().coerceAtMost(adapter.currentList.lastIndex)
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) return

        viewModel.onVisibleItemsChanged(from, to, adapter.currentList)
        stickyFiltersHelper?.updateSticky(from, adapter.currentList, layoutManager)
    }

    private fun submitSearch(submitType: AnalyticsSubmitType) {
        // In one launch mode the query is submitted with its analytics type; in the other the
        // keyboard is only hidden and focus cleared.
        launchModeManager.resolve( { viewModel.search(submitType = submitType) }, { hideKeyboardAndClearFocus() })
    }

    private fun setRefreshEnabled(enabled: Boolean) {
        binding.refreshLayout.isEnabled = enabled
    }

    private fun setQueryText(text: String) {
        binding.searchInput.setText(text)
        // Places the cursor after the text; for "cat" the selection is 3.
        binding.searchInput.setSelection(text.length)
    }

}
