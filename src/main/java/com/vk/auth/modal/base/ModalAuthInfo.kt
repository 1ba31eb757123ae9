package com.vk.auth.modal.base

import android.os.Parcelable
import com.vk.auth.ui.consent.ConsentScreenInfo
import kotlinx.parcelize.Parcelize

/**
 * What a sign-in confirmation sheet (by QR code or from the mobile site) shows: the sign-in to
 * confirm ([authCode], [authId]), the service and the device that ask for it with its place, and
 * the user. [isRedirectedAuth] is true when the sign-in came from another app.
 */
@Parcelize
data class ModalAuthInfo(
    val authCode: String,
    val authId: String,
    val serviceName: String,
    val serviceDomain: String?,
    val deviceName: String,
    val locationAuthName: String,
    val locationAuthMapUrl: String,
    val ipAddress: String,
    val userName: String?,
    val userAvatar: String?,
    val isOfficialApp: Boolean,
    val userPhone: String,
    val scopeScreenInfo: ConsentScreenInfo?,
    val isRedirectedAuth: Boolean
) : Parcelable
