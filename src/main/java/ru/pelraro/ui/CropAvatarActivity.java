/*
 * Hosts the avatar crop fragment. It applies the themed toolbar and status bar on creation and the
 * stored orientation setting on each resume.
 */
package ru.pelraro.ui;

import android.os.Bundle;

import ru.pelraro.ui.fragments.mailbox.CropAvatarFragment;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarWithTitleView;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "CropAvatarActivity")
public class CropAvatarActivity extends BaseMailActivity {

    @Override
    public void onBackPressed() {
        // Assumes the layout holds the crop fragment under this id; its temporary file is removed
        // before default back handling can finish the activity.
        CropAvatarFragment fragment = (CropAvatarFragment) getSupportFragmentManager().findFragmentById(com.my.mail.R.id.crop_avatar_fragment);
        fragment.removeTempFile();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.my.mail.R.layout.crop_avatar_activity);
        new ToolbarConfigurator().configureThemeToolbar(this,
                (ToolbarWithTitleView) findViewById(com.my.mail.R.id.toolbar));
        StatusBarConfigurator.configure(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume, not only at creation.
        applySettingsOrientation();
    }
}
