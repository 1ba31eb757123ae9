package ru.pelraro.pin;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.pin.check.CheckPinListener;
import ru.pelraro.pin.check.SavePinListener;

/**
 * Saves and checks the PIN through the data manager, which keeps it in the account storage.
 */
public class PinResolverImpl implements PinResolver {

    private final DataManager dataManager;

    public PinResolverImpl(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public void savePin(PinCode pinCode, SavePinListener listener) {
        dataManager.savePin(pinCode, listener);
    }

    @Override
    public void checkPin(PinCode pinCode, CheckPinListener listener) {
        dataManager.checkPin(pinCode, listener);
    }
}
