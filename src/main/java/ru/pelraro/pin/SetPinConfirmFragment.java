/*
 * Second step of PIN setup: compares the newly typed PIN with the first one and either saves it
 * through the interactor or opens the mismatch screen. The first PIN arrives in the arguments and
 * is kept across recreation in the saved state under the same key. SetPinConfirmObserver passes
 * the save result to dispatchState, which ends the setup.
 */
package ru.pelraro.pin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import ru.pelraro.pin.interactor.PinInteractor;
import ru.pelraro.uikit.reporter.ErrorReporter;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SetPinConfirmFragment")
@AndroidEntryPoint
public class SetPinConfirmFragment extends Hilt_SetPinConfirmFragment {

    private static final String EXTRA_ENTERED_FIRST_PIN_CODE = "extra_entered_first_pin_code";

    /**
     * First PIN, null until onCreate or restorePinCode sets it; onPinEntered and
     * onSaveInstanceState both call methods on it, so it must be set before they run.
     */
    @Nullable
    private PinCode pinCode;

    @Inject
    public ErrorReporter errorReporter;

    public static void dispatchState(SetPinConfirmFragment setPinConfirmFragment, PinInteractor.State state) {
        setPinConfirmFragment.handleState(state);
    }

    private void handleState(PinInteractor.State state) {
        finishPinSetup();
    }

    @NonNull
    public static PinFragmentBase newInstance(@NonNull PinCode pinCode) {

        SetPinConfirmFragment fragment = new SetPinConfirmFragment();
        final Bundle arguments = new Bundle();
        arguments.putString(EXTRA_ENTERED_FIRST_PIN_CODE, pinCode.getPin());
        fragment.setArguments(arguments);
        return fragment;
    }

    private void finishPinSetup() {
        showProgress(false);
        super.completePinSetup();
    }

    private void verifyPin(@NonNull PinCode pinCode) {
        // Subscribes before savePin is called so the resulting state reaches handleState; each
        // call to verifyPin creates a new observer.
        interactor.getStateChannel().observe(new SetPinConfirmObserver(SetPinConfirmFragment.this));
        interactor.savePin(pinCode);
        showProgress(true);
    }

    protected void restorePinCode(Bundle bundle) {
        if (bundle != null) {
            // A null bundle, as on first creation, keeps the value read in onCreate; otherwise the
            // saved PIN replaces it, even when that PIN is empty.
            final String restoredPin = bundle.getString(EXTRA_ENTERED_FIRST_PIN_CODE);
            pinCode = new PinCode(restoredPin);
        }
    }

    @Override
    public void onPinEntered(@NonNull PinCode pinCode) {
        // Uses PinCode.equals: a first PIN of 1234 with input 1234 goes to verifyPin, while input
        // 1243 reports an error and opens the mismatch screen.
        if (this.pinCode.equals(pinCode)) {
            verifyPin(pinCode);
        } else {
            errorReporter.report();
            showFragment(SetPinConfirmErrorFragment.newInstance(this.pinCode));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are set by newInstance; a missing or empty PIN leaves pinCode unset.
        if (getArguments() != null) {
            String restoredPin = getArguments().getString(EXTRA_ENTERED_FIRST_PIN_CODE);
            if (!TextUtils.isEmpty(restoredPin)) {
                pinCode = new PinCode(restoredPin);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the argument key, so restorePinCode reads it back after recreation.
        outState.putString(EXTRA_ENTERED_FIRST_PIN_CODE, pinCode.getPin());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setTitleText(ru.pelraro.pin.R.string.o);
        setPinLength(4);
        restorePinCode(savedInstanceState);
    }

    @NonNull
    @Override
    public String getFragmentTag() {
        return "SET_PIN_CONFIRM_FRAGMENT";
    }
}
