package ru.pelraro.ui.bottomsheet

/**
 * A screen that owns the status bar icons' colour.
 */
interface StatusBarIconManagerResolver {
    fun getStatusBarIconManager(): StatusBarIconManager
}
