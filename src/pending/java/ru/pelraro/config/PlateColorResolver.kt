/*
 * Picks a light or dark color resource for a plate from its theme setting and resolves it to a
 * color integer through ContextCompat.
 */
package ru.pelraro.config

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import ru.pelraro.logic.plates.CustomPlateInfo
import ru.pelraro.util.DarkThemeUtils

class PlateColorResolver(
    private val plateTheme: CustomPlateInfo.PlateTheme,
    @ColorRes private val colorLightTheme: Int,
    @ColorRes private val colorDarkTheme: Int
) {

    @ColorInt
    fun resolve(context: Context): Int {
        // Auto checks the current theme on every call, so nothing is cached and a theme switch
        // needs a new resolve. The when has no else, so a new PlateTheme value must get a branch.
        return when (plateTheme) {
            CustomPlateInfo.PlateTheme.Auto -> {
                if (DarkThemeUtils.isDarkTheme(context)) {
                    ContextCompat.getColor(context, colorDarkTheme)
                } else {
                    ContextCompat.getColor(context, colorLightTheme)
                }
            }
            CustomPlateInfo.PlateTheme.Light -> {
                ContextCompat.getColor(context, colorLightTheme)
            }
            CustomPlateInfo.PlateTheme.Dark -> {
                ContextCompat.getColor(context, colorDarkTheme)
            }
        }
    }
}
