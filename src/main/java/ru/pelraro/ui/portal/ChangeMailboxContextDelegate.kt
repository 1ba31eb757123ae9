package ru.pelraro.ui.portal

import android.app.Activity

import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Switches the mailbox to the account and folder the portal was opened for: an open-folder
 * intent names them as "account" and "folder_id", an error push as "profile_id" and "folder_id".
 * An account that is not on the device leaves the mailbox as it is.
 */
@LogConfig(logTag = "ChangeMailboxContextDelegate")
class ChangeMailboxContextDelegate(private val activity: Activity, private val dataManager: CommonDataManager) {

    fun changeContext() {
        val extras = activity.intent?.extras ?: return
        val login = extras.getString("account") ?: extras.getString("profile_id") ?: return
        val profile = dataManager.findProfileByLogin(login)
        if (profile == null) {
            LOG.w("No account to switch to")
            return
        }
        dataManager.updateProfile(profile)
        dataManager.setCurrentFolderId(extras.getLong("folder_id", 0L))
    }

    private companion object {
        val LOG: Log = Log.getLog(ChangeMailboxContextDelegate::class.java)
    }
}
