/*
 * Hosts the security settings fragment in this activity's container. It reports a view event to
 * analytics each time the activity is created.
 */
package ru.pelraro.ui.fragments.settings.security;

import android.os.Bundle;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SecuritySettingsActivity")
public class SecuritySettingsActivity extends BaseMailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.security_settings);
        replaceFragment(R.id.fragment_container, new SecuritySettingsFragment());
        MailAppDependencies.analytics(getApplicationContext()).securityView();
    }
}
