package com.vk.palette

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import com.vk.core.extensions.resolveColor

/**
 * Colors and drawables of the VK parts, taken from the theme of the context they are shown in.
 */
object VkThemeHelperBase {
    @ColorInt
    @JvmStatic
    fun resolveColor(context: Context, @AttrRes attr: Int): Int = context.resolveColor(attr)

    @JvmStatic
    fun getDrawable(context: Context, @DrawableRes id: Int): Drawable? = AppCompatResources.getDrawable(context, id)

    /** Colors the text with the theme's color for [attr]. */
    @JvmStatic
    fun setDynamicTextColor(view: TextView, @AttrRes attr: Int) {
        view.setTextColor(resolveColor(view.context, attr))
    }
}
