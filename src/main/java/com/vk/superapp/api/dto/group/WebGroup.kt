package com.vk.superapp.api.dto.group

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A community as the mini-app screens show it. isClosed is the API's code: 0 open, 1 closed,
 * 2 private.
 */
@Parcelize
data class WebGroup(
    val id: Long,
    val name: String,
    val avatar: String,
    val isClosed: Int
) : Parcelable
