/*
 * Backs a settings checkbox that turns caller identification on or off, with its stored state kept
 * in SharedPreferences by the checkbox base class. Turning it off flips the preference at once.
 * Turning it on needs both the call-log and the phone-state permission, and when either is missing
 * only the missing ones are requested, leaving the result callbacks to decide whether to enable.
 * Those callbacks share local lists and flags within one request, so that analytics report each
 * permission as granted, denied or permanently denied without logging granted ones twice.
 */
package ru.pelraro.ui.fragments.settings.application.callerident

import android.Manifest
import android.content.SharedPreferences
import com.my.mail.R
import ru.pelraro.calleridentification.CallerIdentification
import ru.pelraro.calleridentification.CallerIdentificationAnalytics
import ru.pelraro.permissions.PermissionManager
import ru.pelraro.settings.items.checkbox.CheckboxInteractorImpl

class CallerIdentSettingsInteractor(
    sharedPref: SharedPreferences,
    prefKey: String,
    defaultValue: Boolean,
    private val callerIdentification: CallerIdentification,
    private val permissionManager: PermissionManager,
    private val analytics: CallerIdentificationAnalytics,
    private val updatePeriod: Int
) : CheckboxInteractorImpl(sharedPref, prefKey, defaultValue) {

    /**
     * A checked box is turned off without any permission check; an unchecked box is enabled
     * directly only when both permissions are already held, and otherwise a permission request
     * starts.
     */
    override fun toggle() {
        when {
            isChecked() -> disableCallerIdentification()
            permissions.all { permissionManager.isPermissionGranted(it) } -> enableCallerIdentification()
            else -> processPermissionRequest()
        }
    }

    private fun disableCallerIdentification() {
        super.toggle()
        callerIdentification.start()
        analytics.onCallerIdentificationDisabled()
    }

    private fun enableCallerIdentification() {
        // Flips the stored value, then passes the configured period, in hours, to caller
        // identification before reporting the change.
        super.toggle()
        callerIdentification.setUpdatePeriodInHours(updatePeriod)
        analytics.onCallerIdentificationEnabled()
    }

    /**
     * Re-queries the permission manager, so the result shows grants as they stand when a callback
     * runs, not when the request began.
     */
    private fun filterGrantedPermissions(allRequestedPermissions: List<String>): List<String> =
        allRequestedPermissions.filter { permissionManager.isPermissionGranted(it) }

    /**
     * Each permission in the list is reported first as requested and then as granted.
     */
    private fun logGrantedPermissions(grantedPermissions: List<String>) {
        PermissionAnalytics.apply {
            logPermissionsRequested(grantedPermissions, analytics)
            logPermissionsGranted(grantedPermissions, analytics)
        }
    }

    private fun processPermissionRequest() {
        // Only permissions not yet held are requested; coming from the else branch of toggle, at
        // least one is missing.
        val permissionsToCheck = permissions.filterNot(permissionManager::isPermissionGranted)
        // Set only by onDenied after it has logged the granted permissions, so that
        // onPermanentlyDenied does not log them again.
        var grantedPermissionAnalyticsProcessed = false
        var shownRationale = false
        val shownRationalePermissions: MutableList<String> = ArrayList()
        val deniedPermissions: MutableList<String> = ArrayList()
        permissionManager.requestPermissions(*permissionsToCheck.toTypedArray()) {
            onRationaleShown { rationalePermissions ->
                shownRationale = true
                shownRationalePermissions.addAll(rationalePermissions)
            }
            onGranted {
                // Every permission that was asked for is logged as granted before the setting is
                // switched on.
                logGrantedPermissions(permissionsToCheck)
                enableCallerIdentification()
            }
            onDenied {
                deniedPermissions.addAll(it)
                PermissionAnalytics.apply {
                    logPermissionsRequested(it, analytics)
                    logPermissionsDenied(it, analytics)
                }
                logGrantedPermissions(filterGrantedPermissions(permissionsToCheck))
                grantedPermissionAnalyticsProcessed = true
            }
            onPermanentlyDenied { view, _ ->
                val grantedPermissions = filterGrantedPermissions(permissionsToCheck)
                if (!grantedPermissionAnalyticsProcessed) {
                    logGrantedPermissions(grantedPermissions)
                }
                // Permissions whose rationale was shown but which ended up neither denied nor granted
                val permanentlyDeniedPermissions =
                    shownRationalePermissions.minus(deniedPermissions).minus(grantedPermissions)
                // For example, with a rationale shown for READ_CALL_LOG and READ_PHONE_STATE,
                // READ_PHONE_STATE denied and nothing granted, only READ_CALL_LOG is reported as
                // requested and permanently denied.
                PermissionAnalytics.apply {
                    logPermissionsRequested(permanentlyDeniedPermissions, analytics)
                    logPermissionsPermanentlyDenied(permanentlyDeniedPermissions, analytics)
                }
                // The permission description is shown only when no rationale appeared during this
                // request.
                if (!shownRationale) {
                    view.showPermissionDescription(
                        R.string.permission_read_phone_state_call_log_caller_id_description
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Both permissions must be held before the setting can be enabled.
         */
        private val permissions = listOf(
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.READ_PHONE_STATE
        )
    }
}
