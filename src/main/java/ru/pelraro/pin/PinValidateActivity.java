package ru.pelraro.pin;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dagger.hilt.android.AndroidEntryPoint;

import com.my.mail.R;

/**
 * The lock screen: the app's content shows again only after the right PIN.
 */
@AndroidEntryPoint
public class PinValidateActivity extends Hilt_PinValidateActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.pin_toolbar_screens3).setVisibility(android.view.View.GONE);
    }

    @NonNull
    @Override
    protected PinFragmentBase createFirstFragment() {
        return new ValidatePinFragmentBase();
    }

    /**
     * Back may not reveal the locked content; it offers to leave the app instead.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }
}
