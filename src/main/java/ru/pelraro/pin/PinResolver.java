package ru.pelraro.pin;

import ru.pelraro.pin.check.CheckPinListener;
import ru.pelraro.pin.check.SavePinListener;

/**
 * Saves the app's PIN and checks an entered one, telling the listener when done.
 */
public interface PinResolver {

    void savePin(PinCode pinCode, SavePinListener listener);

    void checkPin(PinCode pinCode, CheckPinListener listener);
}
