/*
 * Holds one component that initialize builds once, and resolves it for an injection context.
 */
package ru.pelraro.march.pechkin

abstract class ComponentProvider<ComponentType : Component> {

    private lateinit var value: ComponentType
    private var resolving: Boolean = false
    private val providers = mutableListOf<AppProvider<*>>()

    protected abstract fun createComponent(): ComponentType

    // Collects the providers registered while the component is being created
    fun initialize() {
        if (!::value.isInitialized) {
            // Clearing before and after keeps only the providers registered while createComponent
            // runs.
            Providers.clear()
            value = createComponent()
            providers.addAll(Providers.registered())
            Providers.clear()
        }
    }

    fun resolve(context: AppInjectionContext): ComponentType {
        // The flag makes the hooks and eager creation run once, so later calls, or a reentrant
        // call from a provider, return the value as is.
        if (!resolving) {
            resolving = true
            value.onPrepare(context)
            if (context.isEager()) {
                for (provider in providers) {
                    provider.get(context)
                }
            }
            value.onFinish(context)
        }
        return value
    }
}
