/*
 * Links the interactor's DataChannel to SetPinConfirmFragment: each change is cast to
 * PinInteractor.State and passed to dispatchState, and a value of any other type throws
 * ClassCastException.
 */
package ru.pelraro.pin;

import ru.pelraro.march.channel.DataChannel;
import ru.pelraro.pin.interactor.PinInteractor;

public final class SetPinConfirmObserver implements DataChannel.Observer {
    public final SetPinConfirmFragment fragment;

    public SetPinConfirmObserver(SetPinConfirmFragment setPinConfirmFragment) {
        this.fragment = setPinConfirmFragment;
    }

    @Override
    public final void onChanged(Object state) {
        SetPinConfirmFragment.dispatchState(this.fragment, (PinInteractor.State) state);
    }
}
