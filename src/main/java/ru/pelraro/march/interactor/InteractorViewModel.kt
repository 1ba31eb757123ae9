package ru.pelraro.march.interactor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ru.pelraro.march.channel.LiveDataChannelFactory

internal class InteractorViewModel<I : Interactor> (
    val interactor: I,
    val channelFactory: LiveDataChannelFactory,
) : ViewModel() {
    init {
        // onCreate runs before scope is set, so anything execute launches from onCreate goes to
        // the default scope.
        interactor.onCreate()
        interactor.scope = viewModelScope
    }

    /**
     * Hands teardown to the interactor; viewModelScope itself is cancelled by the framework.
     */
    override fun onCleared() {
        interactor.onDestroy()
    }
}
