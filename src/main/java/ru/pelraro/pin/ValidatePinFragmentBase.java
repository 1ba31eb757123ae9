/*
 * Subscribes to the interactor's status channel in onCreate, before any PIN can be entered. On
 * each four-digit entry it first asks the repository whether entry is locked; if not, it shows
 * progress and asks the interactor, and the answer arrives in onPinChecked. There a right PIN
 * clears the wrong-attempt count. A wrong one adds to it, and reaching the limit sends the user to
 * the overflow step.
 */
package ru.pelraro.pin;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import com.my.mail.R;

import ru.pelraro.pin.check.CheckPinStatus;
import ru.pelraro.uikit.reporter.ErrorReporter;

/**
 * Checks an entered PIN against the saved one. A right PIN ends the flow; after too many wrong
 * ones the entry is locked for a while and the overflow step is shown instead.
 */
@AndroidEntryPoint
public class ValidatePinFragmentBase extends Hilt_ValidatePinFragmentBase {

    @Inject
    public PinDataRepository repository;

    @Inject
    public ErrorReporter errorReporter;

    @Inject
    public PinValidationService validationService;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interactor.getStatusChannel().observe(this::onPinChecked);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setTitleText(R.string.pin_enter_code_screens3);
        // Four digits; setPinLength redraws the dots, which is possible now that the view exists.
        setPinLength(4);
    }

    @Override
    public void onPinEntered(@NonNull PinCode pinCode) {
        // The lock is checked before every entry, so no entry made during the lock is sent for
        // checking.
        if (repository.isLocked()) {
            showOverflowError();
            return;
        }
        showProgress(true);
        interactor.checkPin(pinCode);
    }

    private void onPinChecked(CheckPinStatus status) {
        showProgress(false);
        boolean correct = status == CheckPinStatus.CORRECT;
        pinAnalytics.onPinChecked(correct);
        if (correct) {
            repository.clearWrongAttempts();
            // The lock timeout counts again from this entry.
            validationService.refresh();
            completePinSetup();
        } else {
            errorReporter.report();
            // With the repository's limit of five, the fifth wrong entry in a row switches to the
            // overflow step; the count is kept across restarts.
            if (repository.registerWrongAttempt()) {
                showOverflowError();
            } else {
                setSubtitleText(R.string.pin_wrong_code_screens3);
            }
        }
    }

    private void showOverflowError() {
        getPinActivity().showFragment(new ValidatePinOverflowErrorFragment(), ValidatePinOverflowErrorFragment.TAG);
    }

    @NonNull
    @Override
    public String getFragmentTag() {
        return "VALIDATE_PIN_FRAGMENT";
    }
}
