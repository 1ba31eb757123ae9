/*
 * Hosts the view-filter screen. It inflates one fragment container, applies the status bar setup
 * and, on first creation only, adds a ViewFilterFragment built from the launching Intent. After
 * recreation, the fragment manager restores the existing fragment instead.
 */
package ru.pelraro.ui;

import android.os.Bundle;

import ru.pelraro.ui.fragments.mailbox.viewfilter.ViewFilterFragment;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "FilterActivity")
public class FilterActivity extends BaseMailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.my.mail.R.layout.fragment_container);
        StatusBarConfigurator.configure(this);
        if (savedInstanceState == null) {
            replaceFragment(com.my.mail.R.id.fragment_container, ViewFilterFragment.newInstance(getIntent()));
        }
    }

}
