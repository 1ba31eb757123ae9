/*
 * Hands a newly chosen login string to the presenter's phone-selection handling.
 */
package com.vk.auth.ui.fastlogin

internal class PhoneSelectedHandler(private val presenter: VkFastLoginPresenter) : (String) -> Unit {
    override fun invoke(newLogin: String) {
        presenter.onPhoneSelected(newLogin)
    }
}
