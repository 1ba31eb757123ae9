/*
 * Opens the editor on an existing message by handing the intent's whole extras bundle to
 * EditNewMailFragment. It bypasses the parameter lookup of FilledMailActivity, which it extends
 * through its Hilt base, and asks the window to dismiss the keyguard.
 */
package ru.pelraro.ui.writemail;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.ui.fragments.mailbox.newmail.EditNewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@AndroidEntryPoint
@LogConfig(logTag = "EditNewMailActivity", logLevel = Level.D)
public class EditNewMailActivity extends Hilt_EditNewMailActivity {

    @Override
    protected NewMailFragment createFragment(@NonNull WayToOpenNewEmail openedFrom) {
        // getExtras returns null when the intent has no extras, so the fragment must accept a null
        // bundle.
        return EditNewMailFragment.newInstance(getIntent().getExtras());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added after super.onCreate so the flag lands on the window the base setup is using.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }
}
