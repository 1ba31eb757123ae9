package ru.pelraro.march.internal.navigation

/**
 * One move to another screen, run when a settings tile is clicked.
 */
fun interface Navigation {
    fun navigate()
}
