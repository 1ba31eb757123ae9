/*
 * Declares the contract between the profile settings screen and its presenter. The presenter takes
 * user actions on avatars, names, accounts and refresh, and the nested View receives profile
 * lists, progress and results to display.
 */
package ru.pelraro.ui.fragments.settings

import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.profile.ChangeAvatarResult

interface UserProfilePresenter {

    fun checkAvatarSource(action: ChoosePhotoActions)

    fun onRefresh()

    /**
     * Implementations use this to cancel a running avatar upload.
     */
    fun onStop()

    fun loadAccounts(login: String?)

    fun setAccountUserData(login: String?, key: String, value: String?)

    fun changeAvatar(login: String, filePath: String)

    fun onUserDataChanged(login: String, valueKey: String, value: String, prevValue: String?)

    interface View {

        fun showProfiles(profiles: List<MailboxProfile>)

        fun showRefresh()

        fun showAvatarResult(result: ChangeAvatarResult)

        fun showNameChangeError(accountInfo: AccountInfo)

        fun showNameChangeSuccess(accountInfo: AccountInfo)

        fun showAvatarSourceChoice(action: ChoosePhotoActions)

        fun showAvatarProgress(progress: Long, totalSize: Long)

        fun showLoadFinished()
    }
}
