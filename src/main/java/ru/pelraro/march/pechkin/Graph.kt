package ru.pelraro.march.pechkin

import android.app.Application
import kotlin.reflect.KClass
import kotlin.reflect.KProperty1

/**
 * Holds the component providers of the app, one per component type. The last graph created is the
 * one getFromComponent reads.
 */
abstract class Graph {

    private val componentProviders = mutableMapOf<KClass<*>, ComponentProvider<*>>()

    init {
        current = this
    }

    protected fun <C : Component> component(type: KClass<C>, creator: () -> C): ComponentProvider<C> {
        val provider = object : ComponentProvider<C>() {
            override fun createComponent(): C = creator()
        }
        provider.initialize()
        componentProviders[type] = provider
        return provider
    }

    /**
     * A singleton that needs no other component.
     */
    protected fun <T> appSingleton(creator: (AppInjectionContext) -> T): AppProvider<T> {
        val provider = object : SingletonProvider<T>() {
            override fun create(context: AppInjectionContext): T = creator(context)
        }
        Providers.register(provider)
        return provider
    }

    /**
     * A singleton built from the bindings of another component, which is resolved first.
     */
    protected fun <T, C : Component> singleton(
        componentProvider: ComponentProvider<C>,
        creator: C.(AppInjectionContext) -> T
    ): AppProvider<T> {
        val provider = object : SingletonProvider<T>() {
            override fun create(context: AppInjectionContext): T {
                val dependency = componentProvider.resolve(context)
                return dependency.creator(context)
            }
        }
        Providers.register(provider)
        return provider
    }

    @Suppress("UNCHECKED_CAST")
    internal fun <C : Component> provider(type: KClass<C>): ComponentProvider<C> {
        return componentProviders[type] as? ComponentProvider<C>
            ?: throw IllegalStateException("No component ${type.simpleName} in the graph")
    }

    companion object {
        @Volatile
        internal var current: Graph? = null
    }
}

/**
 * Resolves the component of the given type in the app's graph and gets one of its bindings.
 */
fun <C : Component, T> Application.getFromComponent(
    type: KClass<C>,
    binding: KProperty1<C, AppProvider<T>>
): T {
    val graph = Graph.current ?: throw IllegalStateException("The component graph is not created")
    val context = AppInjectionContext(this, false)
    val component = graph.provider(type).resolve(context)
    return binding.get(component).get(context)
}
