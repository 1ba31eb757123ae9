/*
 * Drives a mini-app's action menu: it keeps per-app flags, builds the item list with a factory
 * chosen by whether recommendations may be shown, runs it through caller-set filters and pushes
 * the result to the attached view. attach must come first: it stores the view, renders once with
 * loading placeholders and starts a single recommendations request, whose result or error triggers
 * a re-render. Clicks from the view go to the browser callback and to analytics. Some clicks also
 * store a close cause, which onClose reports and then clears. Each setter changes one flag and
 * re-renders, and detach cancels pending requests.
 */
package com.vk.superapp.browser.internal.ui.menu.action

import android.net.Uri
import com.vk.core.extensions.addTo
import com.vk.core.util.LangUtils
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.bridges.SuperappAnalyticsBridge.ActionMenuClick
import com.vk.superapp.bridges.SuperappAnalyticsBridge.ActionMenuCloseCause
import com.vk.superapp.bridges.superappAnalytics
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.browser.internal.delegates.VkUiView
import com.vk.superapp.browser.internal.ui.menu.action.HorizontalAction.*
import com.vk.superapp.browser.internal.ui.menu.action.OtherAction.*
import com.vk.superapp.browser.internal.ui.menu.action.RecommendationItem.Loading
import com.vk.superapp.browser.internal.ui.menu.action.RecommendationItem.Recommendation
import com.vk.superapp.browser.ui.menu.OnVkBrowserMenuCallback
import com.vk.superapp.core.extensions.closePath
import io.reactivex.rxjava3.disposables.CompositeDisposable

internal class ActionMenuPresenter(
    private val delegate: VkUiView.Presenter,
    private val callback: OnVkBrowserMenuCallback,
    isDevConsoleShowed: Boolean
) : MenuClickListener {

    /**
     * Fixed at construction: later changes to delegate.canShowAppRecommendations do not swap the
     * factory.
     */
    private val itemsFactory: ActionMenuItemsFactory =
        if (canShowAppRecommendations) NewActionMenuItemFactory() else OldActionMenuItemFactory()
    /**
     * Ordered list, where only the first filter that accepts an item is applied to it; set by
     * setFilters.
     */
    private var filters: List<ActionMenuFilter> = emptyList()
    /**
     * Starts as RECOMMENDATIONS_COUNT Loading placeholders (10) so the view can show slots before
     * the request finishes; null after a failed request.
     */
    private var recommendations: List<RecommendationItem>? =
        (0 until RECOMMENDATIONS_COUNT).map { Loading }

    /**
     * Holds the last action that should explain why the menu closed; onClose reports it and resets
     * it to null.
     */
    private var closeCause: ActionMenuCloseCause? = null
    private val disposables = CompositeDisposable()

    /**
     * These flags seed from the app when the presenter is created, but afterwards only the setters
     * and click handlers change them.
     */
    private var isFavorite: Boolean = app.isFavorite
    private var isRecommended: Boolean = app.isRecommended
    private var isNotificationsAllowed = false
    private var badgesAllowed: Boolean? = app.isBadgesAllowed
    private var isAddedToProfile: Boolean = app.isButtonAddedToProfile

    private var menuView: ActionMenuView? = null

    /**
     * recommendationsFetched stops a second request after success; recommendationsReady is passed
     * to the factory as recommendationsAllowed.
     */
    private var recommendationsFetched = false
    private var recommendationsReady = false
    private var onboardingExpanded = false

    private var isDebugModeOn: Boolean = isDevConsoleShowed

    /**
     * Each toggle pairs a boolean source with two actions; property references are read when the
     * factory runs, so every render sees current flag values.
     */
    private val debugItemToggle = Toggle(::isDebugModeOn, HIDE_DEBUG_MODE, SHOW_DEBUG_MODE)
    private val favoritesToggle =
        Toggle(::isFavorite, REMOVE_FROM_FAVORITES, ADD_TO_FAVORITES)
    /**
     * The app::isHtmlGame receiver is evaluated when the field is initialised, so this reference
     * stays bound to that app instance.
     */
    private val typeToggle = Toggle(app::isHtmlGame, ALL_GAMES, ALL_SERVICES)
    private val notificationsToggle =
        Toggle(::isNotificationsAllowed, DISALLOW_NOTIFICATIONS, ALLOW_NOTIFICATIONS)
    private val deleteToggle = Toggle(
        app::isHtmlGame,
        DELETE_GAME,
        DELETE_MINI_APP
    )

    private val addToProfileToggle = Toggle(
        ::isAddedToProfile,
        REMOVE_FROM_PROFILE,
        ADD_TO_PROFILE
    )

    /**
     * badgesAllowed is nullable; a null value counts as false here.
     */
    private val badgesToggle = Toggle(
        { badgesAllowed ?: false },
        DISALLOW_BADGES,
        ALLOW_BADGES
    )

    private val recommendedToggle = Toggle(
        ::isRecommended,
        REMOVE_FROM_RECOMMENDATION,
        ADD_TO_RECOMMENDATION
    )

    override val canShowAppRecommendations
        get() = delegate.canShowAppRecommendations

    private val app
        get() = delegate.requireApp()

    private fun List<WebApiApplication>.toRecommendationItems() =
        map(RecommendationItem::Recommendation)

    private fun trackMenuClick(click: ActionMenuClick) {
        superappAnalytics.trackNewMenuClick(app.isHtmlGame, app.vkIdLong(), click)
    }

    /**
     * Leaves recommendationsFetched false, so the next attach sends the request again.
     */
    private fun onRecommendationsError(throwable: Throwable) {
        recommendations = null
        updateMenu()
        menuView?.invalidateSheetState()
    }

    /**
     * The sheet is invalidated only when the result is empty, because the layout then loses the
     * recommendations block.
     */
    private fun onRecommendationsLoaded(recommendations: List<RecommendationItem>) {
        this.recommendations = recommendations
        recommendationsFetched = true
        recommendationsReady = true
        updateMenu()
        if (this.recommendations.isNullOrEmpty()) {
            menuView?.invalidateSheetState()
        }
    }

    private fun List<RecommendationItem>.limitRecommendations() =
        if (size > RECOMMENDATIONS_COUNT) subList(0, RECOMMENDATIONS_COUNT - 1) else this

    /**
     * Does nothing while no view is attached, since menuView is null, but the onboarding flag can
     * still change below.
     */
    private fun updateMenu() {
        menuView?.showMenu(
            itemsFactory.createItems(
                ActionMenuConfig(
                    app = app,
                    recommendationsAllowed = recommendationsReady,
                    onboardingFavVisible = onboardingExpanded,
                    onboardingHorizontalRecommendationsVisible = onboardingExpanded,
                    recommendations = recommendations,
                    debugItemToggle = debugItemToggle,
                    favoritesToggle = favoritesToggle,
                    typeToggle = typeToggle,
                    notificationsToggle = notificationsToggle,
                    deleteToggle = deleteToggle,
                    addToProfileToggle = addToProfileToggle,
                    badgesToggle = badgesToggle,
                    recommendedToggle = recommendedToggle
                )
            ).map { item ->
                // The first matching filter decides the item; it may drop it by returning null
                val filter = filters.firstOrNull { it.canBeAppliedTo(item) }
                if (filter != null) filter.apply(item) else item
            }.filterNotNull().also {
                // Onboarding state flips after each render when it applies to this app
                if (app.profileButtonAvailable || badgesAllowed != null) {
                    // Example: false becomes true; true with recommendations ready becomes false;
                    // true before they are ready stays true. The new value affects the next
                    // render, not this one.
                    onboardingExpanded = !(onboardingExpanded && recommendationsReady)
                }
            }
        )
    }

    /**
     * Requests up to RECOMMENDATIONS_COUNT apps of the current app's kind (html5 games or
     * vk_apps), excluding the current app; the subscription is kept so detach can cancel it.
     */
    private fun loadRecommendations() {
        if (recommendationsFetched) return
        superappApi.app.sendAppsGetRecommendations(
            type = if (app.isHtmlGame) "html5" else "vk_apps",
            count = RECOMMENDATIONS_COUNT,
            offset = 0,
            currentAppId = app.vkId(),
            source = "action_menu"
        ).map { it.toRecommendationItems() }
            .map { it.limitRecommendations() }
            .subscribe(this::onRecommendationsLoaded, this::onRecommendationsError)
            .addTo(disposables)
    }

    /**
     * Refreshes isFavorite from the app before rendering, so each open reflects the app's current
     * favourite state.
     */
    fun attach(view: ActionMenuView) {
        menuView = view
        isFavorite = app.isFavorite
        updateMenu()
        loadRecommendations()
    }

    /**
     * Cancels in-flight requests, but the view reference is kept.
     */
    fun detach() {
        disposables.clear()
    }

    /**
     * Actions that close the menu store a close cause. State-changing actions send an analytics
     * click instead, and the favourite ones also update the local flag and re-render.
     */
    override fun onBaseActionClicked(horizontalAction: HorizontalAction) {
        when (horizontalAction) {
            SHARE -> {
                closeCause = ActionMenuCloseCause.SHARE
                callback.onMenuShare(delegate.link)
            }
            ADD_TO_FAVORITES -> {
                trackMenuClick(ActionMenuClick.ADD_TO_FAVORITES)
                callback.onMenuAddToFavorite()
                setIsFavorite(true)
            }
            REMOVE_FROM_FAVORITES -> {
                closeCause = ActionMenuCloseCause.REMOVE_FROM_FAVORITES
                callback.onMenuRemoveFromFavorite()
                setIsFavorite(false)
            }
            HorizontalAction.HOME -> {
                closeCause = ActionMenuCloseCause.ADD_TO_HOME_SCREEN
                callback.onMenuAddToHomeScreen()
            }
            ALL_SERVICES -> {
                closeCause = ActionMenuCloseCause.ALL_APPS
                callback.onMenuAllServices()
            }
            ALL_GAMES -> {
                closeCause = ActionMenuCloseCause.ALL_APPS
                callback.onMenuGames()
            }
            // Only notifies the callback; the toggle changes when setIsRecommended is called.
            ADD_TO_RECOMMENDATION -> {
                trackMenuClick(ActionMenuClick.ADD_TO_RECOMMENDATIONS)
                callback.recommendApp(delegate.appId, true)
            }
            REMOVE_FROM_RECOMMENDATION -> {
                trackMenuClick(ActionMenuClick.REMOVE_FROM_RECOMMENDATIONS)
                callback.recommendApp(delegate.appId, false);
            }
            else -> Unit
        }
    }

    /**
     * Reports a null cause when the menu was closed without a recorded action.
     */
    fun onClose() {
        superappAnalytics.trackNewMenuClose(app.isHtmlGame, app.vkId(), closeCause)
        closeCause = null
    }

    /**
     * Builds an https URL on the static host with path about_service, the app id and the current
     * app language as query parameters.
     */
    override fun onMoreClicked() {
        closeCause = ActionMenuCloseCause.ABOUT_SCREEN
        callback.onMenuAbout(
            Uri.Builder()
                .scheme(SCHEME_HTTPS)
                .authority(SuperappApiCore.staticHost)
                .appendPath("about_service")
                .closePath()
                .appendQueryParameter("app_id", delegate.appId.toString())
                .appendQueryParameter("lang", LangUtils.getAppLanguage())
                .build().toString()
        )
    }

    /**
     * Forces onboarding open before rendering; the render itself may then flip it again when
     * recommendations are ready.
     */
    fun onOnboardingExpand() {
        onboardingExpanded = true
        updateMenu()
    }

    fun onOpen() {
        superappAnalytics.trackNewMenuOpen(app.isHtmlGame, app.vkId())
    }

    override fun onOtherActionClicked(otherAction: OtherAction) {
        when (otherAction) {
            COPY -> {
                closeCause = ActionMenuCloseCause.COPY
                callback.onMenuCopy(delegate.link)
            }
            ALLOW_NOTIFICATIONS -> {
                trackMenuClick(ActionMenuClick.ENABLE_NOTIFICATIONS)
                callback.onMenuAllowNotifications()
                setNotificationAllowed(true)
            }
            DISALLOW_NOTIFICATIONS -> {
                trackMenuClick(ActionMenuClick.DISABLE_NOTIFICATIONS)
                callback.onMenuDenyNotifications()
                setNotificationAllowed(false)
            }
            // Badge and profile actions only notify the callback; the menu changes when
            // setIsBadgesAllowed or setIsAddedToProfile is called.
            ALLOW_BADGES -> {
                trackMenuClick(ActionMenuClick.ENABLE_BADGES)
                callback.onMenuAllowBadges()
            }
            DISALLOW_BADGES -> {
                trackMenuClick(ActionMenuClick.DISABLE_BADGES)
                callback.onMenuDisallowBadges()
            }
            REPORT -> {
                closeCause = ActionMenuCloseCause.REPORT
                callback.onMenuReport()
            }
            CLEAR_CACHE -> {
                closeCause = ActionMenuCloseCause.CLEAR_CACHE
                callback.onMenuClearCache()
            }
            DELETE_GAME -> {
                closeCause = ActionMenuCloseCause.DELETE
                callback.onMenuUninstall()
            }
            DELETE_MINI_APP -> {
                closeCause = ActionMenuCloseCause.DELETE
                callback.onMenuUninstall()
            }
            // Debug mode is flipped locally and re-rendered right away, so the toggle swaps to its
            // other action without outside input.
            SHOW_DEBUG_MODE -> {
                trackMenuClick(ActionMenuClick.SHOW_DEBUG_MENU)
                callback.onShowDebugConsole()
                isDebugModeOn = true
                updateMenu()
            }
            HIDE_DEBUG_MODE -> {
                trackMenuClick(ActionMenuClick.HIDE_DEBUG_MENU)
                callback.onHideDebugConsole()
                isDebugModeOn = false
                updateMenu()
            }
            ADD_TO_PROFILE -> callback.addToProfile()
            REMOVE_FROM_PROFILE -> callback.removeFromProfile()
            OtherAction.HOME -> {
                closeCause = ActionMenuCloseCause.ADD_TO_HOME_SCREEN
                callback.onMenuAddToHomeScreen()
            }
        }
    }

    /**
     * Loading placeholders ignore clicks; only loaded recommendations open an app.
     */
    override fun onRecommendationClicked(recommendation: RecommendationItem) {
        if (recommendation is Recommendation) {
            callback.onMenuAppOpen(recommendation.webApp)
        }
    }

    /**
     * Does not re-render; new filters take effect on the next updateMenu. NonClickableHeader comes
     * first, so it wins over later filters for items it accepts. Unknown filter strings add no
     * actions, and a null list removes all filtering.
     */
    fun setFilters(filters: List<String>?) {
        if (filters != null) {
            this.filters = listOf(NonClickableHeader()) +
                    listOf(
                        OtherActionsFilter(
                            filters.flatMap {
                                when (it) {
                                    // Each filter string covers both actions of a toggle, so the
                                    // item is handled in either state.
                                    TOGGLE_NOTIFICATIONS -> listOf(ALLOW_NOTIFICATIONS, DISALLOW_NOTIFICATIONS)
                                    TOGGLE_ERUDA -> listOf(SHOW_DEBUG_MODE, HIDE_DEBUG_MODE)
                                    TOGGLE_COUNTER -> listOf(ALLOW_BADGES, DISALLOW_BADGES)
                                    TOGGLE_PROFILE_BUTTON -> listOf(ADD_TO_PROFILE, REMOVE_FROM_PROFILE)
                                    else -> emptyList()
                                }
                            }
                        )
                    ) + if (filters.contains(CONTENT_RECOMMENDATIONS)) {
                listOf(WithoutRecommendationsFilter())
            } else {
                emptyList()
            }
        } else {
            this.filters = emptyList()
        }
    }

    fun setIsAddedToProfile(isAdded: Boolean) {
        isAddedToProfile = isAdded
        updateMenu()
    }

    fun setIsBadgesAllowed(isAllowed: Boolean) {
        badgesAllowed = isAllowed
        updateMenu()
    }

    fun setIsFavorite(isFavorite: Boolean) {
        this.isFavorite = isFavorite
        updateMenu()
    }

    fun setIsRecommended(isRecommended: Boolean) {
        this.isRecommended = isRecommended
        updateMenu()
    }

    fun setNotificationAllowed(isAllowed: Boolean) {
        isNotificationsAllowed = isAllowed
        updateMenu()
    }

    companion object {
        /**
         * Also sets the number of loading placeholders shown before the request completes.
         */
        private const val RECOMMENDATIONS_COUNT = 10
        private const val SCHEME_HTTPS = "https"

        /**
         * Filter strings accepted by setFilters; any other value is ignored.
         */
        private const val TOGGLE_NOTIFICATIONS = "toggle_notifications"
        private const val TOGGLE_ERUDA = "toggle_eruda"
        private const val TOGGLE_COUNTER = "toggle_counter"
        private const val TOGGLE_PROFILE_BUTTON = "toggle_profile_button"
        private const val CONTENT_RECOMMENDATIONS = "recommendations"
    }
}
