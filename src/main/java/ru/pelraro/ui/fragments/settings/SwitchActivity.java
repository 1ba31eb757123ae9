package ru.pelraro.ui.fragments.settings;

import android.app.ActionBar;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

/**
 * A settings screen whose preferences are turned on and off as a whole by a switch. The switch
 * sits in the action bar and stores its state under the key of the screen's root preference.
 */
public abstract class SwitchActivity extends BaseSettingsActivity implements CompoundButton.OnCheckedChangeListener {

    private SwitchCompat switchCompat;

    /**
     * Puts the switch in the action bar, or above the list when the screen has no action bar.
     */
    protected void addSwitchView() {
        SwitchCompat view = new SwitchCompat(this);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(view, new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.END));
        } else {
            getListView().addHeaderView(view, null, false);
        }
        setupSwitch(view);
    }

    /**
     * Shows the stored state on the switch and listens to it.
     */
    protected void setupSwitch(SwitchCompat view) {
        switchCompat = view;
        view.setChecked(isStoredChecked());
        view.setOnCheckedChangeListener(this);
    }

    public SwitchCompat getSwitchCompat() {
        return switchCompat;
    }

    private String getSwitchKey() {
        return getPreferenceScreen().getKey();
    }

    /**
     * The stored state of the switch. Notifications ("push") are on until turned off; other
     * switches are off until turned on.
     */
    public boolean isStoredChecked() {
        String key = getSwitchKey();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        return prefs.getBoolean(key, "push".equals(key) && isNotificationsEnabled(this));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(getSwitchKey(), isChecked).apply();
    }

    /**
     * The rows' summaries are refreshed only while the screen's switch is on; the rows of a
     * switched-off screen are disabled and keep their old summaries.
     */
    protected boolean shouldUpdateSummaries() {
        return isStoredChecked();
    }
}
