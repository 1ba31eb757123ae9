/*
 * Declares saving and checking of a PIN with no return values; results arrive later on
 * stateChannel and statusChannel instead.
 */
package ru.pelraro.pin.interactor

import ru.pelraro.march.channel.DataChannel
import ru.pelraro.pin.PinCode
import ru.pelraro.pin.check.CheckPinStatus

interface PinInteractor {
    fun savePin(pin: PinCode?)
    fun checkPin(pin: PinCode?)

    val stateChannel: DataChannel<State>
    val statusChannel: DataChannel<CheckPinStatus>

    sealed class State {
        object Success : State()

        object Error : State()
    }
}
