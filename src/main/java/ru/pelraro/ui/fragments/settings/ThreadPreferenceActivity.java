/*
 * Builds a settings screen with one category per mailbox, holding checkboxes for threads, smart
 * sort (meta threads) and "to myself". It also offers static helpers that other code uses to read
 * and switch those options. Each option counts as on only when a mailbox feature flag allows it
 * and a stored value is true; smart sort also depends on the meta-thread status from the remote
 * configuration. Tapping a checkbox shows an in-progress summary, sends the change through the
 * data manager and rejects the immediate toggle. The listener passed with the request reports
 * failure or handles success, then clears the summary. Preference keys embed the login after a
 * prefix, and extractLoginFromKey recovers it so that shared-preference changes can be mapped back
 * to a checkbox.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import java.lang.ref.WeakReference;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.helpers.HelpersRepository;
import ru.pelraro.ui.fragments.settings.smartsort.MetaThreadType;
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortLocalStorageImpl;
import ru.pelraro.ui.fragments.settings.threads.MailGroupingChangeLocalStorage;
import ru.pelraro.ui.fragments.settings.threads.ThreadsLocalStorage;
import ru.pelraro.ui.fragments.settings.threads.ThreadsLocalStorageImpl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AppReporter;

@LogConfig(logTag = "ThreadPreferenceActivity", logLevel = Level.D)
@Deprecated
public class ThreadPreferenceActivity extends BaseAccountPreferenceActivity {

    /**
     * The login is appended to these prefixes as is. The to-myself and smart sort keys come from
     * the smart sort storage and MetaThreadType instead.
     */
    private static final String THREADS_ENABLED_PREFIX = "prefs_key_threads_enabled_value_";
    private static final String META_THREADS_ENABLED_PREFIX = "prefs_key_meta_threads_enabled_value_";

    /**
     * The same key names the smart sort checkbox and the flag that isMetaThreadEnabled reads from
     * the default shared preferences.
     */
    public static String getSmartSortKeyForLogin(String login) {
        return SmartSortLocalStorageImpl.getSmartSortEnabledKey(login);
    }

    public static String getSmartSortKeyForProfile(MailboxProfile profile) {
        return getSmartSortKeyForLogin(profile.getLogin());
    }

    /**
     * Short-circuits on the meta-thread check. The plain threads option is not part of this
     * result.
     */
    public static boolean isAnyThreadOptionEnabled(Context context, MailboxProfile profile) {
        return isMetaThreadEnabled(context, profile) || isToMyselfEnabled(context, profile);
    }

    /**
     * Smart sort counts as on only when the mailbox has the feature and the configuration status
     * is FORCE_ENABLED, or USE_UI_FLAG with the stored flag true. The stored flag defaults to
     * false. For example, USE_UI_FLAG with no stored flag gives false, and FORCE_ENABLED gives
     * true whatever the flag says. Any other status gives false.
     */
    public static boolean isMetaThreadEnabled(Context context, MailboxProfile profile) {
        Configuration.MetaThreadStatus configurationStatus = ConfigurationRepository.getRepository(context)
                .getConfiguration().getMetaThreadConfig().getStatus(profile.getLogin());
        boolean isEnabledInPreferences = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(getSmartSortKeyForProfile(profile), false);
        // && binds tighter than ||, so the stored flag is consulted only for USE_UI_FLAG.
        return isSmartSortFeatureEnabled(profile) &&
                (configurationStatus == Configuration.MetaThreadStatus.FORCE_ENABLED
                        || configurationStatus == Configuration.MetaThreadStatus.USE_UI_FLAG && isEnabledInPreferences);
    }

    private static boolean isSmartSortFeatureEnabled(MailboxProfile profile) {
        return new BaseMailboxContext(profile).isFeatureEnabled(MailFeature.httpSenaryFeature);
    }

    /**
     * For example, login "x" gives "prefs_key_threads_enabled_value_x". extractLoginFromKey strips
     * the same prefix back off.
     */
    public static String getThreadsEnabledKey(String login) {
        return THREADS_ENABLED_PREFIX + login;
    }

    private static String getToMyselfKey(String login) {
        return SmartSortLocalStorageImpl.getToMyselfEnabledKey(login);
    }

    public static String getToMyselfKeyForProfile(MailboxProfile profile) {
        return getToMyselfKey(profile.getLogin());
    }

    public static String getThreadsEnabledKeyForProfile(MailboxProfile profile) {
        return getThreadsEnabledKey(profile.getLogin());
    }


    /**
     * Returns the login encoded in a threads, meta threads or "to myself" preference key,
     * or null if the key is not one of them.
     */
    @Nullable
    public static String extractLoginFromKey(String key) {
        // The prefixes are tested in order, and the first match wins. A key that equals a prefix
        // exactly yields "", which callers reject with TextUtils.isEmpty just like null.
        if (key != null) {
            if (key.startsWith(THREADS_ENABLED_PREFIX)) {
                return key.substring(THREADS_ENABLED_PREFIX.length());
            } else if (key.startsWith(META_THREADS_ENABLED_PREFIX)) {
                return key.substring(META_THREADS_ENABLED_PREFIX.length());
            } else if (key.startsWith(MetaThreadType.TO_MYSELF.isEnabledKeyPrefix())) {
                return key.substring(MetaThreadType.TO_MYSELF.isEnabledKeyPrefix().length());
            }
        }
        return null;
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.thread_preference_activity_title);
    }

    /**
     * Acts on the mailbox currently selected in the data manager. The base listener only reports
     * failure with a message; on success it does nothing.
     */
    public static void enableMetaThreads(Context context) {
        final CommonDataManager dataManager = CommonDataManager.getInstance(context);
        final String login = dataManager.getMailboxContext().getProfile().getLogin();
        dataManager.setMetaThreadsOption(true, login, new MetaThreadEnablingCommandListener(context));
    }

    /**
     * Turns threads on for the current mailbox. On success the listener drops that login's mailbox
     * cache; on failure it shows a message. No local threads storage is written here.
     */
    public static void enableThreads(Context context) {
        final CommonDataManager dataManager = CommonDataManager.getInstance(context);
        final String login = dataManager.getMailboxContext().getProfile().getLogin();
        dataManager.updateHelperSetting(login, true,
                new ThreadEnablingCommandListener(context, login));
    }

    /**
     * Turns "to myself" on for the current mailbox. On success the listener stores true locally.
     */
    public static void enableToMyself(Context context) {
        final CommonDataManager dataManager = CommonDataManager.getInstance(context);
        final String login = dataManager.getMailboxContext().getProfile().getLogin();
        final ToMyselfEnablingCommandListener listener = new ToMyselfEnablingCommandListener(context, login, true);
        // Marked before the request is sent, so the flag is already set whenever the callback
        // runs. The promo analytics event then fires on a successful enable.
        listener.markFromPromo();
        dataManager.updateHelperOption(login, true, listener);
    }

    public static boolean isMetaThreadEnabledForCurrentAccount(Context context) {
        final CommonDataManager dataManager = CommonDataManager.getInstance(context);
        return isMetaThreadEnabled(context, dataManager.getMailboxContext().getProfile());
    }

    public static boolean isThreadsEnabledForCurrentAccount(Context context) {
        final CommonDataManager dataManager = CommonDataManager.getInstance(context);
        return isThreadsEnabled(context, dataManager.getMailboxContext().getProfile());
    }

    /**
     * Reads local storage only, without the feature check that isThreadsEnabled adds.
     */
    public static boolean isThreadsEnabledInStorage(Context context, String login) {
        return new ThreadsLocalStorageImpl(context).isEnabled(login);
    }

    public static boolean isThreadsForLoginFeatureEnabled(MailboxProfile mailbox) {
        return new BaseMailboxContext(mailbox).isFeatureEnabled(MailFeature.threadsFeature);
    }

    /**
     * Resolves the profile by login through the data manager, then applies the same
     * feature-and-storage rule as isThreadsEnabled.
     */
    public static boolean isThreadsEnabledForLogin(Context context, String login) {
        CommonDataManager dataManager = CommonDataManager.getInstance(context);
        MailboxProfile mailboxByLogin = dataManager.getMailboxProfile(login);
        return isThreadsEnabled(context, mailboxByLogin);
    }

    /**
     * The feature flag is checked first. Storage is read only when the feature is on.
     */
    public static boolean isThreadsEnabled(Context context, MailboxProfile mailbox) {
        return isThreadsForLoginFeatureEnabled(mailbox) && isThreadsEnabledInStorage(context, mailbox.getLogin());
    }

    public static boolean isToMyselfEnabledInStorage(Context context, String login) {
        return new SmartSortLocalStorageImpl(context).isEnabled(MetaThreadType.TO_MYSELF, login);
    }

    /**
     * Needs the feature and the stored flag. Unlike isToMyselfOptionVisible, the configuration's
     * to-myself setting plays no part here.
     */
    public static boolean isToMyselfEnabled(Context context, MailboxProfile mailbox) {
        return isToMyselfFeatureEnabled(mailbox, context) && isToMyselfEnabledInStorage(context, mailbox.getLogin());
    }

    /**
     * The checkbox appears only when both the mailbox feature and the configuration's to-myself
     * setting are enabled.
     */
    private static boolean isToMyselfOptionVisible(MailboxProfile mailbox, Configuration config, Context context) {
        final boolean featureEnabled = isToMyselfFeatureEnabled(mailbox, context);
        final boolean settingEnabled = config.getToMyselfSettings().isEnabled();
        return featureEnabled && settingEnabled;
    }

    private static boolean isToMyselfFeatureEnabled(MailboxProfile mailbox, Context context) {
        // Unlike the threads and smart sort feature checks, this one also passes a context.
        return new BaseMailboxContext(mailbox).isFeatureEnabled(MailFeature.metaThreadToMyselfFeature, context);
    }

    private Configuration getConfiguration() {
        return ConfigurationRepository.getRepository(getApplicationContext()).getConfiguration();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reportMetaThreadOptionsShown();
    }

    /**
     * Sends one "option shown" event for each mailbox whose status is USE_UI_FLAG. That is the
     * same condition under which addAccountCategory adds a smart sort checkbox. For example, three
     * mailboxes of which two are USE_UI_FLAG produce two events.
     */
    private void reportMetaThreadOptionsShown() {
        for (MailboxProfile profile : getDataManager().getMailboxProfiles()) {
            final Configuration.MetaThreadStatus metaThreadStatus = getConfiguration().getMetaThreadConfig().getStatus(profile.getLogin());
            if (metaThreadStatus == Configuration.MetaThreadStatus.USE_UI_FLAG) {
                MailAppDependencies.analytics(this).onMetaThreadsOptionShown();
            }
        }
    }

    /**
     * Keeps each checkbox in line with the effective state. After the base handling, a key
     * carrying a login sets its checkbox to the value computed from feature flags and storage, not
     * to the raw stored boolean.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        super.onSharedPreferenceChanged(sharedPreferences, key);
        // A null key carries no login, so there is nothing to sync.
        if (key == null) {
            return;
        }
        final String login = extractLoginFromKey(key);
        if (!TextUtils.isEmpty(login)) {
            // Disabled checkboxes get no key, so changes for accounts without the feature find
            // nothing here and are skipped.
            final CheckBoxPreference meta = (CheckBoxPreference) findPreference(key);
            if (meta == null) {
                return;
            }
            // Saved here so the same listener can be reattached once the checkbox has been set.
            final Preference.OnPreferenceChangeListener onPreferenceChangeListener = meta.getOnPreferenceChangeListener();
            // Detach the listener so that syncing the checkbox state does not trigger a new change
            meta.setOnPreferenceChangeListener(null);
            if (key.startsWith(THREADS_ENABLED_PREFIX)) {
                // A profile built from the login alone feeds the feature and storage checks.
                meta.setChecked(isThreadsEnabled(this, new MailboxProfile(login, null)));
            } else if (key.startsWith(META_THREADS_ENABLED_PREFIX)) {
                meta.setChecked(isMetaThreadEnabled(this, new MailboxProfile(login, null)));
            } else if (key.startsWith(MetaThreadType.TO_MYSELF.isEnabledKeyPrefix())) {
                // Only the stored flag is used here. A keyed to-myself checkbox exists only when
                // isToMyselfOptionVisible passed.
                meta.setChecked(isToMyselfEnabledInStorage(this, login));
            }
            meta.setOnPreferenceChangeListener(onPreferenceChangeListener);
        }
    }

    @Override
    protected void addAccountCategory(PreferenceScreen root, final MailboxProfile mailbox, int groupNum) {
        final PreferenceCategory preferenceCategory = new PreferenceCategory(this);
        if (groupNum == 0) {
            preferenceCategory.setLayoutResource(R.layout.pref_category_without_top);
        }
        preferenceCategory.setTitle(mailbox.getLogin());
        root.addPreference(preferenceCategory);
        addThreadsPreference(preferenceCategory, mailbox);
        final Configuration.MetaThreadStatus smartSortVisibilityStatus = getConfiguration().getMetaThreadConfig().getStatus(mailbox.getLogin());
        if (smartSortVisibilityStatus == Configuration.MetaThreadStatus.USE_UI_FLAG) {
            addSmartSortPreference(preferenceCategory, mailbox);
        }
        final boolean hasToMyselfOption = isToMyselfOptionVisible(mailbox, getConfiguration(), getApplicationContext());
        if (hasToMyselfOption) {
            addToMyselfPreference(preferenceCategory, mailbox);
        }
    }

    /**
     * With the feature off, the checkbox is shown disabled with no key and no listener. A
     * preference without a key is not persisted, and taps on it send nothing.
     */
    private void addSmartSortPreference(PreferenceCategory category, final MailboxProfile mailbox) {
        final CheckBoxPreference smartSort = new CheckBoxPreference(this);
        if (isSmartSortFeatureEnabled(mailbox)) {
            smartSort.setKey(getSmartSortKeyForProfile(mailbox));
            smartSort.setOnPreferenceChangeListener(new MetaThreadPreferenceListener());
        } else {
            smartSort.setEnabled(false);
        }
        smartSort.setTitle(getString(R.string.prefs_smart_sort));
        category.addPreference(smartSort);
    }

    /**
     * Same pattern as smart sort, gated on the threads feature of this mailbox.
     */
    private void addThreadsPreference(PreferenceCategory category, final MailboxProfile mailbox) {
        final CheckBoxPreference threads = new CheckBoxPreference(this);
        if (isThreadsForLoginFeatureEnabled(mailbox)) {
            threads.setKey(getThreadsEnabledKeyForProfile(mailbox));
            threads.setOnPreferenceChangeListener(new ThreadPreferenceListener());
        } else {
            threads.setEnabled(false);
        }
        threads.setTitle(getString(R.string.prefs_threads_enabled));
        category.addPreference(threads);
    }

    /**
     * Always enabled and keyed, because addAccountCategory calls this only when the option is
     * visible.
     */
    private void addToMyselfPreference(PreferenceCategory category, MailboxProfile mailbox) {
        final CheckBoxPreference toMyself = new CheckBoxPreference(this);
        toMyself.setKey(getToMyselfKeyForProfile(mailbox));
        toMyself.setOnPreferenceChangeListener(new ToMyselfPreferenceListener());
        toMyself.setTitle(getString(R.string.prefs_meta_thread_to_myself));
        category.addPreference(toMyself);
    }

    /**
     * The activity itself, not the context argument, is held by the listener, so summary clearing
     * targets this screen.
     */
    public void setThreadsEnabled(Context context, final String login, boolean enabled) {
        CommonDataManager.getInstance(context)
                .updateHelperSetting(login, enabled, new ThreadPreferenceCommandListener(this, login));
    }

    /**
     * The analytics event ("turnon" or "turnoff") is logged when the request is sent, not when it
     * succeeds.
     */
    public void setMetaThreadEnabled(final String login, boolean enabled) {
        getDataManager().setMetaThreadsOption(enabled, login, new MetaThreadPreferenceCommandListener(this, login));
        MailAppDependencies.analytics(ThreadPreferenceActivity.this).onMetaThreadsOptionStateChanged(new OptionStateEvaluator().evaluate(enabled));
    }

    /**
     * The state-change event is logged on send. A separate success event comes from
     * ToMyselfPreferenceCommandListener.
     */
    private void onToMyselfOptionChanged(final String login, final boolean isEnabled) {
        getDataManager().updateHelperOption(login, isEnabled, new ToMyselfPreferenceCommandListener(this, login, isEnabled));
        MailAppDependencies.analytics(ThreadPreferenceActivity.this).onToMyselfOptionStateChanged(new OptionStateEvaluator().evaluate(isEnabled));
    }

    /**
     * Writes only the local to-myself flag; no data manager request is made.
     */
    public static void storeToMyselfEnabled(Context ctx, String login, boolean isToMyselfEnabled) {
        new SmartSortLocalStorageImpl(ctx).setEnabled(MetaThreadType.TO_MYSELF, login, isToMyselfEnabled);
    }

    /**
     * Extends the threads callback with screen updates. Both outcomes clear the in-progress
     * summary, and success also writes true for the login into the mail-grouping-change storage.
     */
    private static class ThreadPreferenceCommandListener extends ThreadEnablingCommandListener {

        /**
         * A weak reference lets a pending callback outlive the screen without keeping it alive. If
         * it has been collected, the summary step is skipped.
         */
        private final WeakReference<PreferenceActivity> activityRef;
        private final ThreadsLocalStorage storage;
        private final String login;

        private ThreadPreferenceCommandListener(PreferenceActivity activity, final String login) {
            super(activity, login);
            activityRef = new WeakReference<PreferenceActivity>(activity);
            this.login = login;
            storage = new MailGroupingChangeLocalStorage(activity.getApplicationContext());
        }

        /**
         * Finds the checkbox by the same key addThreadsPreference gave it. Nothing happens if the
         * activity is gone or no such preference exists.
         */
        private void clearPreferenceSummary() {
            PreferenceActivity activity = activityRef.get();
            if (activity != null) {
                Preference threadsEnablingPref =
                        activity.findPreference(getThreadsEnabledKey(login));
                if (threadsEnablingPref != null) {
                    threadsEnablingPref.setSummary("");
                }
            }
        }

        @Override
        public void onUpdateFailed() {
            super.onUpdateFailed();
            clearPreferenceSummary();
        }

        @Override
        public void onUpdateSucceeded() {
            // The base call runs first and drops the mailbox cache for the login.
            super.onUpdateSucceeded();
            storage.setEnabled(login, true);
            clearPreferenceSummary();
        }
    }

    /**
     * Adds summary clearing to the to-myself callback, plus a success analytics event while the
     * screen is alive.
     */
    private static class ToMyselfPreferenceCommandListener extends ToMyselfEnablingCommandListener {

        private final WeakReference<PreferenceActivity> activityRef;

        private ToMyselfPreferenceCommandListener(@NonNull PreferenceActivity activity, @NonNull String login, boolean enabled) {
            super(activity, login, enabled);
            activityRef = new WeakReference<PreferenceActivity>(activity);
        }

        private void clearPreferenceSummary() {
            PreferenceActivity activity = activityRef.get();
            if (activity != null) {
                // Uses the login field inherited from the base listener.
                Preference threadsEnablingPref = activity.findPreference(getToMyselfKey(login));
                if (threadsEnablingPref != null) {
                    threadsEnablingPref.setSummary("");
                }
            }
        }

        @Override
        public void onUpdateFailed() {
            super.onUpdateFailed();
            clearPreferenceSummary();
        }

        /**
         * Like failure, success clears the "in progress" summary; the base listener stores the
         * new value, which triggers a re-sync of the checkbox.
         */
        @Override
        public void onUpdateSucceeded() {
            super.onUpdateSucceeded();
            // The analytics call needs a live context. If the activity has been collected, only
            // the base storing has happened.
            Context context = activityRef.get();
            if (context != null) {
                final String enable = new OptionStateEvaluator().evaluate(enabled);
                MailAppDependencies.analytics(context).onToMyselfMetaThreadSavingPreferenceSuccess(enable);
            }
            clearPreferenceSummary();
        }
    }

    /**
     * On either outcome, clears the smart sort summary in addition to the base behaviour. The base
     * success handler does nothing, so success only clears the summary here.
     */
    private static class MetaThreadPreferenceCommandListener extends MetaThreadEnablingCommandListener {

        private final WeakReference<PreferenceActivity> activityRef;
        private final String login;

        MetaThreadPreferenceCommandListener(PreferenceActivity activity, @NonNull String login) {
            super(activity);
            activityRef = new WeakReference<PreferenceActivity>(activity);
            this.login = login;
        }

        private void clearPreferenceSummary() {
            PreferenceActivity activity = activityRef.get();
            if (activity != null) {
                Preference smartSortEnablingPref = activity.findPreference(getSmartSortKeyForLogin(login));
                if (smartSortEnablingPref != null) {
                    smartSortEnablingPref.setSummary("");
                }
            }
        }

        @Override
        public void onMetaThreadsOptionChanged(boolean enabled) {
            super.onMetaThreadsOptionChanged(enabled);
            clearPreferenceSummary();
        }

        @Override
        public void onMetaThreadsOptionFailed() {
            super.onMetaThreadsOptionFailed();
            clearPreferenceSummary();
        }
    }

    /**
     * Base meta-thread callback: on failure it shows a sync-failure message if the context is
     * still alive, and on success it does nothing.
     */
    private static class MetaThreadEnablingCommandListener implements DataManager.MetaThreadsOptionChangeListener {
        private final WeakReference<Context> contextRef;

        MetaThreadEnablingCommandListener(Context context) {
            contextRef = new WeakReference<Context>(context);
        }

        @Override
        public void onMetaThreadsOptionChanged(boolean enabled) {

        }

        @Override
        public void onMetaThreadsOptionFailed() {
            Context context = contextRef.get();
            if (context != null) {
                AppReporter.from(context).createBuilder()
                        .setTextResource(R.string.meta_threads_preference_sync_fail).show();
            }
        }
    }

    /**
     * Base threads callback: failure shows a message, and success drops the data manager's mailbox
     * cache for the login. Both steps need the context to still be alive.
     */
    private static class ThreadEnablingCommandListener implements HelpersRepository.UpdateOperationListener {
        private final WeakReference<Context> contextRef;
        private final String login;

        private ThreadEnablingCommandListener(Context context, String login) {
            contextRef = new WeakReference<Context>(context);
            this.login = login;
        }


        @Override
        public void onUpdateFailed() {
            Context context = contextRef.get();
            if (context != null) {
                AppReporter.from(context).createBuilder()
                        .setTextResource(R.string.thread_preference_sync_fail).show();
            }
        }

        @Override
        public void onUpdateSucceeded() {
            Context context = contextRef.get();
            if (context != null) {
                CommonDataManager dataManager = CommonDataManager.getInstance(context);
                dataManager.clearMailboxCache(login);
            }
        }
    }

    /**
     * Base to-myself callback. login and enabled are protected so that
     * ToMyselfPreferenceCommandListener can read them.
     */
    private static class ToMyselfEnablingCommandListener implements HelpersRepository.UpdateOperationListener {

        private final WeakReference<Context> contextRef;
        protected final String login;
        protected final boolean enabled;

        /**
         * Set only through markFromPromo, which enableToMyself calls. Screen-initiated changes
         * leave it false.
         */
        private boolean fromPromo = false;

        private ToMyselfEnablingCommandListener(@NonNull Context context, @NonNull String login, boolean enabled) {
            contextRef = new WeakReference<Context>(context);
            this.login = login;
            this.enabled = enabled;
        }

        @Override
        public void onUpdateFailed() {
            Context context = contextRef.get();
            if (context != null) {
                AppReporter.from(context).createBuilder()
                        .setTextResource(R.string.meta_thread_to_myself_preference_sync_fail).show();
            }
        }

        @Override
        public void onUpdateSucceeded() {
            Context context = contextRef.get();
            // The local flag is written only after the remote update succeeded and while the
            // context is alive. Otherwise the stored value stays as it was.
            if (context != null) {
                storeToMyselfEnabled(context, login, enabled);
                // The promo event is logged only for enabling, never for disabling.
                if (enabled && fromPromo) {
                    MailAppDependencies.analytics(context).onMetaThreadToMyselfEnabledFromPromoPlate();
                }
            }
        }

        void markFromPromo() {
            fromPromo = true;
        }
    }

    private class ToMyselfPreferenceListener implements Preference.OnPreferenceChangeListener {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // The summary is set before the request goes out, so the callback's clearing always
            // comes after it.
            preference.setSummary(R.string.meta_thread_to_myself_preference_in_progress);
            final String login = extractLoginFromKey(preference.getKey());
            // CheckBoxPreference supplies a Boolean as newValue, so the cast holds here.
            onToMyselfOptionChanged(login, (Boolean) newValue);
            // The checkbox is updated once the change is saved
            return false;
        }
    }

    /**
     * Same flow as the to-myself listener but for smart sort; returning false leaves the checkbox
     * unchanged until the saved state is synced back.
     */
    private class MetaThreadPreferenceListener implements Preference.OnPreferenceChangeListener {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            preference.setSummary(R.string.meta_thread_preference_sync_in_progress);
            final String login = extractLoginFromKey(preference.getKey());
            setMetaThreadEnabled(login, (Boolean) newValue);
            return false;
        }
    }

    /**
     * Same flow for the threads checkbox, using the activity as the context for the request.
     */
    private class ThreadPreferenceListener implements Preference.OnPreferenceChangeListener {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            preference.setSummary(R.string.thread_preference_sync_in_progress);
            final String login = extractLoginFromKey(preference.getKey());
            setThreadsEnabled(ThreadPreferenceActivity.this, login, (Boolean) newValue);
            return false;
        }
    }

    /**
     * Maps an option state to its analytics label: true becomes "turnon" and false becomes
     * "turnoff".
     */
    public static class OptionStateEvaluator implements LogEvaluator<Boolean> {

        @Override
        public String evaluate(Boolean o) {
            return o ? "turnon" : "turnoff";
        }

        @Override
        public boolean abort() {
            return false;
        }

    }
}
