package com.vk.superapp.api.dto.app

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A tag the apps search can be narrowed by. */
@Parcelize
data class SearchTag(val id: Long, val name: String) : Parcelable
