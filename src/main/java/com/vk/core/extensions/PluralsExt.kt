package com.vk.core.extensions

import android.content.Context
import androidx.annotation.PluralsRes

/** The plural form of [id] for [quantity], with [quantity] put in its placeholder. */
fun Context.getQuantityString(@PluralsRes id: Int, quantity: Int): String =
    resources.getQuantityString(id, quantity, quantity)
