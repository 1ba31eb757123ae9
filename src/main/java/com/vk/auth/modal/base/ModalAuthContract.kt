/*
 * Declares the contract between a modal authorization screen's view and its presenter. The
 * presenter takes a ModalAuthInfo through initData and handles the allow and destroy events. The
 * view draws a State, which is either Loading or Normal; Normal holds the user's details, an auth
 * code and id, and a list of info cells. The view also reports location and service-data taps and
 * can close the modal.
 */
package com.vk.auth.modal.base

import androidx.annotation.DrawableRes

interface ModalAuthContract {

    interface View {
        fun renderState(state: State)
        fun onLocationClick(ipAddress: String, locationName: String, mapUrl: String, authId: String)
        fun onServiceDataClick()
        fun closeModal()
    }

    /**
     * The presenter is generic over its View type, so an implementation can require a more
     * specific view.
     */
    interface Presenter<V: ModalAuthContract.View> {
        fun initData(info: ModalAuthInfo)
        fun onAllowAuth()
        fun onDestroy()
    }

    sealed class State {
        object Loading : State()
        data class Normal(
                val userName: String?,
                val userAvatar: String?,
                val userPhone: String,
                val infoScopeList: List<InfoCell>,
                val authCode: String,
                val authId: String
        ): State()
    }

    /**
     * Every cell has a title, a drawable resource icon and a click action; only InfoScopeCell
     * requires the action to be non-null.
     */
    sealed class InfoCell(
            val title: String,
            @DrawableRes val iconId: Int,
            val onClick: (() -> Unit)? = null
    ) {
        class InfoAuthCell(
                title: String, val description: String,
                @DrawableRes iconId: Int,
                onClick: (() -> Unit)? = null
        ) : InfoCell(title, iconId, onClick)

        /**
         * Unlike description, domain may be null.
         */
        class InfoDomainCell(
                title: String,
                val description: String,
                val domain: String?,
                @DrawableRes iconId: Int,
                onClick: (() -> Unit)? = null
        ) : InfoCell(title, iconId, onClick)

        class InfoScopeCell(
                title: String, val scopeNamesList: List<String>,
                @DrawableRes iconId: Int,
                onClick: () -> Unit
        ) : InfoCell(title, iconId, onClick)
    }
}
