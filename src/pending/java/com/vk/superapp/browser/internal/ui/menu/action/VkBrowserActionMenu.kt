/*
 * Shows a mini app's action menu as a modal bottom sheet and keeps a local copy of the app's menu
 * flags: profile button, favorite, badges, notifications, recommendation and filters. Each setter
 * updates that copy and pushes the new value to ActionMenuPresenter, which renders items through
 * the inner View into ActionMenuAdapter. show must run first: it stores the Context that the hint
 * callbacks and height measuring read, builds the sheet, then attaches the presenter. Closing the
 * sheet detaches the presenter, clears the adapter and dismisses any open hints, so a later show
 * starts fresh.
 */
package com.vk.superapp.browser.internal.ui.menu.action

import android.content.Context
import android.graphics.Rect
import androidx.core.view.WindowInsetsCompat
import com.vk.core.extensions.castToActivity
import com.vk.core.extensions.resolveColor
import com.vk.core.extensions.toActivitySafe
import com.vk.core.ui.adapter.RecyclerViewState
import com.vk.core.ui.bottomsheet.BaseModalDialogFragment
import com.vk.core.ui.bottomsheet.ModalBottomSheet
import com.vk.core.ui.bottomsheet.ModalBottomSheetDialog
import com.vk.core.ui.bottomsheet.contract.ModalDialogInterface
import com.vk.core.ui.bottomsheet.internal.ContentSnapStrategy
import com.vk.core.ui.bottomsheet.internal.ModalBottomSheetBehavior
import com.vk.core.util.Screen
import com.vk.superapp.bridges.SuperappUiRouterBridge
import com.vk.superapp.bridges.superappBrowserFeatures
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.R
import com.vk.superapp.browser.internal.delegates.VkUiView
import com.vk.superapp.browser.ui.menu.OnVkBrowserMenuCallback
import com.vk.superapp.browser.ui.menu.VkBrowserMenu

/**
 * The class is also the sheet's touch-intercept strategy, so scroll state reported by the list
 * decides whether a drag moves the sheet or scrolls the menu.
 */
class VkBrowserActionMenu(
    private val delegate: VkUiView.Presenter,
    callback: OnVkBrowserMenuCallback,
    isDevConsoleShowed: Boolean,
) : VkBrowserMenu, ModalBottomSheetBehavior.InterceptTouchEventsStrategy {

    /**
     * Forwards the dialog's open and close events to the presenter; actionMenuPresenter is only
     * read when those events fire, which is after construction.
     */
    private val tracker = object : BaseModalDialogFragment.TrackingEventDelegate {
        override fun onDialogFragmentOpen() = actionMenuPresenter.onOpen()
        override fun onDialogFragmentClose() = actionMenuPresenter.onClose()
    }

    private val actionMenuAdapter: ActionMenuAdapter
    private val actionMenuPresenter = ActionMenuPresenter(delegate, callback, isDevConsoleShowed)

    /**
     * Initial flags come from delegate.optionalApp(); with no app, addedToProfile and recommended
     * start false and badgesAllowed starts null.
     */
    private var addedToProfile = delegate.optionalApp()?.isButtonAddedToProfile() ?: false
    private var favorite = delegate.isFavorite()
    private var badgesAllowed: Boolean? = delegate.optionalApp()?.isBadgesAllowed()
    private var notificationsAllowed: Boolean = false
    private var recommended = delegate.optionalApp()?.isRecommended() ?: false
    private var filters: List<String>? = null
    /**
     * True when there is no app or its profile button is not available; showAddToProfileHint also
     * sets it to true, and the recommendation hint is only offered while it is true.
     */
    private var profileButtonUnavailable = delegate.optionalApp()?.profileButtonAvailable?.not() ?: true
    /**
     * Written by the sheet's recycler scroll listener and read by isNeedToIntercept on every drag.
     */
    private var scrollState = RecyclerViewState.CAN_SCROLL_BOTTOM

    private var bottomSheet: ModalBottomSheet? = null
    private var addToProfileHint: SuperappUiRouterBridge.Dismissible? = null
    private var badgesHint: SuperappUiRouterBridge.Dismissible? = null
    private var recommendationHint: SuperappUiRouterBridge.Dismissible? = null
    /**
     * Stays null until show, so hint requests and the context-dependent height steps do nothing or
     * fall back before then.
     */
    private var context: Context? = null

    init {
        // Profile and badge actions open their own hints; every other OtherAction asks for no
        // hint.
        actionMenuAdapter = ActionMenuAdapter(actionMenuPresenter, object : MenuOnboarding {
            override fun showHint(action: OtherAction, rect: Rect) {
                when (action) {
                    OtherAction.ADD_TO_PROFILE,
                    OtherAction.REMOVE_FROM_PROFILE -> {
                        showAddToProfileHint(action, rect)
                    }
                    OtherAction.ALLOW_BADGES,
                    OtherAction.DISALLOW_BADGES -> {
                        showBadgesHint(action, rect)
                    }
                    else -> Unit
                }
            }
        }, object : HorizontalActionsOnboarding {
            override fun showHint(action: HorizontalAction, rect: Rect) {
                context?.castToActivity()?.let {
                    recommendationHint?.dismiss()
                    // The previous recommendation hint is always dismissed; a new one appears only
                    // for the recommendation actions, while the profile button is unavailable and
                    // the app is not yet recommended. Otherwise the field becomes null.
                    recommendationHint = when {
                        (action == HorizontalAction.ADD_TO_RECOMMENDATION ||
                            action == HorizontalAction.REMOVE_FROM_RECOMMENDATION) &&
                            profileButtonUnavailable &&
                            !isRecommended() -> {
                            superappUiRouter.showRecommendationHint(it, rect, true) {
                                actionMenuPresenter.onBaseActionClicked(action)
                            }
                        }
                        else -> null
                    }
                }
            }
        })
    }

    override fun dismiss() {
        bottomSheet?.dismiss()
    }

    override fun getFilters(): List<String>? = filters

    override fun isAddedToProfile() = addedToProfile

    override fun isBadgesAllowed(): Boolean? = badgesAllowed

    override fun isFavorite() = favorite

    /**
     * When the sheet is not expanded this always returns true. When expanded, for example with
     * CAN_SCROLL_BOTTOM, a deltaY of -10 intercepts while a deltaY of 5 leaves the gesture to the
     * list. CAN_SCROLL_BOTH never intercepts and CANT_SCROLL always does.
     */
    override fun isNeedToIntercept(state: Int, deltaY: Float): Boolean {
        // 3 is the expanded state of the bottom sheet
        val isExpanded = state == 3

        val intercept = when (scrollState) {
            RecyclerViewState.CAN_SCROLL_TOP -> deltaY >= 0
            RecyclerViewState.CAN_SCROLL_BOTTOM -> deltaY < 0
            RecyclerViewState.CAN_SCROLL_BOTH -> false
            RecyclerViewState.CANT_SCROLL -> true
        }

        return intercept || !isExpanded
    }

    override fun isNotificationsAllowed(): Boolean = notificationsAllowed

    override fun isRecommended() = recommended

    override fun setAddedToProfile(isButtonAdded: Boolean) {
        addedToProfile = isButtonAdded
        actionMenuPresenter.setIsAddedToProfile(isButtonAdded)
    }

    /**
     * A null value is stored locally but not passed on, so the presenter keeps its previous badges
     * setting.
     */
    override fun setBadgesAllowed(isBadgesAllowed: Boolean?) {
        badgesAllowed = isBadgesAllowed
        isBadgesAllowed?.let {
            actionMenuPresenter.setIsBadgesAllowed(it)
        }
    }

    override fun setFavorite(isFavorite: Boolean) {
        favorite = isFavorite
        actionMenuPresenter.setIsFavorite(isFavorite)
    }

    override fun setFilters(filters: List<String>?) {
        this.filters = filters
        actionMenuPresenter.setFilters(filters)
    }

    override fun setNotificationsAllowed(isNotificationsAllowed: Boolean) {
        notificationsAllowed = isNotificationsAllowed
        actionMenuPresenter.setNotificationAllowed(isNotificationsAllowed)
    }

    override fun setRecommended(isRecommendationAllowed: Boolean) {
        recommended = isRecommendationAllowed
        actionMenuPresenter.setIsRecommended(isRecommendationAllowed)
    }

    /**
     * Context is stored before createMenu because the builder reads this.context for the
     * orientation check and for measuring.
     */
    override fun show(context: Context, tag: String, theme: Int?) {
        this.context = context

        bottomSheet = createMenu(context, tag)
        // Attach happens after the sheet exists, so View calls can reach both bottomSheet and the
        // adapter.
        actionMenuPresenter.attach(View())
    }

    private fun createMenu(context: Context, tag: String): ModalBottomSheet {
        val hintService = superappBrowserFeatures
        // If any onboarding hint is enabled, or the device is in landscape, the sheet opens
        // expanded so the hinted items are visible.
        val addToProfileOnboardingFeatureAvailable =
            hintService?.addToProfileShowHint?.isFeatureAvailable() == true && delegate.requireApp().profileButtonAvailable
        val addToRecommendationOnboardingFeatureAvailable =
            hintService?.recommendationShowHint?.isFeatureAvailable() == true
        val showBadgesOnboardingFeatureAvailable =
            hintService?.showBadgesHint?.isFeatureAvailable() == true && delegate.requireApp().isBadgesAllowed() != null
        return ModalBottomSheet.Builder(context, tracker)
            .setBackgroundColor(context.resolveColor(R.attr.vk_background_content))
            .setOnDismissListener {
                // Clearing bottomSheet turns a later dismiss() into a no-op, and the hints are
                // closed because they outlive the sheet otherwise.
                actionMenuPresenter.detach()
                actionMenuAdapter.setMenu(emptyList())
                bottomSheet = null
                addToProfileHint?.dismiss()
                recommendationHint?.dismiss()
                badgesHint?.dismiss()
            }
            .setHandleToolbar(false)
            .setWithoutToolbar(true)
            .setSeparatorShadowMode(false)
            .setContentTopPadding(0)
            .setExpandedOnAppear(
                addToProfileOnboardingFeatureAvailable ||
                    addToRecommendationOnboardingFeatureAvailable ||
                    showBadgesOnboardingFeatureAvailable ||
                    this.context?.let { Screen.isOrientationHorizontal(it) } == true
            )
            .setOnShowListener(object : ModalDialogInterface.OnShowListener {
                override fun onShow(dialog: ModalBottomSheet) {
                    // The intercept strategy is installed only once the dialog is shown.
                    dialog.setInterceptStrategy(this@VkBrowserActionMenu)
                    if (addToProfileOnboardingFeatureAvailable ||
                        showBadgesOnboardingFeatureAvailable
                    ) {
                        // Only the profile and badges onboarding notify the presenter; the
                        // recommendation onboarding alone does not.
                        actionMenuPresenter.onOnboardingExpand()
                    }
                }
            })
            .setContentBottomPadding(0)
            .setRecyclerScrollListener { state ->
                scrollState = state
            }
            .fullScreen(object : ContentSnapStrategy() {

                private val minContentHeight = Screen.dp(254)

                // The content height before the status-bar step equals min(unusedHeight,
                // availableHeight - minContentHeight). With available 2000, unused 300 and a 762
                // px minimum, it gives 300. With unused 1500, it gives 2000 - 762 = 1238. For
                // non-HTML-game apps the status bar height is then subtracted. If that would go
                // below zero, the status bar height itself is returned.
                override fun measureContentHeight(unusedHeight: Int, availableHeight: Int, parentWidth: Int): Int {
                    val contentHeightWithoutSystemBars = availableHeight - unusedHeight
                    val actualContentHeight = availableHeight - if (contentHeightWithoutSystemBars < minContentHeight) {
                        minContentHeight
                    } else {
                        contentHeightWithoutSystemBars
                    }

                    val c = this@VkBrowserActionMenu.context ?: return actualContentHeight
                    if (delegate.optionalApp()?.isHtmlGame() == true) return actualContentHeight

                    val statusBarHeight = Screen.getStatusBarHeight(c)
                    val resultHeight = actualContentHeight - statusBarHeight
                    val notEnoughHeight = resultHeight < 0

                    val result = if (notEnoughHeight) statusBarHeight else resultHeight
                    return result
                }

                // The snap point is half the available height plus 16 dp; for example, 2000 px at
                // density 3 gives 1000 + 48 = 1048.
                override fun measureSnapHeight(unusedHeight: Int, availableHeight: Int, parentWidth: Int): Int =
                    Screen.dp(16) + (availableHeight * 0.5f).toInt()
            })
            .setOnApplyWindowInsetsListener { view, insets ->
                if (delegate.requireApp().isHtmlGame() &&
                    this@VkBrowserActionMenu.context?.let { Screen.isOrientationHorizontal(it) } == true
                ) {
                    WindowInsetsCompat.CONSUMED
                } else {
                    insets
                }
            }
            .apply {
                // HTML games hide the navigation bar, and the window is made fullscreen only on
                // displays without a cutout.
                if (delegate.requireApp().isHtmlGame()) {
                    hideSystemNavBar()
                    if (!Screen.hasDisplayCutout(context)) {
                        setWindowFullscreen()
                    }
                }
            }
            .setAdapter(actionMenuAdapter, true)
            .show(tag)
    }

    /**
     * The hint is shown at most once while profileButtonUnavailable stays true. Setting the flag
     * also makes the recommendation hint eligible afterwards.
     */
    private fun showAddToProfileHint(action: OtherAction, rect: Rect) {
        context?.castToActivity()?.let { activity ->
            if (profileButtonUnavailable) return@let
            profileButtonUnavailable = true

            addToProfileHint?.dismiss()
            addToProfileHint = superappUiRouter.showAddToProfileHint(activity, rect) {
                actionMenuPresenter.onOtherActionClicked(action)
            }
        }
    }

    private fun showBadgesHint(action: OtherAction, rect: Rect) {
        // Any earlier badges hint is dismissed before it is replaced.
        context?.toActivitySafe()?.let { activity ->
            badgesHint?.dismiss()
            // Tapping the hint fires the same action as the hinted menu item.
            badgesHint = superappUiRouter.showBadgesActionMenuHint(activity, rect) {
                actionMenuPresenter.onOtherActionClicked(action)
            }
        }
    }

    /**
     * Connects the presenter to this sheet. invalidateSheetState does nothing when no sheet is
     * showing or its dialog is not a ModalBottomSheetDialog.
     */
    private inner class View : ActionMenuView {
        override fun invalidateSheetState() {
            (bottomSheet?.dialog as? ModalBottomSheetDialog)?.invalidateSheetState()
        }

        override fun showMenu(config: List<ActionMenuItem>) {
            actionMenuAdapter.setMenu(config)
        }
    }

    companion object {
        const val TAG = "mini_app_options"
    }
}
