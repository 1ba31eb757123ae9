package ru.pelraro.portal.kit.apphost

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import java.util.concurrent.CopyOnWriteArrayList

import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.portal.kit.backdrop.BackDropDelegate
import ru.pelraro.portal.kit.bottomsheet.BottomSheetNavigator
import ru.pelraro.portal.kit.bottomsheet.BottomSheetNavigatorImpl
import ru.pelraro.portal.kit.theme.ThemeBean

/**
 * Hosts the portal's tab apps in an activity: one app is selected at a time and its fragment is
 * shown (the others' are hidden, made on first selection), with the toolbar the app gave. Listeners
 * hear about the apps' fragments by app id, and when an app's tab is (re)attached.
 */
class InternalAppHost(
    private val activity: FragmentActivity,
    @IdRes bottomSheetContainerId: Int
) {

    interface TabAppAdapterChangedListener {
        fun onAppAdapterChanged(appId: String)

        fun onFragmentDestroyed(appId: String, fragment: Fragment)

        fun onFragmentViewCreated(appId: String, fragment: Fragment)

        fun onFragmentCreated(appId: String, fragment: Fragment)
    }

    /** Themes the toolbar an app gave to the host. */
    interface ToolbarThemeAnimator {
        fun applyTheme(theme: ThemeBean)
    }

    private class AppToolbar(val view: View, val animator: ToolbarThemeAnimator)

    private val listeners = CopyOnWriteArrayList<TabAppAdapterChangedListener>()
    private val toolbars = HashMap<String, AppToolbar>()
    private val bottomSheetNavigator = BottomSheetNavigatorImpl({ activity.supportFragmentManager }, bottomSheetContainerId)
    private var appContainerId = View.NO_ID
    private var toolbarContainer: ViewGroup? = null
    private var backDropDelegate: BackDropDelegate? = null
    private var theme: ThemeBean? = null
    var selectedAppId: String? = null
        private set

    private val fragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
            appIdOf(f)?.let { appId -> listeners.forEach { it.onFragmentCreated(appId, f) } }
        }

        override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
            appIdOf(f)?.let { appId -> listeners.forEach { it.onFragmentViewCreated(appId, f) } }
        }

        override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
            appIdOf(f)?.let { appId -> listeners.forEach { it.onFragmentDestroyed(appId, f) } }
        }
    }

    /**
     * Binds the host to the activity's views once they exist and selects the app selected before
     * the activity was recreated, else the first registered one.
     */
    fun attach(@IdRes appContainerId: Int, toolbarContainer: ViewGroup, backDropDelegate: BackDropDelegate,
               savedInstanceState: Bundle?) {
        this.appContainerId = appContainerId
        this.toolbarContainer = toolbarContainer
        this.backDropDelegate = backDropDelegate
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallbacks, false)
        val appId = savedInstanceState?.getString(KEY_SELECTED_APP)
                ?: PortalKit.getInstance().getApps().keys.firstOrNull()
        appId?.let { select(it) }
    }

    fun saveState(outState: Bundle) {
        outState.putString(KEY_SELECTED_APP, selectedAppId)
    }

    fun addTabAppAdapterChangedListener(listener: TabAppAdapterChangedListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeTabAppAdapterChangedListener(listener: TabAppAdapterChangedListener) {
        listeners.remove(listener)
    }

    /**
     * Selecting shows the app's tab; taking the selection from the selected app goes back to the
     * first registered app.
     */
    fun setAppSelected(appId: String, selected: Boolean) {
        if (selected) {
            select(appId)
        } else if (appId == selectedAppId) {
            PortalKit.getInstance().getApps().keys.firstOrNull { it != appId }?.let { select(it) }
        }
    }

    /** The toolbar of the app's tab, themed with the current theme; shown while the app is selected. */
    fun setToolbar(appId: String, view: View, animator: ToolbarThemeAnimator) {
        toolbars[appId] = AppToolbar(view, animator)
        theme?.let { animator.applyTheme(it) }
        if (appId == selectedAppId) {
            showToolbar(appId)
        }
    }

    fun getBackDropDelegate(): BackDropDelegate? = backDropDelegate

    fun getBottomSheetNavigator(): BottomSheetNavigator = bottomSheetNavigator

    fun getBottomSheetNavigatorImpl(): BottomSheetNavigatorImpl = bottomSheetNavigator

    fun applyTheme(theme: ThemeBean) {
        this.theme = theme
        toolbars.values.forEach { it.animator.applyTheme(theme) }
    }

    private fun select(appId: String) {
        val app = PortalKit.getInstance().getApps()[appId] ?: return
        val manager = activity.supportFragmentManager
        if (manager.isStateSaved) {
            return
        }
        val transaction = manager.beginTransaction()
        for (fragment in manager.fragments) {
            val id = appIdOf(fragment) ?: continue
            if (id != appId && !fragment.isHidden) {
                transaction.hide(fragment)
            }
        }
        val fragment = manager.findFragmentByTag(TAG_PREFIX + appId)
        if (fragment == null) {
            transaction.add(appContainerId, app.createFragment(), TAG_PREFIX + appId)
        } else if (fragment.isHidden) {
            transaction.show(fragment)
        }
        transaction.commitNow()
        selectedAppId = appId
        showToolbar(appId)
        listeners.forEach { it.onAppAdapterChanged(appId) }
    }

    private fun showToolbar(appId: String) {
        val container = toolbarContainer ?: return
        container.removeAllViews()
        toolbars[appId]?.view?.let { view ->
            (view.parent as? ViewGroup)?.removeView(view)
            container.addView(view)
        }
    }

    private fun appIdOf(fragment: Fragment): String? =
            fragment.tag?.takeIf { it.startsWith(TAG_PREFIX) }?.removePrefix(TAG_PREFIX)

    private companion object {
        const val TAG_PREFIX = "portal_app_"
        const val KEY_SELECTED_APP = "portal_selected_app"
    }
}
