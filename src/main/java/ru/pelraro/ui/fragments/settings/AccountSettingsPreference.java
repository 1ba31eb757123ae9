/*
 * Lists the account settings entries with their preference keys and URL string resources, and maps
 * configured account settings items onto them.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;

import com.my.mail.R;

import ru.pelraro.config.Configuration;

public enum AccountSettingsPreference {

    OAUTH("key_oauth", R.string.oauth_url),
    GARAGE("key_garage", R.string.garage_url),
    CHANGE_PASSWORD("key_change_password", R.string.change_password_url),
    RECOVERY("key_recovery", R.string.recovery_url);

    private String mPreferenceKey;
    private int mUrlRes;

    AccountSettingsPreference(String preferenceKey, int urlRes) {
        mPreferenceKey = preferenceKey;
        mUrlRes = urlRes;
    }

    /**
     * The result depends on the order of the type enum, not on names. Ordinal 1 gives
     * CHANGE_PASSWORD rather than the second constant GARAGE, and any ordinal above 3 throws
     * IllegalStateException.
     */
    static AccountSettingsPreference from(Configuration.AccountSettingsItem item) {
        // maps by the ordinal of the configured item type
        switch (item.getType().ordinal()) {
            case 0:
                return OAUTH;
            case 1:
                return CHANGE_PASSWORD;
            case 2:
                return RECOVERY;
            case 3:
                return GARAGE;
            default:
                throw new IllegalStateException("wrong type");
        }
    }

    public String getPreferenceKey() {
        return mPreferenceKey;
    }

    public String getUrl(Context context) {
        return context.getString(mUrlRes);
    }
}
