/*
 * Picks one follow-up prompt for a mini app and reports its outcome to the web page through the
 * browser bridge. The prompt can be a recommendation dialog, an add-to-home-screen confirmation,
 * or a recommendation snackbar. A suggestion is fetched once the page loads for an installed app,
 * or when a game is installed. It is then shown on start, deferred until the next resume if the
 * screen is paused, or on close once the stopwatch shows enough resumed time. Adding a shortcut
 * loads the app icon on an IO thread, hands a ShortcutInfo and a random pending id to
 * ShortcutHelper, and reports success or denial on the next resume. The host must forward resume,
 * pause, close and destroy in order, because they drive the resumed flag, the stopwatch and the
 * pending shortcut check.
 */
package com.vk.superapp.browser.internal.ui.shortcats

import android.app.Activity
import android.graphics.Bitmap
import android.widget.TextView
import com.vk.core.snackbar.VkSnackbar
import com.vk.core.util.Screen
import com.vk.core.util.ShortcutUtil
import com.vk.superapp.api.dto.app.AppLifecycleEvent
import com.vk.superapp.api.dto.app.AppLifecycleEvent.ON_CLOSE
import com.vk.superapp.api.dto.app.AppLifecycleEvent.ON_START
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.internal.requests.app.AddActionSuggestion
import com.vk.superapp.api.internal.requests.app.AddActionSuggestion.Action
import com.vk.superapp.browser.R
import com.vk.superapp.browser.internal.bridges.EventFactory
import com.vk.superapp.browser.internal.browser.VkBrowser
import com.vk.superapp.browser.internal.delegates.VkUiView
import com.vk.superapp.browser.utils.Stopwatch
import com.vk.superapp.bridges.SuperappAnalyticsBridge
import com.vk.superapp.bridges.SuperappUiRouterBridge
import com.vk.superapp.bridges.dto.WebAppBottomSheetData
import com.vk.superapp.bridges.superappAnalytics
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappImage
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.core.utils.ThreadUtils
import com.vk.superapp.core.utils.WebLogger
import com.vk.superapp.js.bridge.events.AddToHomeScreen
import com.vk.superapp.js.bridge.events.EventNames
import com.vk.superapp.js.bridge.events.RecommendAction
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Holds per-screen prompt state; all of its methods read and write the mutable fields below
 * without locking, and the public handlers post to the UI thread or are called from lifecycle
 * callbacks.
 */
internal class ActionController(
    private val view: ActionController.View,
    private val presenter: VkUiView.Presenter,
    private val browser: VkBrowser
) {

    /**
     * The activity is nullable, so every entry point returns early without one; disposables ties
     * each subscription here to the view's lifetime.
     */
    internal interface View {
        val activity: Activity?
        val disposables: CompositeDisposable
    }

    /**
     * Counts only resumed time: it starts in handleOnResume, pauses in handleOnPause and stops in
     * handleOnDestroy, and handleOnClose compares its elapsed time with showOnCloseAfter.
     */
    private val stopwatch = Stopwatch()
    /**
     * Null until loaded; replaced by a built ADD_TO_MAIN_SCREEN suggestion when a shortcut attempt
     * starts, and cleared once that attempt's result is reported.
     */
    private var suggestion: AddActionSuggestion? = null
    /**
     * Non-null from the moment the shortcut dialog widget is requested until the next resume
     * reports the result.
     */
    private var shortcutPendingData: ShortcutPendingData? = null
    /**
     * Non-null only while the needToShowAction request is in flight, which stops loadSuggestion
     * from starting a second request.
     */
    private var suggestionDisposable: Disposable? = null
    /**
     * Set once an action is displayed and never reset here, so each controller shows at most one
     * prompt.
     */
    private var actionShown = false
    private var resumed = false
    /**
     * Remembers a start-time suggestion that arrived while the screen was paused.
     */
    private var showOnStartPending = false
    private var snackbar: VkSnackbar? = null

    /**
     * The icon URL is chosen for the widget icon size, and the loaded bitmap is mapped into a
     * ShortcutInfo; addToHomeScreen wraps this in Single.defer so both steps run on the IO
     * scheduler.
     */
    private fun loadAppIcon(appInfo: WebApiApplication, activity: Activity) =
        appInfo.icon.getImageByWidth(ShortcutHelper.getWidgetIconSize(activity)).url.let {
            superappImage.loader.loadBitmap(it).map { bitmap ->
                createShortcutInfo(appInfo, bitmap)
            }
        }

    private fun createShortcutInfo(appInfo: WebApiApplication, bitmap: Bitmap) =
        ShortcutHelper.createShortCutInfo(bitmap, appInfo)

    /**
     * Title and message differ for HTML games and regular apps. Positive continues to
     * addToHomeScreen with the given source, while negative and cancel both send the same
     * user-denied AddToHomeScreen error to the page.
     */
    private fun showAddToHomeScreenDialog(
        activity: Activity,
        source: ShortcutPendingData.ShortcutSource
    ) {

        val title = if (presenter.isHtmlGame) {
            activity.getString(R.string.vk_apps_add_game_to_home_screen_shortcut_title, presenter.optionalApp()?.title)
        } else {
            activity.getString(R.string.vk_apps_add_app_to_home_screen_shortcut_title, presenter.optionalApp()?.title)
        }

        val message = if (presenter.isHtmlGame) {
            activity.getString(R.string.vk_apps_add_game_to_home_screen_shortcut_subtitle)
        } else {
            activity.getString(R.string.vk_apps_add_app_to_home_screen_shortcut_subtitle)
        }

        // Falls back to an empty URL when the app or its icon is absent.
        val iconUrl = presenter.optionalApp()?.icon?.getImageByWidth(Screen.dp(72))?.url ?: ""
        val clientPermission =
            SuperappUiRouterBridge.ClientPermission.HomeScreenShortcut(iconUrl, title, message)

        superappUiRouter.openConfirmationScreen(
            clientPermission,
            object : WebAppBottomSheetData.OnClickListener {
                override fun onPositive() {
                    addToHomeScreen(source)
                }

                override fun onNegative(): Unit = browser.sendError(
                    EventNames.AddToHomeScreen,
                    AddToHomeScreen.Error(
                        error = EventFactory.createUserDeniedError(
                            EventNames.AddToHomeScreen,
                            browser
                        )
                    )
                )

                override fun onCancel(): Unit = browser.sendError(
                    EventNames.AddToHomeScreen,
                    AddToHomeScreen.Error(
                        error = EventFactory.createUserDeniedError(
                            EventNames.AddToHomeScreen,
                            browser
                        )
                    )
                )
            }
        )
    }

    /**
     * Every early return runs onAfterAction, but once a prompt is displayed the callback is not
     * run here, so a close waiting on it does not continue from this method.
     */
    private fun showActionIfNeeded(event: AppLifecycleEvent, onAfterAction: (() -> Unit)?) {
        fun runOnAfterActionIfNeeded() {
            onAfterAction?.invoke()
        }
        val activity = view.activity ?: return runOnAfterActionIfNeeded()
        val suggestion = suggestion ?: return runOnAfterActionIfNeeded()
        if (actionShown) return runOnAfterActionIfNeeded()

        val actionType = suggestion.actionType
        // Recommendation-type suggestions are skipped when the app is already recommended; a null
        // isRecommended counts as not recommended.
        if ((actionType == Action.RECOMMEND || actionType == Action.RECOMMENDATION_FROM_NOTIFICATION) && presenter.optionalApp()?.isRecommended == true) {
            return runOnAfterActionIfNeeded()
        }

        when (actionType) {
            Action.RECOMMEND -> {
                val title = activity.getString(R.string.vk_apps_recommendation_dialog_title)
                val subtitle = activity.getString(R.string.vk_apps_recommendation_dialog_subtitle)
                val clientPermission =
                    SuperappUiRouterBridge.ClientPermission.Recommendation(title, subtitle)

                superappUiRouter.openConfirmationScreen(
                    clientPermission,
                    object : WebAppBottomSheetData.OnClickListener {
                        override fun onPositive() {
                            superappAnalytics.trackDialogActionClick(
                                presenter.appId,
                                SuperappAnalyticsBridge.DialogActionClick.RECOMMENDATION_MODAL_RECOMMEND
                            )
                            presenter.view.sendRecommendation(
                                presenter.appId,
                                sendRecommendationEvent = true,
                                sendOnlyToApp = true
                            )
                        }

                        override fun onNegative() {
                            superappAnalytics.trackDialogActionClick(
                                presenter.appId,
                                SuperappAnalyticsBridge.DialogActionClick.RECOMMENDATION_MODAL_CANCEL
                            )
                        }

                        override fun onCancel(): Unit = onNegative()
                    }
                )
            }

            Action.ADD_TO_MAIN_SCREEN -> {
                showAddToHomeScreenDialog(activity, ShortcutPendingData.ShortcutSource.REQUEST)
            }

            Action.RECOMMENDATION_FROM_NOTIFICATION -> {
                val text = suggestion.recommendationText
                // With no recommendationText nothing is displayed, yet execution still reaches the
                // code below that marks the action shown and reports it.
                if (text != null) {
                    val layout: android.view.View = activity.layoutInflater
                        .inflate(R.layout.vk_recommendation_request_snackbar, null)
                    layout.findViewById<TextView>(R.id.tv_title).text = text
                    // Kept so handleOnPause can hide it; it shows for 10 seconds with an 8dp
                    // margin inside the activity window.
                    snackbar = VkSnackbar.Builder(activity)
                        .setContentView(layout)
                        .setShowDuration(RECOMMEND_FROM_NOTIFICATIONS_POPUP_SHOW_DURATION)
                        .setMargin(Screen.dp(8))
                        .create()
                        .showInWindow(activity.window)
                }
            }

            // NONE shows nothing and only runs the callback
            Action.NONE -> return runOnAfterActionIfNeeded()

            else -> Unit
        }

        // Marked before the report so that a later start or close trigger cannot show a second
        // prompt. The result of sendActionShown is ignored by onActionShownResult, and errors are
        // only logged.
        actionShown = true
        view.disposables.add(
            superappApi.app.sendActionShown(
                presenter.appId,
                event,
                actionType.value
            ).subscribe(
                ::onActionShownResult,
                WebLogger::e
            )
        )
    }

    /**
     * Storing the disposable lets loadSuggestion see that a request is in flight; adding it to the
     * view's composite disposes it with the view.
     */
    private fun onSuggestionSubscribed(disposable: Disposable) {
        suggestionDisposable = disposable
        view.disposables.add(disposable)
    }

    /**
     * Runs through doFinally on success, error or dispose; after an error the suggestion is still
     * null, so a later trigger can retry.
     */
    private fun clearSuggestionDisposable() {
        suggestionDisposable = null
    }

    /**
     * The suggestion is stored even when it is not shown now, so handleOnClose can use it later.
     * Example: it arrives while paused with needToShowOnStart set, so showOnStartPending becomes
     * true and the next handleOnResume rechecks and shows it with ON_START.
     */
    private fun onSuggestionReceived(suggestion: AddActionSuggestion) {
        this.suggestion = suggestion
        if (suggestion.needToShowOnStart && canShowSuggestion()) {
            if (resumed) {
                showOnStartPending = false
                showActionIfNeeded(ON_START, null)
            } else {
                showOnStartPending = true
            }
        }
    }

    /**
     * Replaces the current suggestion with an ADD_TO_MAIN_SCREEN one so that handleOnResume takes
     * the shortcut branch. A fresh UUID per attempt lets that branch check for exactly this
     * shortcut.
     */
    private fun onShortcutInfoReady(
        source: ShortcutPendingData.ShortcutSource,
        activity: Activity,
        shortcutInfo: ShortcutInfo
    ) {
        suggestion = AddActionSuggestion(
            false,
            false,
            0L,
            Action.ADD_TO_MAIN_SCREEN,
            ""
        )
        shortcutPendingData =
            ShortcutPendingData(UUID.randomUUID().toString(), source)
        ShortcutHelper.createDialogWidget(
            activity,
            shortcutInfo,
            shortcutPendingData?.pendingIdForShortcut
        )
    }

    /**
     * Receives the sendActionShown result; the body is empty, so the value has no effect.
     */
    private fun onActionShownResult(result: Boolean) {

    }

    /**
     * ADD_TO_MAIN_SCREEN counts only while a shortcut can still be added; NONE, any other action
     * and a null suggestion give false.
     */
    private fun canShowSuggestion(): Boolean {
        val actionType = suggestion?.actionType
        return when {
            actionType == Action.RECOMMEND -> true
            actionType == Action.ADD_TO_MAIN_SCREEN && canAddShortcut() -> true
            actionType == Action.RECOMMENDATION_FROM_NOTIFICATION -> true
            else -> false
        }
    }

    /**
     * False with no activity, on devices without shortcut support, or when a shortcut for this app
     * id already exists.
     */
    private fun canAddShortcut(): Boolean {
        val activity = view.activity ?: return false
        return ShortcutUtil.isShortcutsSupported(activity) && !ShortcutHelper.isShortcutExists(
            activity,
            presenter.appId
        )
    }

    /**
     * At most one request at a time, and none once a suggestion is held; the handlers that call
     * this post to the UI thread before reaching these checks.
     */
    private fun loadSuggestion() {
        if (suggestion != null) return
        if (suggestionDisposable != null) return

        superappApi.app
            .needToShowAction(presenter.appId, presenter.sourceUrl)
            .doOnSubscribe(::onSuggestionSubscribed)
            .doFinally(::clearSuggestionDisposable)
            .subscribe(::onSuggestionReceived, WebLogger::e)
    }

    /**
     * Returns silently without an activity. The icon is loaded on Schedulers.io and the result is
     * delivered on the main thread, because onShortcutInfoReady changes state and opens UI. A
     * failure is only logged, so no pending data is set and no AddToHomeScreen response follows.
     */
    fun addToHomeScreen(source: ShortcutPendingData.ShortcutSource) {
        fun handleError(error: Throwable) {
            WebLogger.e(error)
        }

        val activity = view.activity ?: return
        val app = presenter.requireApp()
        view.disposables.add(Single.defer {
            loadAppIcon(app, activity)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onShortcutInfoReady(source, activity, it)
            }, ::handleError))
    }

    /**
     * Closes at once when there is no suggestion, or when a shortcut suggestion can no longer be
     * added. Example: with showOnCloseAfter 30 and an elapsed time of 45, the prompt is shown with
     * ON_CLOSE; with an elapsed time of 10, onReadyToClose runs immediately.
     */
    fun handleOnClose(onReadyToClose: (() -> Unit)? = null) {
        val suggestion = suggestion
        if (suggestion == null || (suggestion.actionType == Action.ADD_TO_MAIN_SCREEN && !canAddShortcut())) {
            return onReadyToClose?.invoke() ?: Unit
        }
        val elapsed = stopwatch.getElapsedTime()
        if (suggestion.needToShowOnClose && suggestion.showOnCloseAfter <= elapsed) {
            showActionIfNeeded(ON_CLOSE, onReadyToClose)
        } else onReadyToClose?.invoke() ?: Unit
    }

    fun handleOnDestroy() {
        stopwatch.stop()
    }

    /**
     * Posted to the UI thread so the loadSuggestion checks run on the same thread as the other
     * state changes.
     */
    fun handleOnGameInstalled() {
        ThreadUtils.runUiThread {
            loadSuggestion()
        }
    }

    /**
     * Only installed apps fetch a suggestion on page load.
     */
    fun handleOnPageLoaded() {
        ThreadUtils.runUiThread {
            if (presenter.optionalApp()?.installed == true) {
                loadSuggestion()
            }
        }
    }

    /**
     * Clearing resumed routes newly arrived start suggestions to the pending flag; pausing the
     * stopwatch keeps background time out of the close delay.
     */
    fun handleOnPause() {
        resumed = false
        stopwatch.pause()
        snackbar?.hide()
    }

    /**
     * Replays a deferred start suggestion, then reports results. For RECOMMEND it sends the
     * current isRecommended on every resume. For a pending shortcut it checks whether the shortcut
     * with the pending id exists: true sends analytics and a success response, while false or a
     * missing activity sends a user-denied error.
     */
    fun handleOnResume() {
        resumed = true
        stopwatch.start()
        if (showOnStartPending) {
            showOnStartPending = false
            // Rechecked because the shortcut may have been added, or become unsupported, while the
            // screen was paused.
            if (suggestion?.needToShowOnStart == true && canShowSuggestion()) {
                showActionIfNeeded(ON_START, null)
            }
        }
        val suggestion = suggestion ?: return
        when (suggestion.actionType) {
            Action.RECOMMEND -> {
                browser.sendResponse(
                    EventNames.Recommend,
                    RecommendAction.Response(
                        data = RecommendAction.Response.Data(presenter.requireApp().isRecommended)
                    )
                )
            }
            Action.ADD_TO_MAIN_SCREEN -> {
                if (shortcutPendingData?.pendingIdForShortcut != null) {
                    val activity = view.activity
                    val context = activity?.applicationContext
                    val isShortcutExists = if (activity != null && context != null) {
                        ShortcutHelper.isShortcutExists(
                            context,
                            presenter.appId,
                            shortcutPendingData!!.pendingIdForShortcut
                        )
                    } else null
                    if (isShortcutExists == true) {
                        if (shortcutPendingData?.source == ShortcutPendingData.ShortcutSource.BRIDGE || shortcutPendingData?.source == ShortcutPendingData.ShortcutSource.REQUEST) {
                            // runCatching keeps an analytics failure from blocking the response;
                            // the boolean passed in is true only for the BRIDGE source.
                            runCatching {
                                presenter.browserAnalytics?.trackShortcutAdded(
                                    shortcutPendingData?.source == ShortcutPendingData.ShortcutSource.BRIDGE
                                )
                            }
                        }
                        browser.sendResponse(
                            EventNames.AddToHomeScreen,
                            AddToHomeScreen.Response(
                                data = AddToHomeScreen.Response.Data(result = true)
                            )
                        )
                    } else {
                        browser.sendError(
                            EventNames.AddToHomeScreen,
                            AddToHomeScreen.Error(
                                error = EventFactory.createUserDeniedError(
                                    EventNames.AddToHomeScreen,
                                    browser
                                )
                            )
                        )
                    }
                    // Clearing both fields reports each attempt once, and also lets loadSuggestion
                    // fetch a fresh suggestion later.
                    shortcutPendingData = null
                    this.suggestion = null
                }
            }
            else -> Unit
        }
    }

    /**
     * Posted to the UI thread and tagged with the BRIDGE source, so a successful add is tracked
     * with true.
     */
    @Suppress("UNUSED")
    fun showAddOnHomeScreenDialog() {
        ThreadUtils.runUiThread {
            view.activity?.apply {
                this@ActionController.showAddToHomeScreenDialog(
                    this,
                    ShortcutPendingData.ShortcutSource.BRIDGE
                )
            }
        }
    }

    private companion object {
        /**
         * Ten seconds in milliseconds, used as the recommendation snackbar's show duration.
         */
        val RECOMMEND_FROM_NOTIFICATIONS_POPUP_SHOW_DURATION = TimeUnit.SECONDS.toMillis(10)
    }
}
