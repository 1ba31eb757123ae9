package com.vk.superapp.bridges

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import androidx.fragment.app.Fragment
import com.vk.core.util.Dismissable
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.bridges.dto.WebAppBottomSheetData

/**
 * Screens of the host app that the VK parts open.
 */
interface SuperappUiRouterBridge {
    fun openDebugLogs(context: Context)

    /** Shows the images from [index] on; false when no viewer could be opened. */
    fun openImageViewer(index: Int, images: List<WebImage>): Boolean

    /** Opens the search of users to restore access with [token]; false when it could not open. */
    fun openSearchRestoreUsers(token: String): Boolean

    /** A dialog that shows progress while a request runs; the caller shows and dismisses it. */
    fun createLoadingDialog(context: Context, cancelable: Boolean): Dialog

    /** The screen of the mini app [app] at [viewUrl]; null when the host app can't make one. */
    fun createVkUiFragment(
        app: WebApiApplication,
        viewUrl: String,
        refferer: String?,
        sourceUrl: String?,
        isBridgeEnabled: Boolean
    ): Fragment?

    /** Asks the user to confirm what a mini app requests; [listener] gets the answer. */
    fun openConfirmationScreen(permission: ClientPermission, listener: WebAppBottomSheetData.OnClickListener)

    /** Opens the user's subscriptions to mini apps and games. */
    fun openSubscriptionSettings(context: Context)

    /**
     * Points at [rect] (the recommend button) with a hint; [onClick] runs when the hint is tapped.
     * Null when no hint is shown.
     */
    fun showRecommendationHint(activity: Activity, rect: Rect, isFromActionMenu: Boolean, onClick: () -> Unit): Dismissible?

    /** Points at [rect] (the add-to-profile button) with a hint; null when no hint is shown. */
    fun showAddToProfileHint(activity: Activity, rect: Rect, onClick: () -> Unit): Dismissible?

    /** Points at [rect] (the badges button of the action menu) with a hint; null when no hint is shown. */
    fun showBadgesActionMenuHint(activity: Activity, rect: Rect, onClick: () -> Unit): Dismissible?

    /** A hint on screen. */
    interface Dismissible : Dismissable

    /** Hears how a dialog of the host app was answered. */
    interface OnDialogCallback {
        /** The user confirmed. */
        fun onOk()

        /** The user refused. */
        fun onCancel()

        /** The dialog closed (also after [onOk] and [onCancel]). */
        fun onDismiss()
    }

    /** What a mini app asks the user to allow, with the words the confirmation shows. */
    sealed class ClientPermission {
        /** A shortcut to the app on the home screen. */
        data class HomeScreenShortcut(val iconUrl: String, val title: String, val message: String) : ClientPermission()

        /** Recommending the app to friends. */
        data class Recommendation(val title: String, val subtitle: String) : ClientPermission()
    }
}
