/*
 * Contract for dependency modules, with lifecycle hooks that do nothing by default and helpers
 * that build providers. The two singleton helpers register each provider they make with Providers,
 * so a ComponentProvider creating the component can collect them. fragment returns its provider
 * without registering it.
 */
package ru.pelraro.march.pechkin

interface Component {
    fun onPrepare(context: AppInjectionContext) {}
    fun onFinish(context: AppInjectionContext) {}
    fun runDefaultInit(context: AppInjectionContext) {}

    fun <T, C : Component> Component.componentSingleton(
        componentProvider: ComponentProvider<C>,
        creator: (C, AppInjectionContext) -> T
    ): AppProvider<T> {
        val provider = object : SingletonProvider<T>() {
            override fun create(context: AppInjectionContext): T {
                // Resolving the other component runs its hooks, on its first resolve only, before
                // creator receives it.
                val dependency = componentProvider.resolve(context)
                return creator(dependency, context)
            }
        }
        Providers.register(provider)
        return provider
    }
    fun <T> Component.singleton(
        creator: (AppInjectionContext) -> T
    ): AppProvider<T> {
        val provider = object : SingletonProvider<T>() {
            override fun create(context: AppInjectionContext): T {
                return creator(context)
            }
        }
        Providers.register(provider)
        return provider
    }

    fun <T> Component.fragment(
        creator: (FragmentInjectionContext) -> T
    ): FragmentProvider<T> {
        return object : FragmentProvider<T>() {
            override fun create(context: FragmentInjectionContext): T {
                return creator(context)
            }
        }
    }



}
