package ru.pelraro.march.pechkin

/**
 * Gives the value of one binding for the given application context.
 */
interface AppProvider<T> {
    fun get(context: AppInjectionContext): T
}
