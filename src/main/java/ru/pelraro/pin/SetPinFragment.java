/*
 * First step of PIN setup: collects a four-character PIN and passes it to a new
 * SetPinConfirmFragment through showFragment.
 */
package ru.pelraro.pin;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SetPinFragment")
public class SetPinFragment extends PinFragmentBase {

    @Override
    public void onPinEntered(@NonNull PinCode pinCode) {
        // The PIN travels in the next fragment's arguments, and this screen keeps no copy of it.
        showFragment(SetPinConfirmFragment.newInstance(pinCode));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setTitleText(ru.pelraro.pin.R.string.b);
        setPinLength(4);
    }

    @NonNull
    @Override
    public String getFragmentTag() {
        return "SET_PIN_FRAGMENT";
    }
}
