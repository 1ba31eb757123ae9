/*
 * Screen shown after the confirmation PIN did not match the first one; it keeps SetPinFragment's
 * entry behaviour and changes only the title and subtitle texts.
 */
package ru.pelraro.pin;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SetPinConfirmErrorFragment")
public class SetPinConfirmErrorFragment extends SetPinFragment {

    @NonNull
    public static PinFragmentBase newInstance(@NonNull PinCode pinCode) {
        return new SetPinConfirmErrorFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // This replaces SetPinFragment.onViewCreated, but PIN entry still goes through the
        // inherited onPinEntered, so a new PIN opens a fresh confirmation step.
        setTitleText(ru.pelraro.pin.R.string.c);
        setSubtitleText(ru.pelraro.pin.R.string.g);
    }

    @NonNull
    @Override
    public String getFragmentTag() {
        return "SET_PIN_CONFIRM_ERROR_FRAGMENT";
    }
}
