/*
 * Turns the launching intent into new-mail parameters with a mail intent processor, then builds a
 * sharing version of the compose fragment from them. If parsing the intent fails, the parameters
 * are still returned and the user is shown the error_adding_attach text.
 */
package ru.pelraro.ui.writemail;

import androidx.annotation.NonNull;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.share.IntentProcessor;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.logic.share.impl.IntentProcessorFactory;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.SharingMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AppReporter;

@LogConfig(logTag = "SharingActivity", logLevel = Level.D)
@AndroidEntryPoint
public class SharingActivity extends Hilt_SharingActivity {

    @Override
    protected NewMailParameters getNewMailParameters() {
        NewMailParameters newMailParameters = createIntentProcessor().process(getIntent());
        // A parsing exception does not stop the compose flow; it only triggers the error notice
        // before the parameters are returned.
        if (newMailParameters.getParsingException() != null) {
            AppReporter.from(this).createBuilder().setTextResource(R.string.error_adding_attach).show();
        }
        return newMailParameters;
    }

    @Override
    protected NewMailFragment createNewMailFragment(NewMailParameters newMailParameters, @NonNull WayToOpenNewEmail wayToOpenNewEmail) {
        MailAppAnalytics analytics = MailAppDependencies.analytics(this);
        // The share edit event is recorded before the fragment exists, and the same analytics
        // instance is handed to the fragment.
        analytics.editMessageShareExtension();
        return SharingMailFragment.newInstance(newMailParameters, wayToOpenNewEmail, analytics);
    }

    protected IntentProcessor createIntentProcessor() {
        // The processor gets the application context, not this activity.
        return IntentProcessorFactory.createMail(getApplicationContext());
    }
}
