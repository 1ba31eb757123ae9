/*
 * Hosts FiltersSettingsFragment for the login in the account_login extra, which the FILTERS action
 * of ChooseAccountActivity supplies. It also sends a filters-view analytics event on each
 * onCreate.
 */
package ru.pelraro.ui.settings;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.fragments.mailbox.FiltersSettingsFragment;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "FiltersSettingsActivity")
public class FiltersSettingsActivity extends BaseMailActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final FragmentManager fragmentManager = getSupportFragmentManager();
        StatusBarConfigurator.configure(this);

        // The tag lookup keeps a recreated activity from adding a second fragment over the one the
        // fragment manager restored.
        if (fragmentManager.findFragmentByTag("filters_settings_fragment") == null) {
            final FiltersSettingsFragment fragment = FiltersSettingsFragment.newInstance(getIntent().getStringExtra("account_login"));
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(android.R.id.content, fragment, "filters_settings_fragment");
            transaction.commit();
        }
        // Runs on every creation, including a recreation where the fragment was restored rather
        // than added.
        MailAppDependencies.analytics(getApplicationContext()).settingsFiltersView();
    }


}
