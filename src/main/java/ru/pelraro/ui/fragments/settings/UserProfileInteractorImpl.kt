/*
 * Connects the profile settings screen to the profile, account, permission and data services, and
 * reports each outcome on a typed channel rather than as a return value. A name edit comes in
 * through onUserDataChanged, which rebuilds the full name from account user data, runs the rename
 * inside execute and posts a ChangeNameResult. An avatar upload posts progress states, then
 * Finished, then the result, and keeps its coroutine Job so that cancelAvatarChange can stop it.
 * Permission checks, profile loading and the mail-feature refresh each post to their own channel.
 */
package ru.pelraro.ui.fragments.settings

import android.accounts.Account
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.profile.ChangeAvatarResult
import ru.pelraro.logic.profile.UserProfileManager
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.permissions.PermissionManager

class UserProfileInteractorImpl(
        private val profileManager: UserProfileManager,
        private val dataManager: DataManager,
        private val permissionManager: PermissionManager,
        private val accountManager: AccountManagerWrapper) : Interactor(), UserProfileInteractor {

    override val loadStateChannel = createChannel<UserProfileInteractor.LoadState>()

    override val avatarChannel = createChannel<ChangeAvatarResult>()

    override val changeNameChannel = createChannel<UserProfileInteractor.ChangeNameResult>()

    override val refreshChannel = createChannel<Boolean>()

    override val photoSourceChannel = createChannel<ChoosePhotoActions>()

    override val profilesChannel = createChannel<List<MailboxProfile>>()

    /**
     * Holds the coroutine of the latest avatar upload; each changeAvatar call replaces it, so
     * cancelAvatarChange reaches only the most recent upload.
     */
    private var changeAvatarJob: Job? = null

    /**
     * Posts one result that carries the AccountInfo, so the view can show either outcome together
     * with the names involved.
     */
    private fun launchChangeName(accountInfo: AccountInfo) {
        execute {
            val result = profileManager.changeName(accountInfo.login, accountInfo.firstName,
                    accountInfo.lastName)

            changeNameChannel.post(UserProfileInteractor.ChangeNameResult(result.isSuccess(), accountInfo))
        }
    }

    private fun postLoadProgress(progress: Long, totalSize: Long) {
        loadStateChannel.post(UserProfileInteractor.LoadState.InProgress(progress, totalSize))
    }

    override fun checkAvatarSourcePermission(action: ChoosePhotoActions) {
        // The action is posted once, after every permission it needs has been granted.
        val missing = action.mPermissions.map { it.getName() }
                .filterNot { permissionManager.isPermissionGranted(it) }
        if (missing.isEmpty()) {
            photoSourceChannel.post(action)
        } else {
            // Only the permissions not yet granted are requested, and the post is wired only to
            // onGranted.
            permissionManager.request(missing.toTypedArray()) {
                onGranted { photoSourceChannel.post(action) }
            }
        }
    }

    override fun setAccountUserData(login: String?, key: String, value: String?) {
        accountManager.setUserData(Account(login, "com.my.mail"), key, value)
    }

    override fun loadAccounts(login: String?) {
        // A non-null login gives a one-element list from findProfileByLogin; a null login gives
        // all accounts.
        profilesChannel.post(login?.let {
            listOf(dataManager.findProfileByLogin(it))
        } ?: dataManager.accounts)
    }

    override fun changeAvatar(login: String, filePath: String) {
        execute {
            changeAvatarJob = launch {
                // Progress 0 of 0 is posted before the upload so the view can show progress at
                // once; Finished is posted before the result so progress ends before the outcome
                // appears.
                postLoadProgress(0, 0)
                val result = profileManager.changeAvatar(login, filePath) { progress ->
                    postLoadProgress(progress.progress, progress.total)
                }
                loadStateChannel.post(UserProfileInteractor.LoadState.Finished)
                avatarChannel.post(result)
            }
        }
    }

    override fun observeMailFeature() {
        // Only the first profile that has the feature enabled gets refreshed
        dataManager.accounts.forEach {
            val context = BaseMailboxContext(it)
            if (context.isFeatureEnabled(MailFeature.httpCoreFeature)) {
                dataManager.refreshMailboxProfile(context) { refreshChannel.post(true) }
                return
            }
        }
    }

    override fun onUserDataChanged(login: String, valueKey: String, value: String, prevValue: String?) {
        val account = Account(login, "com.my.mail")
        // Example: a first name changed from Ann to Anna, with stored last name Lee, builds
        // AccountInfo(login, "Anna", "Lee", "Ann", "Lee"); any other key returns without a rename.
        val accountInfo: AccountInfo = when (valueKey) {
            "account_key_first_name" -> {
                val last = accountManager.getUserData(account, "account_key_last_name")
                AccountInfo(login, value, last, prevValue, last)
            }
            "account_key_last_name" -> {
                val first = accountManager.getUserData(account, "account_key_first_name")
                AccountInfo(login, first, value, first, prevValue)
            }
            else -> return
        }
        launchChangeName(accountInfo)
    }

    override fun cancelAvatarChange() {
        changeAvatarJob?.cancel()
    }
}
