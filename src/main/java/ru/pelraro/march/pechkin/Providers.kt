package ru.pelraro.march.pechkin

/**
 * Collects the providers registered while a component is being created (see ComponentProvider.initialize).
 */
internal object Providers {

    private val providers = mutableListOf<AppProvider<*>>()

    fun register(provider: AppProvider<*>) {
        providers.add(provider)
    }

    fun registered(): List<AppProvider<*>> = providers.toList()

    fun clear() {
        providers.clear()
    }
}
