package ru.pelraro.ui.portal

import android.view.View

import androidx.fragment.app.Fragment

import com.my.mail.R

import ru.pelraro.portal.kit.apphost.InternalAppHost
import ru.pelraro.ui.MailsFragmentListener
import ru.pelraro.ui.base.AccessPresenter
import ru.pelraro.ui.fragments.mailbox.MailViewFragment
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor

/**
 * The portal as the host of the mail list in its mail tab. The list opens a mail on its own
 * read screen (the portal has one pane, so no mail is marked beside the list), home opens the
 * folders drawer, and the list sits under the portal's toolbar. The host also keeps what it
 * learns about the list: whether its view exists, whether it holds mails, and the selection.
 */
class MailsFragmentListenerImpl(
    private val activity: MailPortalActivity,
    private val accessPresenter: AccessPresenter
) : MailsFragmentListener {

    private val mailAppId = activity.getString(R.string.mail_app_adapter_id)
    private var ready = false
    private var cleared = false
    private var selectedCount = 0
    private var itemCount = 0

    private val appListener = object : InternalAppHost.TabAppAdapterChangedListener {
        override fun onAppAdapterChanged(appId: String) = Unit

        override fun onFragmentDestroyed(appId: String, fragment: Fragment) {
            if (appId == mailAppId) {
                ready = false
            }
        }

        override fun onFragmentViewCreated(appId: String, fragment: Fragment) {
            if (appId == mailAppId) {
                ready = true
            }
        }

        override fun onFragmentCreated(appId: String, fragment: Fragment) = Unit
    }

    init {
        activity.getAppHost().addTabAppAdapterChangedListener(appListener)
    }

    /** Opening a mail waits for pending access checks to finish first. */
    override fun onMessageEvent(event: MailViewFragment.GetMessageEvent) {
        if (accessPresenter.hasPendingAccess()) {
            return
        }
        activity.startActivity(event.headerInfo.getViewActivityIntent(activity))
    }

    fun onMessageRequested(event: MailViewFragment.GetMessageEvent) = onMessageEvent(event)

    override fun isHeaderSelectionEnabled(): Boolean = false

    override fun onHomePressed() {
        activity.openDrawer()
    }

    override fun getHeaderOffset(): Int = activity.findViewById<View>(R.id.portal_toolbar_container)?.height ?: 0

    /** The portal gives back to the list first (MailPortalActivity.onBackPressed). */
    override fun hasCustomBackHandling(): Boolean = false

    /** The list has shown its mails: the load of the portal's mail list is over. */
    override fun onUiReady() {
        PerformanceMonitor.getInstance(activity.applicationContext).getPortalMailsListLoadTrace().stop()
    }

    /** The portal adds no menu of its own to the list's toolbar. */
    override fun getDefaultMenuId(): Int = NO_MENU

    override fun onTagSelected(tag: String?) {
        activity.setToolbarTag(tag)
    }

    /** The mail list is the portal's root screen: its toolbar shows no back arrow. */
    override fun shouldUseArrowAsNavIcon(): Boolean = false

    override fun onCloseRequested() {
        activity.finish()
    }

    override fun getToolbarMinHeight(): Int = activity.resources.getDimensionPixelSize(R.dimen.toolbar_min_height)

    override fun onSelectionCleared() {
        selectedCount = 0
        activity.refreshBottomBar()
    }

    /** The list reports its selection: how many mails are selected of how many can be. */
    fun onItemSelectionChanged(selectedItemsCount: Int, selectableItemsCount: Int) {
        selectedCount = selectedItemsCount
        itemCount = selectableItemsCount
    }

    fun getMailsSelectedCount(): Int = selectedCount

    fun getMailsItemCount(): Int = itemCount

    fun isMailsFragmentReady(): Boolean = ready

    fun isMailsAvailable(): Boolean = ready && !cleared

    fun onMailsCleared() {
        cleared = true
        selectedCount = 0
        itemCount = 0
    }

    fun onMailsRefresh() {
        cleared = false
    }

    fun onMailsDismissed() {
        ready = false
    }

    private companion object {
        const val NO_MENU = -1
    }
}
