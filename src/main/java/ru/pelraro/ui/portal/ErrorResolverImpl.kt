package ru.pelraro.ui.portal

import android.content.Intent

import java.io.Serializable

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.VitalPermissionsActivity

/**
 * How the portal resolves access errors of the mail: missing permissions are asked for in the
 * permissions screen (its answer comes back as GET_BASE_PERMISSIONS), a folder that needs
 * access is selected again through the access checks, a folder whose login was cancelled is left
 * for the inbox, and a resolved error lets the pending access go on.
 */
class ErrorResolverImpl(private val activity: MailPortalActivity) {

    fun resolveError() {
        activity.processPendingAccess()
    }

    fun handlePermissionsError(permissions: MutableList<Permission>?) {
        if (permissions.isNullOrEmpty()) {
            return
        }
        val intent = Intent(activity, VitalPermissionsActivity::class.java)
                .putExtra("extra_permissions", ArrayList(permissions) as Serializable)
        activity.startActivityForResult(intent, RequestCode.GET_BASE_PERMISSIONS.id())
    }

    fun handleFolderError(folder: MailBoxFolder?) {
        activity.onFolderSelected(folder)
    }

    fun onFolderLoginCancelled(folder: MailBoxFolder) {
        CommonDataManager.from(activity).setCurrentFolder(INBOX_FOLDER_ID)
    }

    private companion object {
        const val INBOX_FOLDER_ID = 0L
    }
}
