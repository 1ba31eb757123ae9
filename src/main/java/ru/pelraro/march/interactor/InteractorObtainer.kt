package ru.pelraro.march.interactor

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Keeps interactors in the owner's view model store, one per class and key, so a screen gets the
 * same interactor back after recreation; creator runs only when none is stored yet.
 */
class InteractorObtainer internal constructor(private val storeOwner: ViewModelStoreOwner) {

    fun <I : Interactor> obtain(interactorClass: Class<I>, key: String, creator: () -> I): I {
        val provider = ViewModelProvider(storeOwner, InteractorViewModelFactory(creator))
        @Suppress("UNCHECKED_CAST")
        val viewModel = provider.get(interactorClass.name + ":" + key, InteractorViewModel::class.java) as InteractorViewModel<I>
        // The interactor outlives a recreated screen; its channels' observers belong to the screen now.
        viewModel.channelFactory.lifecycleOwner = storeOwner as? LifecycleOwner
        return viewModel.interactor
    }

    fun <I : Interactor> acquire(interactorClass: Class<I>, key: String, creator: () -> I): I =
        obtain(interactorClass, key, creator)
}
