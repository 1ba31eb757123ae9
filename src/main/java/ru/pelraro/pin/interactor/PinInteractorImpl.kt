/*
 * Turns PinResolver's listener callbacks into channel posts. Each call hands the pin to the
 * resolver together with an anonymous listener, and that listener posts the outcome when the
 * resolver reports back. Save completion goes to stateChannel as Success, and check results go to
 * statusChannel. Both channels come from the Interactor base's createChannel, so callers must
 * subscribe to them to see any outcome.
 */
package ru.pelraro.pin.interactor

import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.pin.PinCode
import ru.pelraro.pin.PinResolver
import ru.pelraro.pin.check.CheckPinListener
import ru.pelraro.pin.check.CheckPinStatus
import ru.pelraro.pin.check.SavePinListener

internal class PinInteractorImpl(
    private val pinResolver: PinResolver
) : Interactor(), PinInteractor {
    override val statusChannel: DataChannel<CheckPinStatus> = createChannel()
    override val stateChannel: DataChannel<PinInteractor.State> = createChannel()

    override fun savePin(pin: PinCode?) {
        // The pin, null included, is passed to the resolver unchanged.
        pinResolver.savePin(pin, object : SavePinListener {
            override fun onCompleted() {
                stateChannel.post(PinInteractor.State.Success)
            }
        })
    }

    override fun checkPin(pin: PinCode?) {
        pinResolver.checkPin(pin, object : CheckPinListener {
            override fun onPinChecked(pinStatus: CheckPinStatus) {
                statusChannel.post(pinStatus)
            }
        })
    }
}
