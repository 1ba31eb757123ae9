package com.vk.superapp.bridges

import com.vk.superapp.api.dto.qr.QrInfoResponse
import io.reactivex.rxjava3.core.Observable

/**
 * The auth section of the VK API (sign-in, tokens, phone validation). Its methods are declared with the
 * auth types they answer with.
 */
interface SuperappAuthApi {

    /** Confirms the sign-in waiting for [authCode] (by QR code or from the mobile site). */
    fun allowAuthByQrCode(authCode: String): Observable<QrInfoResponse>
}
