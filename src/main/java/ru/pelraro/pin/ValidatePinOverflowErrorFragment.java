package ru.pelraro.pin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.my.mail.R;

/**
 * Shown after too many wrong PINs: the entry is locked for a while; its button goes back to the
 * PIN entry, which stays locked until the time is over.
 */
public class ValidatePinOverflowErrorFragment extends Fragment {

    static final String TAG = "VALIDATE_PIN_OVERFLOW_ERROR_FRAGMENT";

    public static void handleClick(ValidatePinOverflowErrorFragment fragment, View view) {
        ValidatePinFragmentBase validateFragment = new ValidatePinFragmentBase();
        ((PinBaseActivity) fragment.requireActivity()).showFragment(validateFragment, validateFragment.getFragmentTag());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pin_overflow_screens3, container, false);
        view.findViewById(R.id.pin_overflow_button_screens3).setOnClickListener(new ValidatePinOverflowClickListener(this));
        return view;
    }
}
