/*
 * Builds the view model for an interactor. A fresh interactor from creator gets a new
 * LiveDataChannelFactory, and both go into an InteractorViewModel, which is cast to the requested
 * type without a check.
 */
package ru.pelraro.march.interactor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.pelraro.march.channel.LiveDataChannelFactory

class InteractorViewModelFactory<I: Interactor> internal constructor(
    private val creator: () -> I
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val liveDataChannelFactory = LiveDataChannelFactory()
        val interactor = creator()
        interactor.setChannelFactory(liveDataChannelFactory)
        return InteractorViewModel(interactor, liveDataChannelFactory) as T
    }
}
