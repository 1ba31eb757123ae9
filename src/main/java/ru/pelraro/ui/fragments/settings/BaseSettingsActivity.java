package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.net.Uri;
import android.text.format.DateUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import com.my.mail.R;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.child.ParentalMode;
import ru.pelraro.ui.fragments.settings.security.SecuritySettingsActivity;
import ru.pelraro.ui.settings.ChooseAccountActivity;

/**
 * Base of the settings screens: a preference screen that keeps the summaries of its list
 * preferences in step with their values, and the static readers of the settings those screens
 * store, for the rest of the app.
 */
public class BaseSettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener,
        ActivityDestroyObservable {

    private static final String PREF_KEY_APP_RATED = "prefs_key_app_rated";
    private static final String PREF_KEY_DEV_CHILD_ACCOUNT_PREFIX = "prefs_key_dev_child_account_";
    private static final String PREF_KEY_SHOW_ADS = "prefs_key_show_ads";
    private static final String UNKNOWN_INSTALL_SOURCE = "unknown";
    /**
     * Mail domains whose servers file a sent mail in Sent themselves: a copy saved over IMAP
     * would be a second one.
     */
    private static final String[] SERVER_SAVES_SENT_DOMAINS = {"gmail.com", "googlemail.com"};

    /**
     * When attachments are fetched ahead, stored by name under "prefs_key_prefetch_attach".
     */
    public enum PrefetchAttach {
        NEVER,
        WIFI,
        ALWAYS
    }

    /**
     * Developer override of an account's parental mode; DEFAULT leaves the mode of the account.
     */
    public enum DevPrefChildAccount {
        DEFAULT,
        OFF,
        PARENT,
        CHILD;

        public static ParentalMode toParentalMode(DevPrefChildAccount account) {
            switch (account) {
                case PARENT:
                    return ParentalMode.PARENT;
                case CHILD:
                    return ParentalMode.CHILD;
                default:
                    return ParentalMode.OFF;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * A list preference shows its chosen entry as its summary.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Preference preference = key == null ? null : findPreference(key);
        if (preference instanceof ListPreference) {
            preference.setSummary(((ListPreference) preference).getEntry());
        }
    }

    /**
     * How long the database shrink waits after its developer setting is clicked, in milliseconds.
     */
    public static long getShrinkDelay(Context context) {
        return context.getResources().getInteger(R.integer.shrink_delay_ms);
    }

    /**
     * Makes the preference with the key, where the screen has it, open the activity.
     */
    protected void openScreenOn(String key, Class<?> activityClass) {
        Preference preference = findPreference(key);
        if (preference != null) {
            preference.setIntent(new Intent(this, activityClass));
        }
    }

    /**
     * Makes the preference with the key open the account chooser, which runs the action for the
     * account picked; extras put on the preference's intent later reach the action's screen.
     */
    protected void openAccountActionOn(String key, ChooseAccountActivity.Action action) {
        Preference preference = findPreference(key);
        if (preference != null) {
            preference.setIntent(new Intent(this, ChooseAccountActivity.class)
                    .putExtra(getString(R.string.extra_action), action.name()));
        }
    }

    /**
     * The account entries: name and avatar, signature, security, sign-in type, and the web pages
     * and screens of one account (phone, password, recovery, access of other apps, removal).
     */
    protected void initBasePreferences() {
        openScreenOn("name_and_avatar", AccountAvatarAndNameActivity.class);
        openScreenOn("signature", SubscriptPreferenceActivity.class);
        openScreenOn("security", SecuritySettingsActivity.class);
        openScreenOn("auth_type_change", AuthTypePreferenceActivity.class);
        openAccountActionOn("change_phone_number", ChooseAccountActivity.Action.CHANGE_PHONE);
        openAccountActionOn("security_phone_settings", ChooseAccountActivity.Action.ADD_PHONE);
        openAccountActionOn("delete_account", ChooseAccountActivity.Action.DELETE_ACCOUNT);
        openAccountActionOn(AccountSettingsPreference.OAUTH.getPreferenceKey(), ChooseAccountActivity.Action.OAUTH);
        openAccountActionOn(AccountSettingsPreference.GARAGE.getPreferenceKey(), ChooseAccountActivity.Action.GARAGE);
        openAccountActionOn(AccountSettingsPreference.CHANGE_PASSWORD.getPreferenceKey(), ChooseAccountActivity.Action.CHANGE_PASSWORD);
        openAccountActionOn(AccountSettingsPreference.RECOVERY.getPreferenceKey(), ChooseAccountActivity.Action.RECOVERY);
    }

    /**
     * The screen rotation switch turns this screen at once; the other screens read the setting
     * when they start (getOrientation).
     */
    protected void initBaseListeners() {
        Preference rotation = findPreference("screen_rotation");
        if (rotation != null) {
            rotation.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    setRequestedOrientation((Boolean) newValue ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                            : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    return true;
                }
            });
        }
    }

    /**
     * The general entries: notifications, sounds, threads, and the folders, filters, subscriptions
     * and sent mail of an account.
     */
    protected void initGeneralPreferences() {
        openScreenOn("push", PushSettingsActivity.class);
        openScreenOn("sound", SoundSettingsActivity.class);
        openScreenOn("threads", ThreadPreferenceActivity.class);
        openScreenOn("sent_messages_imap", SentMsgImapSettingsActivity.class);
        openAccountActionOn("folders", ChooseAccountActivity.Action.EDIT_FOLDERS_LIST);
        openAccountActionOn("filters", ChooseAccountActivity.Action.FILTERS);
        openAccountActionOn("manage_subscriptions", ChooseAccountActivity.Action.MANAGE_SUBSCRIPTIONS);
    }

    /**
     * The entries of features: ads and the paid subscription. PIN protection
     * (PinProtectionPreference) opens its screen itself, after the PIN is checked.
     */
    protected void initFeaturePreferences() {
        openScreenOn("advertising", AdvertisingSettingsActivity.class);
        openScreenOn("subscriptions", SubscriptionsActivity.class);
    }

    /**
     * The look of the app (category "decor"): its list rows show their chosen entries.
     */
    protected void initInterfacePreferences() {
        Preference decor = findPreference("decor");
        if (decor != null) {
            updateSummaries(decor);
        }
    }

    /**
     * The entries at the end: help (a web page) and about.
     */
    protected void initExtraPreferences() {
        Preference help = findPreference("help_link");
        if (help != null) {
            help.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.settings_help_url))));
        }
        openScreenOn("about", AboutActivity.class);
    }

    protected Preference findCategoryPreference(String categoryKey, String preferenceKey) {
        PreferenceGroup category = (PreferenceGroup) findPreference(categoryKey);
        return category == null ? null : category.findPreference(preferenceKey);
    }

    protected void removeCategoryPreference(String categoryKey, String preferenceKey) {
        PreferenceGroup category = (PreferenceGroup) findPreference(categoryKey);
        Preference preference = findCategoryPreference(categoryKey, preferenceKey);
        if (preference != null) {
            category.removePreference(preference);
        }
    }

    private static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Drops the signature saved for the account (AccountSubscriptPreference's key), so a new sign-in
     * with the login starts from the default one.
     */
    public static void removeDefaultSubscript(Context context, String login) {
        getPrefs(context).edit().remove("subscript-prefix-" + login).apply();
    }

    /**
     * The signature saved for the account, or the account's default one when none is saved.
     */
    public static String getAccountSubscript(Context context, String login) {
        return getPrefs(context).getString(AccountSubscriptPreference.getSubscriptPreferenceKey(login),
                AccountSubscriptPreference.getSubscriptForAccount(context, login));
    }

    /**
     * After an app update, how long since its last showing the rate prompt waits before it may
     * show again, in milliseconds.
     */
    public static long getRateDialogAfterUpdateDelay(Context context) {
        return context.getResources().getInteger(R.integer.rate_dialog_after_update_delay_days) * DateUtils.DAY_IN_MILLIS;
    }

    public static boolean useLargeAvatars(Context context) {
        return getPrefs(context).getBoolean("prefs_key_appearance_avatar",
                context.getResources().getBoolean(R.bool.prefs_appearance_avatar_default_value));
    }

    public static boolean isNotificationsEnabled(Context context) {
        return getPrefs(context).getBoolean("push", context.getResources().getBoolean(R.bool.push_preference_default));
    }

    public static boolean isContactSyncEnabled(Context context) {
        return getPrefs(context).getBoolean("addressbook_sync", context.getResources().getBoolean(R.bool.prefs_addressbook_sync));
    }

    public static boolean isArchiveSettingEnabled(Context context) {
        return getPrefs(context).getBoolean("archive", context.getResources().getBoolean(R.bool.prefs_archive_default));
    }

    /**
     * Free rotation while the screen rotation setting is on, else portrait.
     */
    public static int getOrientation(Context context) {
        boolean rotation = getPrefs(context).getBoolean("screen_rotation",
                context.getResources().getBoolean(R.bool.prefs_screen_rotation_default));
        return rotation ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * The user's switch for ads; it counts only where the configuration lets ads be turned off.
     */
    public static boolean isAdsSettingEnabled(Context context) {
        return getPrefs(context).getBoolean(PREF_KEY_SHOW_ADS, true);
    }

    /**
     * Ads are shown when the configuration allows them and, where it lets the user turn them off,
     * the user has not.
     */
    public static boolean isAdsEnabled(Context context) {
        Configuration configuration = ConfigurationRepository.getRepository(context).getConfiguration();
        if (!configuration.isAdsAllowed()) {
            return false;
        }
        return configuration.getAdsManagement() != Configuration.AdsManagement.CAN_DISABLE || isAdsSettingEnabled(context);
    }

    /**
     * The developer build has every setting at hand, whatever the configuration enables.
     */
    public static boolean isSettingsAvailable(FragmentActivity activity) {
        return activity != null && (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Where the app was installed from (the installer's package), as the ads analytics report it.
     */
    public static String getAnalyticsSource(Context context) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return TextUtils.isEmpty(installer) ? UNKNOWN_INSTALL_SOURCE : installer;
    }

    /**
     * Whether an IMAP account saves its sent mail to its Sent folder unless the user says
     * otherwise: yes, except where the server files sent mail itself.
     */
    public static boolean getSaveSentMessagesDefault(Context context, String login) {
        String domain = login == null ? "" : login.substring(login.lastIndexOf('@') + 1).toLowerCase(java.util.Locale.ROOT);
        for (String serverSavesSent : SERVER_SAVES_SENT_DOMAINS) {
            if (serverSavesSent.equals(domain)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isAppRated(Context context) {
        return getPrefs(context).getBoolean(PREF_KEY_APP_RATED, false);
    }

    public static void markAppRated(Context context) {
        getPrefs(context).edit().putBoolean(PREF_KEY_APP_RATED, true).apply();
    }

    public static DevPrefChildAccount getDevPrefChildAccount(Context context, String login) {
        return DevPrefChildAccount.valueOf(getPrefs(context).getString(PREF_KEY_DEV_CHILD_ACCOUNT_PREFIX + login,
                DevPrefChildAccount.DEFAULT.name()));
    }

    /**
     * How long the undo snackbar stays, in milliseconds.
     */
    public static long getUndoTimeout(Context context) {
        return context.getResources().getInteger(R.integer.undo_timeout_ms);
    }

    /**
     * How long an undoable operation waits before it runs, in milliseconds.
     */
    public static long getUndoDelay(Context context) {
        return context.getResources().getInteger(R.integer.undo_delay_ms);
    }

    /**
     * How much App Center logs: everything in a debuggable build, nothing otherwise.
     */
    public static int getAppCenterLogLevel(Context context) {
        boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        return debuggable ? android.util.Log.VERBOSE : android.util.Log.ASSERT;
    }

    /**
     * How long the splash screen waits before it retries the launch after resuming, in milliseconds.
     */
    public static long getRetryDelay(Context context) {
        return context.getResources().getInteger(R.integer.post_resume_retry_delay_ms);
    }

    /**
     * How long a preview loaded outside a session stays valid when the server gives no expiry, in
     * seconds.
     */
    public static int getPreviewSetting(Context context) {
        return context.getResources().getInteger(R.integer.preview_default_expire_seconds);
    }

    /**
     * The user's own switch for the pulse feed on an empty folder.
     */
    public static boolean isPulseOnEmptyStateEnabled(Context context) {
        return getPrefs(context).getBoolean("prefs_key_pulse_on_empty_state",
                context.getResources().getBoolean(R.bool.prefs_pulse_on_empty_state_default));
    }

    /**
     * Whether threads are on for the current account.
     */
    public static boolean isThreadsEnabled(Context context) {
        return ThreadPreferenceActivity.isThreadsEnabledForCurrentAccount(context);
    }

    /**
     * The developer switch for the custom parallax banner layout; off by default.
     */
    public static boolean isCustomLayoutEnabled(Context context) {
        return getPrefs(context).getBoolean("prefs_key_custom_layout", false);
    }

    /**
     * How much of the toolbar stays in view when it slides away, in pixels.
     */
    public static int getToolbarOffset(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.toolbar_hidden_offset);
    }

    public static String getSwitchSummary(boolean enabled, Context context) {
        return context.getString(enabled ? R.string.settings_switch_on : R.string.settings_switch_off);
    }

    public static String getFiltrationSummary(boolean enabled, Context context) {
        return getSwitchSummary(enabled, context);
    }

    public static String getFilterStateSummary(boolean state, Context context) {
        return getSwitchSummary(state, context);
    }

    public static void showNoConnectionToast(Context context) {
        Toast.makeText(context, R.string.settings_no_connection, Toast.LENGTH_SHORT).show();
    }

    public static void showNoNetworkError(Context context) {
        Toast.makeText(context, R.string.no_network_error, Toast.LENGTH_SHORT).show();
    }

    public static void showNoPushTransportToast(Context context) {
        Toast.makeText(context, R.string.settings_no_push_transport, Toast.LENGTH_LONG).show();
    }

    public static void showPushNotAllowedError(Context context) {
        Toast.makeText(context, R.string.settings_push_not_allowed, Toast.LENGTH_LONG).show();
    }

    private final List<PreferenceManager.OnActivityDestroyListener> activityDestroyListeners = new ArrayList<>();

    @Override
    public void addActivityDestroyListener(PreferenceManager.OnActivityDestroyListener listener) {
        if (!activityDestroyListeners.contains(listener)) {
            activityDestroyListeners.add(listener);
        }
    }

    @Override
    public void removeActivityDestroyListener(PreferenceManager.OnActivityDestroyListener listener) {
        activityDestroyListeners.remove(listener);
    }

    /**
     * Listeners may remove themselves while told, so a copy is walked.
     */
    @Override
    protected void onDestroy() {
        for (PreferenceManager.OnActivityDestroyListener listener : new ArrayList<>(activityDestroyListeners)) {
            listener.onActivityDestroy();
        }
        activityDestroyListeners.clear();
        super.onDestroy();
    }

    /**
     * Whether mail from the account is signed: an account's signature is on until the user saves
     * an empty one (AccountSubscriptPreference's key); with none saved the default one is used.
     */
    public static boolean isSubscriptionEnabled(Context context, String login) {
        String subscript = getPrefs(context).getString("subscript-prefix-" + login, null);
        return subscript == null || !subscript.isEmpty();
    }

    /**
     * The do-not-disturb row's summary: whether the do-not-disturb switch is on.
     */
    public static String getDontDisturbSummary(SharedPreferences preferences, Context context) {
        return getSwitchSummary(preferences.getBoolean("push_dont_disturb", false), context);
    }

    /**
     * Sets the summary of every list row under the preference (the preference itself, or the rows
     * of a group, recursively) to its chosen entry.
     */
    protected void updateSummaries(Preference preference) {
        if (preference instanceof PreferenceGroup) {
            PreferenceGroup group = (PreferenceGroup) preference;
            for (int i = 0; i < group.getPreferenceCount(); i++) {
                updateSummaries(group.getPreference(i));
            }
        } else if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;
            listPreference.setSummary(listPreference.getEntry());
        }
    }
}
