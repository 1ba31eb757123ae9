/*
 * Runs a caller's action only once the required runtime permissions are granted, using
 * EasyPermissions for the system request. invokeActionPermissionAware either runs the action or
 * asks PermissionHelper to request allPermissions. Results come back through
 * onRequestPermissionsResult, which forwards them to EasyPermissions with this helper as the
 * callback, so onPermissionsGranted or onPermissionsDenied follows. On denial, a
 * PermissionStubView may be placed in the optional container, and its button either re-requests or
 * opens the app settings dialog. The shown flag records an outstanding request, and every callback
 * clears it.
 */
package com.vk.permission

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class RequiredPermissionHelper private constructor(
    private val host: PermissionHost,
    private val container: FrameLayout?,
    private val appearance: PermissionStubAppearance,
    private val request: PermissionRequest,
    private val action: (() ->Unit)?,
    private val denyAction: (() ->Unit)?
) : EasyPermissions.PermissionCallbacks, GdprRationaleDialogCallbacks {

    /**
     * Set to true when a request is sent, and reset to false by each result, dismiss or
     * settings-return callback.
     */
    private var shown = false

    companion object {
        fun create(
            permissionHost: PermissionHost,
            permissionStubContainer: FrameLayout?,
            permissionStubAppearance: PermissionStubAppearance,
            permissionRequest: PermissionRequest,
            action: (() -> Unit)?,
            denyAction: (() -> Unit)? = null
        ): RequiredPermissionHelper {
            return RequiredPermissionHelper(
                permissionHost,
                permissionStubContainer,
                permissionStubAppearance,
                permissionRequest,
                action,
                denyAction
            )
        }

    }

    private fun hidePermissionStub() {
        container?.apply {
            visibility = View.GONE
            removeAllViews()
        }
    }

    private fun onStubClicked(view: View) {}

    private fun requestPermissionsIfNeeded(force: Boolean): Boolean {
        // Equivalent to !isStubShowing() || force, so the system dialog is skipped only while the
        // stub is visible and the call is not forced. For example, with a stub shown and force
        // false, nothing is requested and false is returned.
        val needShowPermissions = !(isStubShowing() && !force)
        if (needShowPermissions) {
            // The activity branch passes the rationale resource id as is, while the fragment
            // branch resolves it to a string through the fragment's resources first.
            when (host) {
                is ActivityHost -> PermissionHelper.requestPermissions(
                    host.activity,
                    request.requestCode,
                    request.allPermissions,
                    request.rationaleResId
                )
                is FragmentHost -> PermissionHelper.requestPermissions(
                    host.fragment,
                    request.requestCode,
                    request.allPermissions,
                    host.fragment.resources.getString(request.rationaleResId)
                )
            }
        }
        // The caller uses this result to tell whether a dialog was actually requested.
        return needShowPermissions
    }

    private fun isStubShowing(): Boolean {
        // The stub counts as showing only while the container has child views, which
        // hidePermissionStub removes.
        return container != null && container.childCount > 0
    }

    private fun handlePermanentDenial() {
        val context = host.retrieveActivity() ?: return
        val requiredPermissionList = request.requiredPermissions
        // Only requiredPermissions are checked here, not the full allPermissions list.
        if (PermissionHelper.somePermissionPermanentlyDenied(
                context,
                requiredPermissionList.toList()
            )
        ) {
            val dialogBuilder = when (host) {
                is ActivityHost -> PermissionHelper.appSettingsDialogBuilder(host.activity)
                is FragmentHost -> PermissionHelper.appSettingsDialogBuilder(host.fragment)
            }
            dialogBuilder.d(request.rationaleSettingsResId).build().e()
        } else {
            // Forced, because this path is reached from the stub's button while the stub is still
            // visible and would otherwise block the request.
            requestPermissionsIfNeeded(true)
        }
    }

    private fun showPermissionStub() {
        val context = host.retrieveContext() ?: return
        // Clears any earlier stub first, so the container holds at most one stub view.
        hidePermissionStub()

        val permissionStub = PermissionStubView(context)
        permissionStub.setMessageTextResId(request.rationaleResId)
        permissionStub.setColors(
            appearance.colorBackgroundResId,
            appearance.colorMessageResId,
            appearance.colorButtonTextColorResId,
            appearance.drawableButtonBgColorResId
        )
        // The stub's grant button leads to the settings dialog or a forced re-request.
        permissionStub.setGrantAccessAction { handlePermanentDenial() }
        container?.apply {
            visibility = View.VISIBLE
            setOnClickListener { view -> onStubClicked(view) }
            addView(permissionStub)
        }
    }
	
	/**
     * Invoke only when all permissions are granted by user
     */
    fun invokeActionPermissionAware() {
        val context = host.retrieveContext() ?: return
        if (PermissionHelper.allPermissionGranted(context, request.requiredPermissions)) {
            hidePermissionStub()
            action?.invoke()
        } else {
            // The or keeps an earlier true value. For example, if shown is true and this call
            // skips the request (false), shown stays true.
            shown = requestPermissionsIfNeeded(false) or shown
        }
    }

    /**
     * PermissionsDialog from Easy permissions show state
     */
    fun isShown(): Boolean {
        return shown
    }

    /**
     * Handles the return from the app settings screen
     */
    fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        shown = false
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            // A retry may run the action or send a new request; the stub is then hidden only if
            // every permission in allPermissions is now granted.
            if (request.retryActionOnReturnFromSettings) {
                invokeActionPermissionAware()
            }
            val context = host.retrieveContext()
            if(context != null && PermissionHelper.allPermissionGranted(context, request.allPermissions)) {
                hidePermissionStub()
            }
        }
    }

    override fun onGdprRationaleDialogDismiss(
        requestCode: Int,
        permissions: Array<out String>
    ) {
        shown = false
        // The stub is shown only for this helper's own request code and only when a container
        // exists.
        if (request.requestCode == requestCode) {
            if (container != null) {
                showPermissionStub()
            }
        }
    }

    override fun onPermissionsDenied(
        requestCode: Int,
        perms: MutableList<String>
    ) {
        shown = false
        if (request.requestCode == requestCode) {
            val context = host.retrieveContext() ?: return
            val requiredPermissionList = request.requiredPermissions
            when {
                // The order matters: the action still runs when every required permission is
                // granted even though some optional ones were denied; otherwise the stub takes
                // precedence over denyAction, and handlePermanentDenial is the last resort.
                !PermissionHelper.somePermissionNotGranted(context, requiredPermissionList) -> action?.invoke()
                container != null -> showPermissionStub()
                denyAction != null -> denyAction.invoke()
                else -> handlePermanentDenial()
            }
        }
    }

    override fun onPermissionsGranted(
        requestCode: Int,
        perms: MutableList<String>
    ) {
        shown = false
        // The action runs only when perms contains every entry of allPermissions. A partial grant
        // does nothing here and is left to the denial callback.
        if (request.requestCode == requestCode && perms.size >= request.allPermissions.size && request.allPermissions.all { perms.contains(it) }) {
            hidePermissionStub()
            action?.invoke()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (request.requestCode == requestCode) {
            // EasyPermissions dispatches results to callbacks on each receiver, so this helper is
            // passed along with the object that made the request.
            val delegate: Any = when (host) {
                is ActivityHost -> host.activity
                is FragmentHost -> host.fragment
            }
            // This helper is passed as an extra receiver so that its granted and denied callbacks
            // fire; PermissionHelper is notified afterwards only if a context is available.
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, delegate, this)

            host.retrieveContext()?.let { context ->
                PermissionHelper.onPermissionsResult(context, permissions.toList())
            }
        }
    }

}
