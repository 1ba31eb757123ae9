/*
 * Keeps the listener registered with the data manager from onCreate until onDestroy. Context
 * changes reach the private handler through the static entry point. The handler records the last
 * context it saw, posts a filter reset when the login changes, and then either posts the new
 * context or holds it back. Counters come from a use case that every refresh replaces, and its
 * values are relayed to the counters channel. Selection changes become bottom bar states, while
 * sync and reload calls go straight to the data manager.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.folders.BaseMessagesController
import ru.pelraro.logic.usecase.BottomBarState
import ru.pelraro.logic.usecase.CalculateCounterUseCase
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Follows the mailbox context (account and folder) of the data manager and the counters of the
 * current folder for a folder's list. While the list is not active (its screen stopped or hidden)
 * a context change is held back and posted when the list becomes active again.
 */
@LogConfig(logTag = "FolderItemsInteractorImpl")
class FolderItemsInteractorImpl(
    private val dataManager: CommonDataManager,
    private val accessor: InteractorAccessor,
    isListHidden: Boolean
) : Interactor(), FolderItemsInteractor {

    private val bottomBarStateChannel = createChannel<BottomBarState>()
    private val filterResetChannel = createChannel<Unit>()
    private val contextChangedChannel = createChannel<MailboxContextInfo>()
    private val countersChannel = createChannel<CalculateCounterUseCase.Counters>()

    /**
     * Built with this interactor, added to the data manager in onCreate and removed in onDestroy.
     */
    private val contextListener = FolderItemsContextListener(this)
    /**
     * Relays every counters value the use case reports to the counters channel, so observers of
     * the channel receive each recount.
     */
    private val countersListener = CalculateCounterUseCase.Listener { countersChannel.post(it) }
    /**
     * The same callback serves every counters use case that refreshCounters creates, so each one
     * reports through countersListener.
     */
    private val countersCallback = DataManager.Callback<CalculateCounterUseCase.Listener> { call ->
        call.call(countersListener)
    }

    /**
     * A list created hidden starts inactive, so its first context changes wait in pendingContext
     * until setActive(true).
     */
    private var active = !isListHidden
    /**
     * Holds only the newest held-back context: if the folder changes twice while the list is
     * inactive, only the second change is posted.
     */
    private var pendingContext: MailboxContextInfo? = null
    /**
     * Lets the handler detect a login change, and lets resume skip posting when the context is
     * unchanged.
     */
    private var lastContext: MailboxContextInfo? = null
    /**
     * Null before the first refresh and after onDestroy.
     */
    private var counterUseCase: CalculateCounterUseCase? = null

    /**
     * Read anew from the data manager each time, never cached.
     */
    private val currentContextInfo: MailboxContextInfo
        get() {
            val context = dataManager.mailboxContext
            return MailboxContextInfo(context.profile.login, context.folderId)
        }

    override fun onCreate() {
        // Set before the listener is added, so the first change is compared with the starting
        // account.
        lastContext = currentContextInfo
        dataManager.addContextListener(contextListener)
        refreshCounters()
    }

    override fun onDestroy() {
        dataManager.removeContextListener(contextListener)
        counterUseCase?.release()
        counterUseCase = null
    }

    /**
     * The reset does not wait for the list to become active. For example, a switch from login a to
     * login b while the list is hidden posts the reset at once and holds the context for b.
     */
    private fun onContextChanged(mailboxContext: MailboxContext) {
        val info = MailboxContextInfo(mailboxContext.profile.login, mailboxContext.folderId)
        val previous = lastContext
        lastContext = info
        // Another account starts the list over with every mail shown.
        if (previous != null && previous.login != info.login) {
            filterResetChannel.post(Unit)
        }
        if (active) {
            contextChangedChannel.post(info)
        } else {
            log.d("List is not active, context change to folder ${info.folderId} is held back")
            pendingContext = info
        }
    }

    private fun postPendingContext() {
        // The held context is cleared before it is posted, so a second setActive(true) does not
        // post it again.
        val pending = pendingContext ?: return
        pendingContext = null
        contextChangedChannel.post(pending)
    }

    override fun getBottomBarStateChannel(): DataChannel<BottomBarState> = bottomBarStateChannel

    override fun onSelectionChanged(actions: List<Configuration.MassOperation>, selectedCount: Int, allSelected: Boolean) {
        // With 0 selected the bar returns to the app's bar; with 3 selected it becomes an
        // operations bar for 3 items.
        val state = if (selectedCount == 0) {
            BottomBarState.AppBar()
        } else {
            BottomBarState.MassOperationBar(actions, selectedCount, allSelected)
        }
        bottomBarStateChannel.post(state)
    }

    override fun getFilterResetChannel(): DataChannel<Unit> = filterResetChannel

    override fun getContextChangedChannel(): DataChannel<MailboxContextInfo> = contextChangedChannel

    override fun getCountersChannel(): DataChannel<CalculateCounterUseCase.Counters> = countersChannel

    /**
     * Asks the server for what changed in the current folder.
     */
    override fun sync() {
        dataManager.syncFolder(dataManager.mailboxContext.folderId)
    }

    /**
     * The counters use case keeps counting as the content changes; a refresh starts it over.
     */
    override fun refreshCounters() {
        accessor.access(null, null) {
            // The old use case is released before the new one is made, so the field only ever
            // holds the one that is counting.
            counterUseCase?.release()
            counterUseCase = dataManager.getCounterUseCase(this).also { it.load(countersCallback) }
        }
    }

    override fun reloadAccount() {
        // The context is captured before the refresh starts, so the log names the profile that was
        // reloaded. On completion the counters are recounted.
        val context = dataManager.mailboxContext
        dataManager.refreshMailboxProfile(context, DataManager.Callback<DataManager.OnCompleteListener> { call ->
            call.call(DataManager.OnCompleteListener {
                log.d("Profile ${context.profile.login} reloaded")
                refreshCounters()
            })
        })
    }

    override fun reloadItems(callback: BaseMessagesController.OnRefreshControllerCallback) {
        // The folder is read before the accessor block runs, so the sync targets the folder that
        // was current when the call was made.
        val folderId = dataManager.mailboxContext.folderId
        accessor.access(null, null) {
            dataManager.syncFolder(folderId)
            // Reported as finished as soon as syncFolder returns.
            callback.onRefreshFinished()
        }
    }

    override fun setActive(active: Boolean) {
        // Deactivating only stores the flag; activating also flushes a held-back context.
        this.active = active
        if (active) {
            postPendingContext()
        }
    }

    override fun resume() {
        // The account or folder may have changed while the list was away.
        val current = currentContextInfo
        // Nothing is posted while a held context is waiting, because setActive(true) will post
        // that one instead.
        if (active && pendingContext == null && lastContext != current) {
            lastContext = current
            contextChangedChannel.post(current)
        }
        refreshCounters()
    }

    override fun isMetaThreadsEnabled(): Boolean {
        return ThreadPreferenceActivity.isAnyThreadOptionEnabled(dataManager.applicationContext,
            dataManager.mailboxContext.profile)
    }

    /**
     * Meta threads of an account whose configuration leaves them to the user's choice are shown
     * only when the user turned them on.
     */
    fun requiresMetaThreadCheck(): Boolean {
        val login = dataManager.mailboxContext.profile.login
        // True for every status except FORCE_ENABLED.
        return ConfigurationRepository.getRepository(dataManager.applicationContext).configuration
            .getMetaThreadConfig().getStatus(login) != Configuration.MetaThreadStatus.FORCE_ENABLED
    }

    companion object {
        private val log: Log = Log.getLog(FolderItemsInteractorImpl::class.java)

        @JvmStatic
        fun handleContextChanged(interactor: FolderItemsInteractorImpl, dataManagerContext: MailboxContext) {
            interactor.onContextChanged(dataManagerContext)
        }
    }
}
