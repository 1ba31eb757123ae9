package com.vk.superapp.api.dto.auth

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A kind of data a service asks access to, as the consent screen lists it by [title].
 */
@Parcelize
data class VkAuthAppScope(
    val title: String
) : Parcelable
