package ru.pelraro.registration.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import com.my.mail.R;
import ru.pelraro.auth.Analytics;

/**
 * Confirms a newly registered mailbox, with the code the service sent to the phone, or with the
 * answer to the security question when the intent asks for it ({@link #EXTRA_CONFIRMATION_TYPE});
 * the mailbox is then signed in and added.
 */
@AndroidEntryPoint
public class ConfirmationActivity extends Hilt_ConfirmationActivity {

    public static final String EXTRA_CONFIRMATION_TYPE = "confirmation_type";
    public static final String CONFIRMATION_BY_QUESTION = "question";

    @Inject
    Analytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Fragment screen = CONFIRMATION_BY_QUESTION.equals(getIntent().getStringExtra(EXTRA_CONFIRMATION_TYPE))
                    ? new ConfirmationQuestionFragment()
                    : new ConfirmationCodeFragment();
            screen.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, screen)
                    .commit();
        }
    }
}
