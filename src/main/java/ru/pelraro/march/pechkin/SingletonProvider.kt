package ru.pelraro.march.pechkin

/**
 * Creates its value on the first get and hands out the same instance afterwards.
 */
abstract class SingletonProvider<T> : AppProvider<T> {

    @Volatile
    private var created = false
    private var value: T? = null

    protected abstract fun create(context: AppInjectionContext): T

    @Suppress("UNCHECKED_CAST")
    override fun get(context: AppInjectionContext): T {
        if (!created) {
            synchronized(this) {
                if (!created) {
                    value = create(context)
                    created = true
                }
            }
        }
        return value as T
    }
}
