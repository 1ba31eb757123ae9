/*
 * Opens the editor to redirect a message. It keeps the intent parsing of FilledMailActivity,
 * reached through Hilt_RedirectActivity, and overrides only the factory to return a
 * RedirectMailFragment built from the parameters and the app analytics.
 */
package ru.pelraro.ui.writemail;

import androidx.annotation.NonNull;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.RedirectMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@AndroidEntryPoint
@LogConfig(logTag = "RedirectActivity", logLevel = Level.D)
public class RedirectActivity extends Hilt_RedirectActivity {

    @Override
    protected NewMailFragment createNewMailFragment(NewMailParameters params, @NonNull WayToOpenNewEmail openedFrom) {
        // openedFrom is dropped; only the parameters and analytics reach the redirect fragment.
        MailAppAnalytics analytics = MailAppDependencies.analytics(getApplicationContext());
        return RedirectMailFragment.newInstance(params, analytics);
    }
}
