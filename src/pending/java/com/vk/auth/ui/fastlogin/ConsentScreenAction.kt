/*
 * Shows the consent screen through the presenter's view, passing the selected user's avatar URL
 * only when users are loaded, otherwise null.
 */
package com.vk.auth.ui.fastlogin

internal class ConsentScreenAction(private val presenter: VkFastLoginPresenter) : () -> Unit {

    override fun invoke() {
        presenter.view.showConsentScreen(toAvatarUrl = (presenter.state as? VkFastLoginState.LoadedUsers)?.selectedUser?.avatarUrl)
    }

}
