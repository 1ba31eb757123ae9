package ru.pelraro.ui.welcome;

import android.os.Bundle;

import androidx.annotation.Nullable;

import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.fragments.mailbox.WelcomeFragment;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Greets the account of the "account_login" extra once it is added. Its WelcomeFragment ends it
 * with RESULT_OK (done, or after the add-account chooser) or with 2 (add another account).
 */
@LogConfig(logLevel = Level.D, logTag = "WelcomeActivity")
public class WelcomeActivity extends BaseMailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new WelcomeFragment())
                    .commit();
        }
    }

    @Nullable
    public String getAccountLogin() {
        return getIntent().getStringExtra("account_login");
    }
}
