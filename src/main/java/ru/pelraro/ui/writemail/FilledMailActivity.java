/*
 * Builds the compose screen from a NewMailParameters object carried in the launching intent.
 * createFragment reads the parameters and passes them to createNewMailFragment, which is the hook
 * subclasses such as drafts, forwards, replies and redirects override to pick their own fragment.
 * After creation, the activity sends an account-access event that wraps its access fragment.
 */
package ru.pelraro.ui.writemail;

import android.os.Bundle;

import androidx.annotation.NonNull;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.fragments.mailbox.newmail.FilledMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@AndroidEntryPoint
@LogConfig(logTag = "FilledMailActivity", logLevel = Level.D)
public class FilledMailActivity extends Hilt_FilledMailActivity {

    @Override
    protected NewMailFragment createFragment(@NonNull WayToOpenNewEmail openedFrom) {
        return createNewMailFragment(getNewMailParameters(), openedFrom);
    }

    /**
     * Returns null if the extra is missing, and throws ClassCastException if another Serializable
     * type was stored under this key.
     */
    protected NewMailParameters getNewMailParameters() {
        return (NewMailParameters) getIntent().getSerializableExtra("extra_new_mail_params");
    }

    /**
     * The base version is the only one shown that passes openedFrom through; several overrides
     * drop it.
     */
    protected NewMailFragment createNewMailFragment(NewMailParameters params, @NonNull WayToOpenNewEmail openedFrom) {
        return FilledMailFragment.newInstance(params, openedFrom, MailAppDependencies.analytics(getApplicationContext()));
    }

    /**
     * Missing extra defaults to -1, so the answer is true only when the caller stored exactly
     * 500000 under "previous_folder".
     */
    public boolean isOpenedFromSpecialFolder() {
        return getIntent().getLongExtra("previous_folder", -1L) == 500000L;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only after super.onCreate has returned, so getAccessFragment is read after the base
        // activity has finished its setup.
        sendAccessEvent(new BaseMailActivity.ChangeAccountAccessEvent(getAccessFragment()));
    }
}
