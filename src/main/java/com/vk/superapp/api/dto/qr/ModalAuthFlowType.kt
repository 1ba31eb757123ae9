package com.vk.superapp.api.dto.qr

/** Which sheet confirms the sign-in: the QR code one, or the one of the mobile site. */
enum class ModalAuthFlowType {
    QrAuthFlow,
    MvkAuthFlow
}
