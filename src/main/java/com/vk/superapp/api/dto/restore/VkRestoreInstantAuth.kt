package com.vk.superapp.api.dto.restore

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A sign-in waiting for the user's confirmation from a notification, as the restore API describes it:
 * the device and place it comes from, when it was made (unix time, 0 when unknown), its status and
 * the user it is for.
 */
@Parcelize
data class VkRestoreInstantAuth(
    val device: String?,
    val timeCreatedAt: Long,
    val place: String?,
    val status: Status,
    val firstName: String?,
    val lastName: String?,
    val photo: String?,
    val city: String
) : Parcelable {

    /** The status code of the sign-in, kept as the server sent it. */
    @Parcelize
    data class Status(val code: Int) : Parcelable {
        companion object {
            fun parse(code: Int): Status = Status(code)
        }
    }
}
