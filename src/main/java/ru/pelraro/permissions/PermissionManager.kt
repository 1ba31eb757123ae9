package ru.pelraro.permissions

import androidx.annotation.StringRes

/**
 * Checks and asks for runtime permissions. The outcome of a request reaches the callbacks set in
 * its block.
 */
interface PermissionManager {

    fun isPermissionGranted(permission: String): Boolean

    fun request(permissions: Array<String>, callbacks: PermissionCallbacks.() -> Unit)

    fun requestPermissions(vararg permissions: String, callbacks: PermissionCallbacks.() -> Unit) =
            request(arrayOf(*permissions), callbacks)

    /**
     * What the screen that asked for permanently denied permissions can show about them.
     */
    interface DescriptionView {

        fun showPermissionDescription(@StringRes descriptionResId: Int)
    }

    /**
     * The callbacks of one request; an outcome without a callback set is ignored.
     */
    class PermissionCallbacks {

        var granted: (() -> Unit)? = null
            private set
        var rationaleShown: ((List<String>) -> Unit)? = null
            private set
        var denied: ((List<String>) -> Unit)? = null
            private set
        var permanentlyDenied: ((DescriptionView, List<String>) -> Unit)? = null
            private set

        fun onGranted(callback: () -> Unit) {
            granted = callback
        }

        fun onRationaleShown(callback: (List<String>) -> Unit) {
            rationaleShown = callback
        }

        fun onDenied(callback: (List<String>) -> Unit) {
            denied = callback
        }

        fun onPermanentlyDenied(callback: (DescriptionView, List<String>) -> Unit) {
            permanentlyDenied = callback
        }
    }
}
