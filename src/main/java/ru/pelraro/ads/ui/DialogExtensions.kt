package ru.pelraro.ads.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable

/**
 * Shows the dialog on a plain background of the current theme (dark or light).
 */
fun Dialog.applyDialogStyle(context: Context) {
    val background = if (DarkThemeUtils.isDarkTheme(context)) Color.BLACK else Color.WHITE
    window?.setBackgroundDrawable(ColorDrawable(background))
    show()
}
