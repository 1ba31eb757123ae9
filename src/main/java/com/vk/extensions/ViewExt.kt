package com.vk.extensions

import android.view.View
import androidx.annotation.IdRes

/** The view with [id] inside this one; throws when there is none. */
fun <T : View> View.view(@IdRes id: Int): T =
    findViewById<T>(id) ?: throw IllegalArgumentException("No view with id $id")
