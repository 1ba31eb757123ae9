package ru.pelraro.march.interactor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ru.pelraro.march.channel.LiveDataChannelFactory

internal class InteractorViewModel<I : Interactor> (
    val interactor: I,
    val channelFactory: LiveDataChannelFactory,
) : ViewModel() {
    init {
        // The scope is set before onCreate, so what execute launches from onCreate ends with the
        // view model.
        interactor.scope = viewModelScope
        interactor.onCreate()
    }

    /**
     * Hands teardown to the interactor; viewModelScope itself is cancelled by the framework.
     */
    override fun onCleared() {
        interactor.onDestroy()
    }
}
