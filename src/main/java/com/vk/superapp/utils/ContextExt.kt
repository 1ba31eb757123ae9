package com.vk.superapp.utils

import android.content.Context
import androidx.appcompat.view.ContextThemeWrapper
import com.vk.auth.common.R

/**
 * The context with the VK auth screens' theme on top of [this] one's, for views that the host may
 * inflate with a theme of its own.
 */
fun Context.styledSak(): Context = ContextThemeWrapper(this, R.style.VkSakTheme)
