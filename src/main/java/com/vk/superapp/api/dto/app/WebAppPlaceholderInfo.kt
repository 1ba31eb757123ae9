package com.vk.superapp.api.dto.app

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the app's page shows instead of the app when the app is not available: a title, a subtitle and
 * the server's reason for it.
 */
@Parcelize
data class WebAppPlaceholderInfo(
    val title: String,
    val subtitle: String,
    val reason: Reason
) : Parcelable {

    /** The server's reason code, kept as the server sent it. */
    @Parcelize
    data class Reason(val code: Int) : Parcelable {
        companion object {
            fun findByCode(code: Int): Reason = Reason(code)
        }
    }
}
