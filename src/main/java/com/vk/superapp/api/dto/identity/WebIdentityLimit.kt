package com.vk.superapp.api.dto.identity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * How many entries of one kind (name: "phone", "email", "address") the card may hold.
 */
@Parcelize
data class WebIdentityLimit(val name: String, val maxCount: Int) : Parcelable
