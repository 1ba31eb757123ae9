package ru.pelraro.ui.fragments.settings

import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.profile.ChangeAvatarResult
import ru.pelraro.march.channel.DataChannel

/**
 * The logic of the profile settings screen; every outcome arrives through one of the channels.
 */
interface UserProfileInteractor {

    val loadStateChannel: DataChannel<LoadState>

    val avatarChannel: DataChannel<ChangeAvatarResult>

    val changeNameChannel: DataChannel<ChangeNameResult>

    val refreshChannel: DataChannel<Boolean>

    val photoSourceChannel: DataChannel<ChoosePhotoActions>

    val profilesChannel: DataChannel<List<MailboxProfile>>

    fun checkAvatarSourcePermission(action: ChoosePhotoActions)

    fun setAccountUserData(login: String?, key: String, value: String?)

    /**
     * The profile of login, or every account when login is null.
     */
    fun loadAccounts(login: String?)

    fun changeAvatar(login: String, filePath: String)

    fun observeMailFeature()

    fun onUserDataChanged(login: String, valueKey: String, value: String, prevValue: String?)

    fun cancelAvatarChange()

    /**
     * Progress of an avatar upload.
     */
    sealed class LoadState {

        object Finished : LoadState()

        class InProgress(val progress: Long, val totalSize: Long) : LoadState()
    }

    class ChangeNameResult(val success: Boolean, val accountInfo: AccountInfo)
}
