package ru.pelraro.logic.design

/**
 * The background of a screen that the theme manager themes. There is one, the default: Kotlin
 * callers name it by the class alone (it is the companion), Java callers as Background.DEFAULT.
 */
sealed class Background {
    companion object DEFAULT : Background()
}
