package com.vk.superapp.api.dto.auth

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The login and password a user signed in with, kept to be saved in the system's credentials store. */
@Parcelize
data class VkAuthCredentials(
    val username: String,
    val password: String?
) : Parcelable
