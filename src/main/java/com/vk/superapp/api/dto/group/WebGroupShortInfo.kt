package com.vk.superapp.api.dto.group

import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebImage
import kotlinx.parcelize.Parcelize

/**
 * A community with what a mini app may ask about it: isMember is 1 when the user is in it, type
 * the API's name of its kind ("group", "page", "event").
 */
@Parcelize
data class WebGroupShortInfo(
    val webGroup: WebGroup,
    val screenName: String,
    val isClosed: Int,
    val type: String,
    val isMember: Int,
    val description: String,
    val membersCount: Int,
    val image: WebImage
) : Parcelable
