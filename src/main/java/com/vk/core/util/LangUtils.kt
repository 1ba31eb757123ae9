package com.vk.core.util

import java.util.Locale

/** The language the app shows itself in. */
object LangUtils {

    /** The app's language as a two-letter code, e.g. "ru" or "en". */
    @JvmStatic
    fun getAppLanguage(): String = Locale.getDefault().language
}
