package com.vk.dto.common.id

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Id of a user or a community (communities are negative). [DEFAULT] stands for "no user".
 */
@Parcelize
data class UserId(val value: Long) : Parcelable {
    override fun toString(): String = value.toString()

    companion object {
        @JvmField
        val DEFAULT = UserId(0)
    }
}
