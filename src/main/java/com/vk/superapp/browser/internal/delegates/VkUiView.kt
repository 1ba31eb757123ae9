package com.vk.superapp.browser.internal.delegates

import android.app.Activity
import com.vk.superapp.browser.internal.analytics.VkAppsAnalytics
import io.reactivex.rxjava3.disposables.Disposable

/**
 * The screen that shows a mini app, as its bridge and presenter drive it.
 */
interface VkUiView {

    /** The activity the screen is in, or null once it is gone. */
    fun activity(): Activity?

    fun openQr(qrText: String, qrTitle: String, url: String)

    fun share(link: String)

    fun showActionMenu(disabledActions: List<String>)

    fun sendPayload(appId: Long, groupId: Long, payload: String)

    /** Disposes [disposable] when the screen is destroyed. */
    fun disposeOnDestroy(disposable: Disposable)

    /**
     * What the screen shows: the mini app, its link, and the screen itself while it exists.
     */
    interface Presenter {
        val appId: Long

        val link: String

        val view: VkUiView?

        /** The statistics of the screen, or null when none are kept. */
        val analytics: VkAppsAnalytics?

        /** The URL the screen opens the mini app at, or null while it is not known. */
        fun getUrlToLoad(): String?

        /** Where in the mini app the page last said it is, or null when it said nothing. */
        fun getLocation(): Location?
    }

    /** A place inside a mini app: [value] is its page's URL fragment (what follows '#'). */
    class Location(val value: String)
}
