package com.vk.auth.init.carousel

import com.vk.auth.base.AuthView
import com.vk.auth.ui.carousel.UserItem

/**
 * The screens that offer the saved accounts in a carousel to sign in with.
 */
interface ProfileCarouselContract {

    interface View : AuthView {
        /** Shows [users] with the one at [selectedIndex] chosen. */
        fun selectUser(users: List<UserItem>, selectedIndex: Int)
    }
}
