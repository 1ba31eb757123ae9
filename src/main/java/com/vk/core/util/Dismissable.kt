package com.vk.core.util

/** Something shown that can be taken away, e.g. a hint. */
interface Dismissable {
    fun dismiss()
}
