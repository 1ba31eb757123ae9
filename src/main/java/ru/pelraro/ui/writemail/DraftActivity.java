/*
 * Opens the mail editor on a draft by reusing the filled-mail screen through its
 * Hilt_DraftActivity base and overriding only the fragment factory. Each time the factory runs, it
 * records an edit-message view in analytics and returns a draft fragment built from the
 * parameters.
 */
package ru.pelraro.ui.writemail;

import android.content.Context;

import androidx.annotation.NonNull;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.ui.fragments.mailbox.newmail.DraftMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@AndroidEntryPoint
@LogConfig(logTag = "DraftActivity", logLevel = Level.D)
public class DraftActivity extends Hilt_DraftActivity {

    @Override
    protected NewMailFragment createNewMailFragment(NewMailParameters params, @NonNull WayToOpenNewEmail openedFrom) {
        Context context = getApplicationContext();
        MailAppAnalytics analytics = MailAppDependencies.analytics(context);
        // The event is logged before the fragment exists. The openedFrom argument is not passed
        // on, unlike in the FilledMailActivity version this replaces.
        analytics.editMessageView();
        return DraftMailFragment.newInstance(params, analytics);
    }
}
