/*
 * Opens the editor to forward a message. It keeps the intent parsing of FilledMailActivity,
 * reached through Hilt_ForwardActivity, and overrides only the factory to return a
 * ForwardMailFragment built from the parameters and the app analytics.
 */
package ru.pelraro.ui.writemail;

import androidx.annotation.NonNull;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.ui.fragments.mailbox.newmail.ForwardMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@AndroidEntryPoint
@LogConfig(logTag = "ForwardActivity", logLevel = Level.D)
public class ForwardActivity extends Hilt_ForwardActivity {

    @Override
    protected NewMailFragment createNewMailFragment(NewMailParameters params, @NonNull WayToOpenNewEmail openedFrom) {
        // openedFrom is ignored here; the forward fragment receives only the parameters and
        // analytics.
        MailAppAnalytics analytics = MailAppDependencies.analytics(getApplicationContext());
        return ForwardMailFragment.newInstance(params, analytics);
    }
}
