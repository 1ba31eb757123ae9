@file:JvmName("ViewModelObtainerKt")
package ru.pelraro.march.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Gets view models from storeOwner's store (through factory, or the owner's default factory, which
 * for Hilt screens builds them with their injected arguments) and attaches the given view to them
 * for the life of lifecycleOwner.
 */
class ViewModelObtainer(
    private val storeOwner: ViewModelStoreOwner,
    private val lifecycleOwner: LifecycleOwner,
    private val factory: ViewModelProvider.Factory?
) {
    @JvmOverloads
    fun <V, P, VM : BaseViewModel<V, P>> obtain(viewModelClass: Class<VM>, view: V, params: P? = null): VM {
        val provider = if (factory == null) ViewModelProvider(storeOwner) else ViewModelProvider(storeOwner, factory)
        val viewModel = provider.get(viewModelClass)
        @Suppress("UNCHECKED_CAST")
        viewModel.attach(UiFlowConsumer(view, lifecycleOwner), params as P)
        return viewModel
    }
}

fun <O> createObtainer(owner: O): ViewModelObtainer where O : ViewModelStoreOwner, O : LifecycleOwner =
    ViewModelObtainer(owner, owner, null)

fun <O> createViewModelObtainer(owner: O): ViewModelObtainer where O : ViewModelStoreOwner, O : LifecycleOwner =
    createObtainer(owner)

@JvmOverloads
fun <O, V, P, VM : BaseViewModel<V, P>> obtainViewModel(owner: O, viewModelClass: Class<VM>, view: V, params: P? = null): VM
        where O : ViewModelStoreOwner, O : LifecycleOwner =
    createObtainer(owner).obtain(viewModelClass, view, params)
