package ru.pelraro.march.pechkin

/**
 * Creates a new value for every fragment context it is asked for.
 */
abstract class FragmentProvider<T> {

    protected abstract fun create(context: FragmentInjectionContext): T

    fun get(context: FragmentInjectionContext): T = create(context)
}
