package ru.pelraro.ui.registration;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.AndroidEntryPoint;

import com.my.mail.R;
import ru.pelraro.ui.fragments.mailbox.RegistrationMyComFragment;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Registration of a my.com mailbox by phone: the registration screen runs in this activity, which
 * shows the progress of its steps and signs the new mailbox in.
 */
@LogConfig(logTag = "RegistrationPhoneActivity", logLevel = Level.D)
@AndroidEntryPoint
public class RegistrationPhoneActivity extends Hilt_RegistrationPhoneActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Fragment screen = new RegistrationMyComFragment();
            screen.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, screen)
                    .commit();
        }
    }
}
