/*
 * Connects one folder's mail list to a FolderItemsInteractor and pushes the interactor's output
 * into the list view and the filters adapter. The init block subscribes to the interactor's
 * channels: bottom bar state, filter reset, context change and counters. The current login and
 * folder id are kept in mailboxContextInfo, and together with the selected filter they build the
 * list params, so a context change clears the list, resets it with new params and refreshes
 * counters. Lifecycle callbacks activate, sync and resume the interactor and request ads. A nested
 * helper carries across saved state whether the last finish was a configuration change, so the ad
 * load on resume reports the right cause.
 */
package ru.pelraro.logic.folders

import android.os.Bundle

import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.OnMailItemSelectedListener
import ru.pelraro.logic.folders.interactor.FolderItemsInteractor
import ru.pelraro.logic.folders.interactor.FolderItemsInteractorImpl
import ru.pelraro.logic.folders.interactor.ItemsListInteractor
import ru.pelraro.logic.folders.interactor.ItemsListParams
import ru.pelraro.logic.folders.interactor.MailboxContextInfo
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler
import ru.pelraro.logic.usecase.BottomBarState
import ru.pelraro.logic.usecase.CalculateCounterUseCase
import ru.pelraro.portal.PortalManager
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.fragments.ViewTypeFactoryCreator
import ru.pelraro.ui.fragments.adapter.MailListFiltersAdapter
import ru.pelraro.ui.fragments.mailbox.EditModeController
import ru.pelraro.ui.fragments.mailbox.HeadersAccessorFragment
import ru.pelraro.ui.fragments.mailbox.MailsListAnalytics
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegateFactory
import ru.pelraro.ui.fragments.mailbox.list.AdsLoadCause
import ru.pelraro.ui.fragments.mailbox.list.FolderItemsListView
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.mailbox.pull.PullForActionDispatcher
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logTag = "FolderMessagesController")
open class FolderMessagesController(context: FragmentActivity, view: FolderItemsListView, swipeRefreshLayout: SwipeRefreshLayout, callback: BaseMessagesController.OnRefreshControllerCallback, mailListSelectedListener: OnMailItemSelectedListener, accessorFragment: HeadersAccessorFragment,
                               editModeController: EditModeController, folder: MailBoxFolder?, containerId: Long, private val filtersAdapter: MailListFiltersAdapter,
                               snackbarUpdater: SnackbarUpdater, paymentPlatesPresenterFactory: PaymentPlatesPresenterFactory?,
                               emptyStateDelegateFactory: EmptyStateDelegateFactory,
                               defaultViewTypeFactoryCreator: ViewTypeFactoryCreator,
                               mailsListAnalytics: MailsListAnalytics?,
                               pullForActionDispatcher: PullForActionDispatcher?,
                               private val analytics: MailAppAnalytics,
                               savedInstanceState: Bundle?,
                               goToActionInMailsListHandler: GoToActionInMailsListHandler,
                               goToActionAnalyticTracker: GoToActionAnalyticTracker?) :
        CommonMessagesController<Long>(context, view, swipeRefreshLayout, callback, mailListSelectedListener, accessorFragment, editModeController, folder, containerId, snackbarUpdater, paymentPlatesPresenterFactory, emptyStateDelegateFactory, defaultViewTypeFactoryCreator, mailsListAnalytics, pullForActionDispatcher, goToActionInMailsListHandler, goToActionAnalyticTracker) {
    private val listView = view
    private val headersAccessor = accessorFragment
    private val portalManager = Locator.from(context).locate(PortalManager::class.java)

    // The lambda resolves folder ids through getFolder, so lookups always use the login in the
    // current mailboxContextInfo.
    private val paramsFactory = FolderItemsListParamsFactory(context) { getFolder(it) }

    // Starts from the data manager's mailbox context and is replaced only in onContextChanged.
    private var mailboxContextInfo = createContextInfo(getDataManager().mailboxContext)

    private val adsLoadCauseOnStartController = AdsLoadCauseOnStartController()

    private val interactor = createInteractor()

    // Kotlin runs initializers and init blocks in textual order, so this block must stay below the
    // interactor property or it would observe an uninitialized interactor.
    init {
        observeChannels(interactor)
        adsLoadCauseOnStartController.restoreState(savedInstanceState)
    }

    private fun createInteractor(): FolderItemsInteractor {
        // The factory is told whether the list is hidden at construction time, which is the
        // negation of isListVisible.
        return headersAccessor.getInteractorFactory().createFolderItemsInteractor(!listView.isListVisible())
    }

    private fun createListParams(): ItemsListParams<*> {
        return paramsFactory.create(mailboxContextInfo, filtersAdapter.getFilter(), getLoadingOptions(), isMetaFolderSelected)
    }

    private fun getFolder(folderId: Long) = findFolder(folderId, mailboxContextInfo.login)

    // A meta folder id alone is enough only when the portal is enabled and the interactor needs no
    // meta-thread check; otherwise meta threads must also be enabled. For example, with the portal
    // disabled and meta threads off, a meta folder yields false. The cast requires the factory to
    // return FolderItemsInteractorImpl.
    private val isMetaFolderSelected: Boolean
        get() {
            var isMeta = ContextualMailBoxFolder.isMetaFolder(mailboxContextInfo.folderId)
            if ((interactor as FolderItemsInteractorImpl).requiresMetaThreadCheck() || !portalManager.isPortalEnabled()) {
                isMeta = isMeta && interactor.isMetaThreadsEnabled()
            }
            return isMeta
        }

    private fun createContextInfo(mailboxContext: MailboxContext): MailboxContextInfo {
        return MailboxContextInfo(mailboxContext.profile.login, mailboxContext.folderId)
    }

    private val isAdsEnabled: Boolean
        get() = ConfigurationRepository.getRepository(getContext()).configuration.getAdConfig().isEnabled()

    private fun loadAds(loadCause: AdsLoadCause) {
        // Ads are requested only while the ads config enables them, whether or not the filter bar
        // is shown; otherwise they are hidden.
        if (isAdsEnabled) {
            log.d("Load ads")
            listView.requestAds(loadCause)
        } else {
            listView.hideAds()
        }
    }

    // The base observeInteractor handles the shared channels first; the folder-specific channels
    // need the cast, which holds because init passes this controller's FolderItemsInteractor.
    private fun observeChannels(itemsListInteractor: ItemsListInteractor) {
        observeInteractor(itemsListInteractor)

        itemsListInteractor.getBottomBarStateChannel().observe {
            log.d("Receiver ${getControllerTag()}: bottom bar state changed=" + it)
            when (it) {
                is BottomBarState.AppBar -> {
                    listView.showAppBar()
                }
                is BottomBarState.MassOperationBar -> {
                    listView.showMassOperationBar(it.getActions(), it.getSelectedCount(), it.isAllSelected())
                }
            }
        }

        (itemsListInteractor as FolderItemsInteractor).let {
            it.getFilterResetChannel().observe {
                log.d("${getControllerTag()} Folder filter reset requested")
                clearFilters()
            }
            it.getContextChangedChannel().observe {
                log.d("${getControllerTag()} Context changed, folder=" + it.folderId)
                onContextChanged(it)
            }
            it.getCountersChannel().observe {
                log.d("${getControllerTag()} Counters changed: $it")
                onCountersChanged(it)
            }
        }
    }

    private fun clearFilters() {
        filtersAdapter.resetFilter()
    }

    // Syncs here only when the portal is enabled, whereas onFinish syncs unconditionally.
    private fun syncInteractor() {
        if (portalManager.isPortalEnabled()) {
            interactor.sync()
        }
    }

    // A hidden list skips the base reload entirely.
    override fun reloadIfVisible() {
        if (listView.isListVisible()) {
            super.reloadIfVisible()
        }
    }

    override fun getInteractor(): ItemsListInteractor {
        return interactor
    }

    open fun onContextChanged(mailboxContextInfo: MailboxContextInfo) {
        // An equal context is ignored, so repeated notifications do not clear the list or refetch.
        if (this@FolderMessagesController.mailboxContextInfo != mailboxContextInfo) {
            //Analytics
            if (ContextualMailBoxFolder.isMetaFolder(this@FolderMessagesController.mailboxContextInfo.folderId)) {
                MailAppDependencies.analytics(getContext()).onMetaThreadCollapsed(this@FolderMessagesController.mailboxContextInfo.folderId)
            }

            // Requested directly rather than through loadAds, so the ads config is not consulted
            // on folder change.
            listView.requestAds(AdsLoadCause.FOLDER_CHANGE)

            this@FolderMessagesController.mailboxContextInfo = mailboxContextInfo
            // The filters adapter receives the new folder before createListParams reads its
            // filter, and clearItems runs before the list is reset with those params.
            filtersAdapter.setFolder(getFolder(mailboxContextInfo.folderId))
            listView.resetScroll()
            listView.onFolderChanged()
            clearItems()
            resetWithParams(createListParams())
            interactor.refreshCounters()
        }
    }

    fun onFilterPositionChanged(position: Int) {
        // Selecting the already selected position returns before any scroll reset, ad request or
        // reload.
        if (filtersAdapter.getSelectedPosition() == position) {
            return
        }

        log.d("Filter position changed to $position")
        filtersAdapter.setSelectedPosition(position)
        listView.resetScroll()

        loadAds(AdsLoadCause.FILTER_CHANGE)
        // need to reload mails in chosen filters
        reloadWithParams(createListParams())
    }

    // Only the configuration-change flag is persisted; the mailbox context is rebuilt from the
    // data manager on recreation.
    fun saveState(outState: Bundle) {
        adsLoadCauseOnStartController.saveState(outState)
    }

    fun onAccountUpdated(account: String) {
        // Updates for other accounts are ignored; only the current login clears the list and
        // reloads the account.
        if (account == mailboxContextInfo.login) {
            clearItems()
            interactor.reloadAccount()
        }
    }

    fun reloadFolderItems() {
        interactor.reloadItems(getRefreshCallback())
        listView.invalidateList()
    }

    open fun onCountersChanged(counters: CalculateCounterUseCase.Counters) {
        listView.updateCounters(counters)

        // While the filter bar is shown, the folder is looked up again for the current login and
        // handed to the adapter before its refresh.
        if (filtersAdapter.isShown()) {
            filtersAdapter.setFolder(getFolder(mailboxContextInfo.folderId))
            filtersAdapter.refresh()
        }
    }

    override fun onItemOpened(item: MailListItem<*>, position: Int, openItemAction: OpenItemAction) {
        // The portal sync runs before the base class opens the item.
        syncInteractor()
        super.onItemOpened(item, position, openItemAction)
    }

    override fun onStart() {
        super.onStart()
        // The interactor is marked active before the sync that starts it.
        interactor.setActive(true)
        syncInteractor()
    }

    override fun onPullToRefresh() {
        super.onPullToRefresh()
        // Counters are refreshed separately because the base pull-to-refresh handling covers the
        // items list.
        interactor.refreshCounters()
        listView.onRefreshStarted()

        loadAds(AdsLoadCause.PULL_TO_REFRESH)

        analytics.messageListAction("Pull_to_Refresh")
    }

    override fun onHide() {
        super.onHide()
        interactor.refreshCounters()
    }

    override fun onResume() {
        super.onResume()
        interactor.resume()

        // Consumes the one-shot cause: after a finish during a configuration change this reports
        // SYSTEM_CONFIG_CHANGE, otherwise LIST_SHOWN.
        loadAds(adsLoadCauseOnStartController.consumeLoadCause())
    }

    override fun onFinish(isChangingConfigurations: Boolean) {
        super.onFinish(isChangingConfigurations)
        // The flag set here is saved by saveState, so the recreated controller restores it in init
        // and reads it on its first resume.
        adsLoadCauseOnStartController.setChangingConfigurations(isChangingConfigurations)
        interactor.sync()
    }

    override fun getItemsListParams(): ItemsListParams<*> {
        return createListParams()
    }

    override fun onDetach() {
        //Analytics
        if (ContextualMailBoxFolder.isMetaFolder(this@FolderMessagesController.mailboxContextInfo.folderId)) {
            MailAppDependencies.analytics(getContext()).onMetaThreadCollapsed(this@FolderMessagesController.mailboxContextInfo.folderId)
        }

        super.onDetach()
        listView.invalidateList()
    }

    // Remembers across a save and restore whether the controller last finished because of a
    // configuration change, so the next resume picks the ad load cause.
    private class AdsLoadCauseOnStartController {
        private var wasConfigChange = false

        /**
         * Each call resets the flag. Trace: setChangingConfigurations(true), then this call
         * returns SYSTEM_CONFIG_CHANGE, and the next call returns LIST_SHOWN.
         */
        fun consumeLoadCause(): AdsLoadCause {
            val adsLoadCause = if (wasConfigChange) {
                AdsLoadCause.SYSTEM_CONFIG_CHANGE
            } else {
                AdsLoadCause.LIST_SHOWN
            }

            wasConfigChange = false
            return adsLoadCause
        }

        fun setChangingConfigurations(isChangingConfigurations: Boolean) {
            wasConfigChange = isChangingConfigurations
        }

        fun restoreState(savedInstanceState: Bundle?) {
            // A null bundle or a missing key both restore false, which maps to LIST_SHOWN.
            wasConfigChange = savedInstanceState?.getBoolean(WAS_CONFIG_CHANGE, false) ?: false
        }

        fun saveState(outState: Bundle) {
            outState.putBoolean(WAS_CONFIG_CHANGE, wasConfigChange)
        }

        private companion object {
            const val WAS_CONFIG_CHANGE = "was_config_change"
        }
    }

    companion object {
        private val log: Log = Log.getLog(FolderMessagesController::class.java)
    }
}
