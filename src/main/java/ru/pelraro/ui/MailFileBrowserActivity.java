/*
 * Adapts the generic file browser to the mail app's look. The menu, the navigation and action
 * icons and the spinner layouts all come from the toolbar configuration, and the content view is
 * the file_browser layout. The status bar and the open and close transitions follow the mail
 * screens. Toolbar setup has to run before any resource getter that reads the configuration, since
 * those getters read from the manager it creates. Without write access to external storage the
 * screen finishes right after creation.
 */
package ru.pelraro.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.MenuRes;

import com.my.mail.R;

import ru.pelraro.filemanager.FileBrowserActivity;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;

public class MailFileBrowserActivity extends FileBrowserActivity {

    /**
     * Created in initActionBar; until then each getter that reads the configuration through it
     * throws a NullPointerException.
     */
    private ToolbarManager toolbarManager;

    private void configureStatusBar() {
        StatusBarConfigurator.configure(this);
    }

    @MenuRes
    @Override
    protected int getMenuResId() {
        return toolbarManager.getConfiguration().getFileBrowserMenu();
    }

    @DrawableRes
    @Override
    protected int getNavIconRes() {
        return toolbarManager.getConfiguration().getBackIcon();
    }

    @DrawableRes
    @Override
    protected int getActionIconRes() {
        return toolbarManager.getConfiguration().getSendIcon();
    }

    @Override
    protected void initActionBar() {
        View toolbarShadow = findViewById(R.id.action_bar_shadow);
        CustomToolbar toolbar = findViewById(R.id.toolbar);
        // The title text is cleared here and its display is turned off on the action bar below, so
        // the toolbar shows no title of its own.
        toolbar.setTitle("");
        toolbarManager = new ToolbarConfigurator().createManagerWithShadow(this, toolbar, toolbarShadow);
        setSupportActionBar(toolbar);
        // actionBar is a field of the base browser class; the null check covers
        // getSupportActionBar returning nothing.
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    @LayoutRes
    @Override
    protected int getLayoutRes() {
        return R.layout.file_browser;
    }

    @LayoutRes
    @Override
    protected int getToolbarLayoutRes() {
        return toolbarManager.getConfiguration().getFileBrowserSpinnerLayout();
    }

    @LayoutRes
    @Override
    protected int getContentLayoutRes() {
        return toolbarManager.getConfiguration().getFileBrowserSpinnerHeaderLayout();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets this screen's opening animation pair; onPause sets the matching closing pair.
        overridePendingTransition(R.anim.activity_open_in, R.anim.activity_exit_in);
        // finish() only marks the activity for closing, so the status bar is still configured on
        // this call even when the permission is missing.
        if (!Permission.WRITE_EXTERNAL_STORAGE.isGranted(this)) {
            finish();
        }
        configureStatusBar();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, not only when leaving, so the closing pair is also set when another
        // screen covers this one.
        overridePendingTransition(R.anim.activity_open_out, R.anim.activity_exit_out);
    }

    @SuppressLint("NewApi")
    @Override
    protected void hasSmartReplyExtras() {
        super.hasSmartReplyExtras();
        // clicks on the label are forwarded to the button
        actionButtonLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                actionButton.performClick();
            }
        });
    }
}
