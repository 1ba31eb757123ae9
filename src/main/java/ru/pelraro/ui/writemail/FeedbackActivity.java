/*
 * Hosts the feedback form: the fragment factory ignores the opening route and intent data and
 * always returns a FeedbackFragment with no arguments, while WriteActivity, reached through
 * Hilt_FeedbackActivity, supplies the rest of the screen.
 */
package ru.pelraro.ui.writemail;

import androidx.annotation.NonNull;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.ui.fragments.mailbox.newmail.FeedbackFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@AndroidEntryPoint
@LogConfig(logTag = "FeedbackActivity", logLevel = Level.D)
public class FeedbackActivity extends Hilt_FeedbackActivity {

    @Override
    protected NewMailFragment createFragment(@NonNull WayToOpenNewEmail openedFrom) {
        return FeedbackFragment.newInstance();
    }
}
