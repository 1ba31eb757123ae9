package com.vk.core.extensions

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.graphics.drawable.DrawableCompat

/** This color string ("#RRGGBB" or "#AARRGGBB", or a color name) as a color; null when it isn't one. */
@ColorInt
fun String.getColorFromString(): Int? =
    try {
        Color.parseColor(this)
    } catch (e: IllegalArgumentException) {
        null
    }

/** The drawable [drawableRes] tinted with the theme's color [tintAttr]; null when there is no such drawable. */
fun Context.getDrawableWithTintWithAttrRes(@DrawableRes drawableRes: Int, @AttrRes tintAttr: Int): Drawable? {
    val drawable = getDrawableCompat(drawableRes)?.mutate() ?: return null
    return DrawableCompat.wrap(drawable).also { DrawableCompat.setTint(it, resolveColor(tintAttr)) }
}
