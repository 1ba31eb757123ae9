/*
 * Supplies the shared LoginActivity with this app's login fragment and service chooser, and puts
 * up the first login screen. initLoginFragment runs the login experiment only when no login
 * fragment exists yet; showDefaultLogin and showSimpleSignin pass the same arguments to different
 * screens.
 */
package ru.pelraro.ui.auth;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.EmailServiceResources;
import ru.pelraro.auth.LoginActivity;
import ru.pelraro.auth.MailLoginFragment;
import ru.pelraro.auth.ServiceChooserFragment;
import ru.pelraro.logic.experiment.LoginExperiment;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * The app's sign-in activity: the two-step login of the service's own mail, or the plain login
 * form for users in the simple sign-in experiment; the service's own sign-in worker and service
 * chooser.
 */
@AndroidEntryPoint
@LogConfig(logLevel = Level.D, logTag = "MailRuLoginActivity")
public class MailRuLoginActivity extends Hilt_MailRuLoginActivity implements MailTwoStepLoginScreenFragment.MyComInitiator {

    @Override
    protected MailLoginFragment createLoginFragment(String actionType, Bundle extraParameters) {
        return MailRuLoginFragment.newInstance(actionType, extraParameters);
    }

    @Override
    protected ServiceChooserFragment createServiceChooser(String from, Bundle extras) {
        return ServiceChooserFragment.withArguments(new MailRuServiceChooserFragment(), from, extras);
    }

    /**
     * The experiment decides which login screen comes first.
     */
    @Override
    public void initLoginFragment() {
        // An existing login fragment is left in place instead of being covered by a new first
        // screen.
        if (findLoginFragment() == null) {
            new LoginExperiment().launch(this);
        }
    }

    public void showDefaultLogin() {
        Fragment fragment = new MailTwoStepLoginScreenFragment();
        fragment.setArguments(createLoginArguments(EmailServiceResources.MailServiceResources.MAILRU));
        showLoginScreen(fragment);
    }

    public void showSimpleSignin() {
        Fragment fragment = new MailLoginScreenFragment();
        fragment.setArguments(createLoginArguments(EmailServiceResources.MailServiceResources.MAILRU));
        showLoginScreen(fragment);
    }

    private Bundle createLoginArguments(EmailServiceResources.MailServiceResources service) {
        Bundle args = new Bundle();
        // getExtras returns null when the intent carries no extras, hence the check.
        if (getIntent().getExtras() != null) {
            args.putAll(getIntent().getExtras());
        }
        // Put after the copied extras, so these two values win over any extras with the same keys.
        args.putString("EMAIL_SERVICE_TYPE", service.getService());
        args.putString("mailru_accountType", Authenticator.ValidAccountTypes.MAIL_RU.getValue());
        return args;
    }

    @Override
    public void openMyComAuth() {
        replaceFragment(createServiceLoginFragment(EmailServiceResources.MailServiceResources.MYCOM), true);
    }
}
