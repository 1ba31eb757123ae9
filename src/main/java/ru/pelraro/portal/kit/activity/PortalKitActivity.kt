/*
 * The portal screen is built in code: a vertical column of toolbar container and app container,
 * with backdrop, bottom-sheet container and bottom app bar stacked over it in a CoordinatorLayout.
 * The InternalAppHost drives it. onCreate registers a listener and then attaches the host, which
 * selects an app and commits its fragment. The listener turns the first fragment view into
 * onAppReady. Back is handled in layers: backdrop first, then bottom sheets, then the activity.
 */
package ru.pelraro.portal.kit.activity

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment

import com.my.mail.R

import ru.pelraro.portal.kit.apphost.InternalAppHost
import ru.pelraro.portal.kit.backdrop.ViewBackDropDelegate
import ru.pelraro.portal.kit.bottomsheet.BottomSheetNavigatorImpl
import ru.pelraro.portal.kit.theme.ThemeApplier
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.bottomsheet.StatusBarIconManager
import ru.pelraro.ui.bottomsheet.StatusBarIconManagerImpl

/**
 * The activity of the portal: the selected app's toolbar on top, its screen below, the backdrop
 * and bottom sheets over them, and the bottom app bar. The app host exists from construction, so
 * a subclass may reach it before onCreate; it is bound to the views in onCreate. The portal is
 * ready once the first app shows its screen.
 */
abstract class PortalKitActivity : AppCompatActivity() {

    /**
     * The container id given here must match the bottom-sheet FrameLayout added in onCreate, or
     * sheets have nowhere to go.
     */
    private val host: InternalAppHost by lazy { InternalAppHost(this, R.id.portal_bottom_sheet_container) }

    private val statusBarIconManager: StatusBarIconManager = StatusBarIconManagerImpl(this)

    /**
     * The lambda defers findViewById until the applier needs the container, since the views exist
     * only after onCreate.
     */
    private val portalThemeApplier: ThemeApplier by lazy {
        ThemeApplier({ findViewById(R.id.portal_app_container) }, statusBarIconManager, host)
    }

    /**
     * Cached so createSnackbarUpdater runs at most once per activity.
     */
    private var snackbarUpdater: SnackbarUpdater? = null

    /**
     * Only onAppReady sets it, so a subclass override must call super, or onAppReady runs again
     * for every later fragment view.
     */
    protected var isAppReady = false
        private set

    private val readyListener = object : InternalAppHost.TabAppAdapterChangedListener {
        override fun onAppAdapterChanged(appId: String) = Unit

        override fun onFragmentDestroyed(appId: String, fragment: Fragment) = Unit

        // Fires for every app's fragment view; the flag limits onAppReady to the first of them.
        override fun onFragmentViewCreated(appId: String, fragment: Fragment) {
            if (!isAppReady) {
                onAppReady()
            }
        }

        override fun onFragmentCreated(appId: String, fragment: Fragment) = Unit
    }

    fun getAppHost(): InternalAppHost = host

    fun getBottomSheetNavigatorImpl(): BottomSheetNavigatorImpl = host.getBottomSheetNavigatorImpl()

    fun getPortalStatusBarIconManager(): StatusBarIconManager = statusBarIconManager

    fun getThemeApplier(): ThemeApplier = portalThemeApplier

    /** The snackbar updater of the portal, made by the subclass on first use. */
    fun getSnackbarUpdater(): SnackbarUpdater = snackbarUpdater ?: createSnackbarUpdater().also { snackbarUpdater = it }

    protected abstract fun createSnackbarUpdater(): SnackbarUpdater

    /** Called once, when the first app has shown its screen. */
    protected open fun onAppReady() {
        isAppReady = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbarContainer = FrameLayout(this).apply { id = R.id.portal_toolbar_container }
        val appContainer = FrameLayout(this).apply { id = R.id.portal_app_container }
        val content = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbarContainer, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT))
            // Height 0 with weight 1 gives the app container all the height the toolbar leaves.
            addView(appContainer, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }
        val backLayer = FrameLayout(this).apply {
            // Starts hidden; onBackPressed treats it as open only while it is VISIBLE.
            id = R.id.portal_backdrop
            visibility = View.GONE
        }
        // Children added later are drawn on top: content, then backdrop, then bottom sheets, then
        // the bottom app bar.
        val root = CoordinatorLayout(this).apply {
            id = R.id.coordinator_layout
            addView(content, CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT,
                    CoordinatorLayout.LayoutParams.MATCH_PARENT))
            addView(backLayer, CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT,
                    CoordinatorLayout.LayoutParams.MATCH_PARENT))
            addView(FrameLayout(context).apply { id = R.id.portal_bottom_sheet_container },
                    CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT,
                            CoordinatorLayout.LayoutParams.MATCH_PARENT))
            addView(FrameLayout(context).apply { id = R.id.coordinator_bottom_app_bar }, bottomParams())
        }
        // The view tree must be set before attach, because attach commits the selected app's
        // fragment into portal_app_container.
        setContentView(root)
        // Added before attach, so the first selected app's fragment events reach readyListener.
        host.addTabAppAdapterChangedListener(readyListener)
        host.attach(R.id.portal_app_container, toolbarContainer, ViewBackDropDelegate(backLayer), savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the selected app id; attach reads it back to select the same app after recreation.
        host.saveState(outState)
    }

    override fun onDestroy() {
        host.removeTabAppAdapterChangedListener(readyListener)
        super.onDestroy()
    }

    /** Back puts away the backdrop, then a shown bottom sheet, before leaving. */
    override fun onBackPressed() {
        val backLayer = findViewById<View>(R.id.portal_backdrop)
        if (backLayer != null && backLayer.visibility == View.VISIBLE) {
            // The delegate is the one handed over in attach; before attach it is null and nothing
            // collapses.
            host.getBackDropDelegate()?.collapse()
            return
        }
        // Back stops here only when dismissAll reports true.
        if (getBottomSheetNavigatorImpl().dismissAll()) {
            return
        }
        super.onBackPressed()
    }

    /**
     * The bottom app bar wraps its height and is pinned to the bottom edge by gravity.
     */
    private fun bottomParams() = CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT,
            CoordinatorLayout.LayoutParams.WRAP_CONTENT).apply { gravity = Gravity.BOTTOM }
}
