/*
 * Builds the keypad in code and collects digits in a buffer, up to the length a subclass sets. On
 * the last digit it posts the submission to the keypad's queue; submitPin then clears the buffer
 * and hands the code to the subclass. A subclass must call setPinLength once the view exists,
 * because until then the length is zero and every digit is ignored. In onCreate each fragment
 * builds its own interactor over the injected resolver, and subclasses save or check the PIN
 * through it.
 */
package ru.pelraro.pin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import com.my.mail.R;

import ru.pelraro.march.channel.LiveDataChannelFactory;
import ru.pelraro.pin.interactor.PinInteractor;
import ru.pelraro.pin.interactor.PinInteractorImpl;

/**
 * A step of the PIN screens: a title, a row of dots for the digits entered so far and a keypad.
 * Once pinLength digits are entered, the PIN goes to onPinEntered.
 */
@AndroidEntryPoint
public abstract class PinFragmentBase extends Hilt_PinFragmentBase {

    /**
     * Digit keys in the order they are added to the grid. The null entry becomes an invisible
     * button that fills a cell but takes no input.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", null, "0"};

    @Inject
    public PinResolver pinResolver;

    @Inject
    public PinAnalytics pinAnalytics;

    /**
     * Built in onCreate rather than injected, so it is null before that.
     */
    protected PinInteractor interactor;

    /**
     * Digits entered so far; never longer than pinLength, and emptied on each submission.
     */
    private final StringBuilder enteredPin = new StringBuilder();
    private int pinLength;
    private TextView titleView;
    private TextView subtitleView;
    private TextView dotsView;
    private ProgressBar progressView;
    private GridLayout keyboardView;

    public abstract void onPinEntered(@NonNull PinCode pinCode);

    @NonNull
    public abstract String getFragmentTag();

    public static void handleClick(PinFragmentBase fragment, View view) {
        fragment.onDigitClicked((String) view.getTag());
    }

    public static void handleAltClick(PinFragmentBase fragment, View view) {
        fragment.onDeleteClicked();
    }

    public static void runDeferred(PinFragmentBase fragment) {
        fragment.submitPin();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each fragment gets its own interactor over the injected resolver, with a status channel
        // backed by LiveData.
        PinInteractorImpl pinInteractor = new PinInteractorImpl(pinResolver);
        pinInteractor.setChannelFactory(new LiveDataChannelFactory());
        interactor = pinInteractor;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pin_fragment_screens3, container, false);
        titleView = view.findViewById(R.id.pin_title_screens3);
        subtitleView = view.findViewById(R.id.pin_subtitle_screens3);
        dotsView = view.findViewById(R.id.pin_dots_screens3);
        progressView = view.findViewById(R.id.pin_progress_screens3);
        keyboardView = view.findViewById(R.id.pin_keyboard_screens3);
        // Each key's string is also its tag, which handleClick reads back as the digit.
        for (String key : KEYS) {
            Button button = new Button(inflater.getContext());
            if (key != null) {
                button.setText(key);
                button.setTag(key);
                button.setOnClickListener(new PinFragmentClickListener(this));
            } else {
                button.setVisibility(View.INVISIBLE);
            }
            keyboardView.addView(button);
        }
        // The delete key is added last, after all eleven cells, so it takes the next free cell of
        // the grid.
        Button deleteButton = new Button(inflater.getContext());
        deleteButton.setText(R.string.pin_delete_screens3);
        deleteButton.setOnClickListener(new PinFragmentAltClickListener(this));
        keyboardView.addView(deleteButton);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reported on every resume, so coming back to a step counts as another view.
        pinAnalytics.onPinScreenShown(getFragmentTag());
    }

    protected void setTitleText(@StringRes int textId) {
        titleView.setText(textId);
    }

    protected void setSubtitleText(@StringRes int textId) {
        subtitleView.setText(textId);
    }

    /**
     * Call only after onCreateView: the method redraws the dots, and the views are null before
     * then.
     */
    protected void setPinLength(int pinLength) {
        this.pinLength = pinLength;
        updateDots();
    }

    /**
     * While the progress shows, the keypad takes no input.
     */
    protected void showProgress(boolean show) {
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        setKeyboardEnabled(!show);
    }

    protected void showFragment(@NonNull PinFragmentBase fragment) {
        getPinActivity().showFragment(fragment, fragment.getFragmentTag());
    }

    /**
     * Ends the flow with success: the activity finishes with RESULT_OK.
     */
    protected void completePinSetup() {
        getPinActivity().completePinFlow();
    }

    protected PinBaseActivity getPinActivity() {
        // Throws if the fragment is detached or its host is not a PinBaseActivity; every step
        // relies on that host.
        return (PinBaseActivity) requireActivity();
    }

    private void onDigitClicked(String digit) {
        // Taps after the last digit are dropped. With length 4, a fifth tap that lands before the
        // posted submission runs changes nothing.
        if (enteredPin.length() >= pinLength) {
            return;
        }
        enteredPin.append(digit);
        updateDots();
        if (enteredPin.length() == pinLength) {
            // Handled on the next frame so the last dot is drawn before the PIN is checked.
            setKeyboardEnabled(false);
            keyboardView.post(new PinFragmentRunnable(this));
        }
    }

    private void onDeleteClicked() {
        if (enteredPin.length() > 0) {
            enteredPin.deleteCharAt(enteredPin.length() - 1);
            updateDots();
        }
    }

    private void submitPin() {
        PinCode pinCode = new PinCode(enteredPin.toString());
        // The buffer is emptied and the keypad enabled before the subclass runs. The subclass can
        // then disable the keypad again through showProgress, or move on with an empty entry.
        enteredPin.setLength(0);
        updateDots();
        setKeyboardEnabled(true);
        onPinEntered(pinCode);
    }

    private void updateDots() {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < pinLength; i++) {
            // Filled circles for entered digits, open ones for the rest: with length 4 and two
            // digits entered, this gives ●●○○.
            dots.append(i < enteredPin.length() ? '\u25CF' : '\u25CB');
        }
        dotsView.setText(dots);
    }

    private void setKeyboardEnabled(boolean enabled) {
        // Every child of the grid is switched, including the delete key and the invisible
        // placeholder.
        for (int i = 0; i < keyboardView.getChildCount(); i++) {
            keyboardView.getChildAt(i).setEnabled(enabled);
        }
    }
}
