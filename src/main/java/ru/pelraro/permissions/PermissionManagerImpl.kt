package ru.pelraro.permissions

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import ru.pelraro.logic.content.AccessCallBack
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.PermissionAccess
import ru.pelraro.ui.fragments.mailbox.AccessorHolder
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler

/**
 * Asks for permissions on the screen in front, as its own access checks do: a permission missing
 * goes to the screen's access processor, which asks the system (the screen's
 * startRequestPermissions); the screen's answer retries the request, granted once every
 * permission is, or cancels it (denied).
 */
class PermissionManagerImpl(private val context: Context,
                            private val lifecycleHandler: ActivityLifecycleHandler) : PermissionManager {

    override fun isPermissionGranted(permission: String) =
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    override fun request(permissions: Array<String>, callbacks: PermissionManager.PermissionCallbacks.() -> Unit) {
        val answer = PermissionManager.PermissionCallbacks().apply(callbacks)
        val screen = lifecycleHandler.runOnTopActivity<Activity?> { it?.get() } as AccessorHolder
        val asked = Permission.values().filter { it.getName() in permissions }
        screen.simpleAccessor.accessWithCallback({
            PermissionAccess(context, asked).checkPermissionsGranted()
            answer.granted?.invoke()
        }, object : AccessCallBack {
            override fun onAccessed() = request(permissions, callbacks)

            override fun onAccessDenied() {}

            override fun onCancelled(): Boolean {
                answer.denied?.invoke(permissions.filterNot(::isPermissionGranted))
                return true
            }
        })
    }
}
