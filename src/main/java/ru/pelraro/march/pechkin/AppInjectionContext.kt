package ru.pelraro.march.pechkin

import android.app.Application
import android.content.Context

/**
 * The application the bindings are resolved against; in eager mode ComponentProvider.resolve
 * creates every registered provider at once.
 */
class AppInjectionContext(
    val app: Application,
    private val eager: Boolean
) {
    val context: Context
        get() = app

    val applicationContext: Context
        get() = app.applicationContext

    fun isEager(): Boolean = eager
}
