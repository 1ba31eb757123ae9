package com.vk.superapp.api.dto.qr

import com.vk.superapp.api.dto.auth.VkAuthAppScope

/**
 * The sign-in to confirm: the service ([clientInfo], at [domain]), the device it comes from, and
 * which confirmation sheet it takes ([flowType]).
 */
data class AuthInfo(
    val clientInfo: ClientInfo?,
    val domain: String?,
    val device: Device,
    val flowType: ModalAuthFlowType
) {

    /** The service: its app, name and icon, whether it is VK's own, the data it asks for and its legal documents. */
    data class ClientInfo(
        val clientId: Long?,
        val clientName: String?,
        val clientIconUrl: String?,
        val isOfficialClient: Boolean,
        val scopeList: List<VkAuthAppScope>?,
        val termsLink: List<TermsLinkInfo>?
    )

    /** A legal document of the service. */
    data class TermsLinkInfo(val name: String, val url: String)

    /** The device the sign-in comes from: its name, where it is (with a map of the place) and its address. */
    data class Device(
        val deviceName: String,
        val deviceLocation: String,
        val deviceLocationMapUrl: String,
        val deviceIp: String
    )
}
