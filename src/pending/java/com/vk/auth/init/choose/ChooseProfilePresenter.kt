/*
 * Serves a fixed, preloaded list of profiles instead of fetching users, and reports the screen it
 * was given to the registration funnel tracker.
 */
package com.vk.auth.init.choose

import android.os.Bundle
import com.vk.auth.init.carousel.BaseProfileCarouselPresenter
import com.vk.auth.main.AuthStatSender
import com.vk.auth.ui.carousel.UserItem
import com.vk.registration.funnels.RegistrationFunnelsTracker
import com.vk.stat.sak.scheme.SchemeStatSak

internal class ChooseProfilePresenter(
    savedState: Bundle?,
    private val profiles: List<UserItem>,
    private val eventScreen: SchemeStatSak.EventScreen
) : BaseProfileCarouselPresenter<ChooseProfileView>(savedState) {

    override fun getAuthScreen(): AuthStatSender.Screen = AuthStatSender.Screen.EXCHANGE_LOGIN

    /**
     * Profiles on this screen cannot be removed, so delete clicks are ignored.
     */
    override fun onUserDeleteClick(users: List<UserItem>, selectedIndex: Int) {
        // Do nothing
    }

    override fun loadUsers(fromCache: Boolean) {
        // fromCache is ignored, and every load delivers the same list the constructor received.
        onUsersLoaded(profiles)
    }

    override fun updateCurrentStatScreen() {
        RegistrationFunnelsTracker.updateCurrent(eventScreen)
    }
}
