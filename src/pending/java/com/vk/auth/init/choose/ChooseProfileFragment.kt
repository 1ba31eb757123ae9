/*
 * Shows a carousel of subprofiles passed in the fragment arguments. The caller builds the
 * arguments with createArgs; createPresenter reads them back, converts each profile into a
 * carousel item and passes the fixed list to ChooseProfilePresenter along with the screen used for
 * statistics.
 */
package com.vk.auth.init.choose

import android.os.Bundle
import com.vk.auth.init.carousel.BaseProfileCarouselFragment
import com.vk.auth.ui.carousel.UserItem
import com.vk.stat.sak.scheme.SchemeStatSak
import com.vk.superapp.api.dto.auth.ChooseProfileData

internal class ChooseProfileFragment :
    BaseProfileCarouselFragment<ChooseProfilePresenter>(),
    ChooseProfileView {

    override val eventScreen: SchemeStatSak.EventScreen
        get() = SchemeStatSak.EventScreen.PROCEED_AS_WITH_SUBPROFILE

    override fun createPresenter(savedInstanceState: Bundle?): ChooseProfilePresenter {
        // Throws IllegalArgumentException with this message when the fragment was not created with
        // createArgs arguments.
        val data = requireNotNull(arguments?.getParcelable<ChooseProfileData>(KEY_DATA)) {
            "Data argument is required"
        }
        val userItems = data.profiles.map {
            UserItem(
                it.userId,
                it.exchangeToken,
                it.name,
                it.avatar,
                it.notificationsCount,
                with(ChooseProfileMapper) { it.profileType.convert() }
            )
        }
        return ChooseProfilePresenter(savedInstanceState, userItems, eventScreen)
    }

    override fun attachView() {
        presenter.attachView(this)
    }

    companion object {

        private const val KEY_DATA = "DATA"

        fun createArgs(data: ChooseProfileData): Bundle {
            return Bundle(1).apply {
                putParcelable(KEY_DATA, data)
            }
        }
    }
}
