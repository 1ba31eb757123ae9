package ru.pelraro.ui.fragments.view.toolbar.base;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.my.mail.R;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Toolbar manager with no activity or configuration. It only inflates the standard mail menu, and
 * every styling hook is a no-op.
 */
@LogConfig(logLevel = Level.V, logTag = "BaseToolbarManager")
public class BaseToolbarManager extends ToolbarManager {

    private static final Log LOG = Log.getLog(BaseToolbarManager.class);

    /**
     * Both activity and configuration are null here, so overrides must not use them.
     */
    protected BaseToolbarManager() {
        super(null, null);
    }

    @Override
    public void applyNavigationBarColor(Activity activity) {
        // No need to tune navigation bar on base level
    }

    @Override
    public void applyMenuViewMargins(View menuView) {
        // No need to tune menu margins on base level
    }

    @Override
    public void configureRootView(View rootView) {
        // No need to tune root of the toolbar on base level
    }

    @Override
    public void configureDivider(View divider) {
        // No need to tune divider on base level
    }

    @Override
    public void applyToolbarPadding() {
        // No need to apply toolbar padding on base level
    }

    @Override
    public void inflateMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.mails, menu);
    }

    @Override
    public void applyToolbarStyle() {
        // No need to apply toolbar style on base level
    }
}
