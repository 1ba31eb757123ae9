/*
 * Shows the existing-profile variant that needs no password. It fills in the avatar, the name, a
 * phone number passed through VkPhoneFormatUtils.replacePhoneAsterisks, and a "continue as" login
 * button label. It registers no listeners or observers, so detachAdditionalViews has nothing to
 * undo.
 */
package com.vk.auth.existingprofile

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.vk.auth.utils.VkAuthViewUtils
import com.vk.auth.utils.VkPhoneFormatUtils
import com.vk.stat.sak.scheme.SchemeStatSak
import com.vk.auth.common.R as VkAuthR

internal class ExistingProfileNoPasswordFragment : BaseExistingProfileFragment() {

    override var contentLayoutId: Int =
        VkAuthR.layout.vk_auth_existing_profile_login_no_password_fragment
    override var askPassword: Boolean = false

    private lateinit var phoneNumberView: TextView

    override fun detachAdditionalViews() {

    }

    override fun initAdditionalViews(view: View, savedInstanceState: Bundle?) {
        phoneNumberView = view.findViewById(VkAuthR.id.phone_number)
    }

    /**
     * Needs initAdditionalViews to have run first, because phoneNumberView is lateinit and is
     * written here.
     */
    override fun fillFromProfileInfo() {
        val param = VkAuthViewUtils.createAvatarImageParams(requireContext())
        avatarController.load(data.authProfileInfo.avatar, param)
        nameView.text = data.authProfileInfo.fullName
        phoneNumberView.text = VkPhoneFormatUtils.replacePhoneAsterisks(data.authProfileInfo.phone)
        loginButton.text = getString(
            VkAuthR.string.vk_auth_account_continue_as,
            data.authProfileInfo.fullName
        )
    }

    override fun getEventScreen(): SchemeStatSak.EventScreen =
        SchemeStatSak.EventScreen.REGISTRATION_EXISTENT_ACCOUNT_NO_PASSWORD
}
