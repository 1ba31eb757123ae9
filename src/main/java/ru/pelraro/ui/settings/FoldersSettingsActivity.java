/*
 * Adds a FoldersSettingsFragment for the "account_login" login straight into the window content,
 * after the status bar is set up, and only when no fragment with its tag is there yet.
 */
package ru.pelraro.ui.settings;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.ui.folder.settings.FoldersSettingsFragment;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Hosts the folder settings of the account chosen in ChooseAccountActivity (EDIT_FOLDERS_LIST).
 */
@AndroidEntryPoint
@LogConfig(logLevel = Level.D, logTag = "FoldersSettingsActivity")
public class FoldersSettingsActivity extends Hilt_FoldersSettingsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved fragments are restored inside this call, so the tag lookup below already sees
        // them.
        super.onCreate(savedInstanceState);
        StatusBarConfigurator.configure(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A recreated activity gets its fragment back from the fragment manager.
        if (fragmentManager.findFragmentByTag("folders_settings_fragment") == null) {
            // No layout is set, so android.R.id.content is the container; a missing extra passes
            // null on to newInstance.
            fragmentManager.beginTransaction()
                    .add(android.R.id.content, FoldersSettingsFragment.newInstance(getIntent().getStringExtra("account_login")),
                            "folders_settings_fragment")
                    .commit();
        }
    }
}
