/*
 * Forwards each presenter call unchanged to the user-profile interactor, and turns every
 * interactor channel into a View call from construction on. Actions go out through the interactor
 * methods and results come back asynchronously on the channels subscribed in init. A View method
 * therefore runs only after the matching channel posts, not when the presenter method returns.
 */
package ru.pelraro.ui.fragments.settings

import ru.pelraro.interactor.InteractorFactory

class UserProfilePresenterImpl(private val view: UserProfilePresenter.View,
                               interactorFactory: InteractorFactory) : UserProfilePresenter {

    private val interactor = interactorFactory.userProfileInteractor

    /**
     * Subscriptions are made at construction, so they already exist before any action method can
     * cause a post; a name change result picks success or error display from its success flag.
     */
    init {
        interactor.loadStateChannel.observe {
            when (it) {
                UserProfileInteractor.LoadState.Finished -> view.showLoadFinished()
                is UserProfileInteractor.LoadState.InProgress ->
                    view.showAvatarProgress(it.progress, it.totalSize)
            }
        }

        interactor.avatarChannel.observe { view.showAvatarResult(it) }

        interactor.changeNameChannel.observe {
            if (it.success) {
                view.showNameChangeSuccess(it.accountInfo)
            } else {
                view.showNameChangeError(it.accountInfo)
            }
        }

        interactor.refreshChannel.observe { view.showRefresh() }

        interactor.photoSourceChannel.observe { view.showAvatarSourceChoice(it) }

        interactor.profilesChannel.observe { view.showProfiles(it) }
    }

    override fun checkAvatarSource(action: ChoosePhotoActions) {
        interactor.checkAvatarSourcePermission(action)
    }

    override fun onRefresh() {
        interactor.observeMailFeature()
    }

    /**
     * Stopping the screen cancels only an avatar upload in progress; other pending work is left
     * running here.
     */
    override fun onStop() {
        interactor.cancelAvatarChange()
    }

    override fun loadAccounts(login: String?) {
        interactor.loadAccounts(login)
    }

    override fun setAccountUserData(login: String?, key: String, value: String?) {
        interactor.setAccountUserData(login, key, value)
    }

    override fun changeAvatar(login: String, filePath: String) {
        interactor.changeAvatar(login, filePath)
    }

    override fun onUserDataChanged(login: String, valueKey: String, value: String, prevValue: String?) {
        interactor.onUserDataChanged(login, valueKey, value, prevValue)
    }
}
