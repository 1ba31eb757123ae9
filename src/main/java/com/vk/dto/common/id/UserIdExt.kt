package com.vk.dto.common.id

/** This id as a [UserId]. */
fun Long.toUserId(): UserId = UserId(this)

/** This id as a [UserId]. */
fun Int.toUserId(): UserId = UserId(toLong())
