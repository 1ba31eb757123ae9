package com.vk.superapp.api.dto.qr

/**
 * The answer about a sign-in to confirm (by QR code or from the mobile site): who asks for it
 * ([authClientInfo]) and whose account it is ([profile]); either may be missing.
 */
data class QrInfoResponse(
    val authClientInfo: AuthInfo?,
    val profile: Profile?
)
