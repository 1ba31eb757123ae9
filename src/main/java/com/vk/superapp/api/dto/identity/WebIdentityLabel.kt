package com.vk.superapp.api.dto.identity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The label of an identity entry ("home", "work" or the user's own); id 0 stands for a custom one.
 */
@Parcelize
data class WebIdentityLabel(val id: Int, val name: String) : Parcelable
