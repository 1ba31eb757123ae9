/*
 * Builds the main settings screen from a preference XML resource, then removes, disables or
 * rewires its entries according to remote configuration, per-mailbox feature flags and contacts
 * permissions. onCreate inflates the XML first, then binds click and change listeners, prunes
 * entries that do not apply, builds a Google credentials client and installs a list adapter whose
 * readiness callback wraps the list to highlight and track a promoted item. onResume refreshes
 * summaries and feature-dependent states, and onSharedPreferenceChanged reacts to individual keys
 * as the user edits them. Many bindings are developer tools that break tokens or passwords,
 * trigger crashes and assertions, copy or delete push tokens, switch push hosts or save
 * credentials.
 */
package ru.pelraro.ui.fragments.settings;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import cn.onlinecache.breakpad.NativeBreakpad;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.microsoft.appcenter.AppCenter;
import com.my.mail.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.contact.ContactsProvider;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.dependencies.ShrinkDependencies;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.auth.AccountManagerFallback;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.promo.PromoManager;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.portal.PortalManager;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.auth.MailboxDomainRegexpPredicate;
import ru.pelraro.ui.configuration.ConfigurationSettingsDelegate;
import ru.pelraro.ui.portal.MailPortalActivity;
import ru.pelraro.ui.settings.ProtectionSettingsActivity;
import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.util.DarkThemeUtils;
import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.asserter.Descriptions;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.PushMessagesTransport;
import ru.pelraro.util.push.PushType;
import ru.pelraro.util.push.component.PushComponent;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.util.signal_indicator.SignalIndicatorManager;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

/**
 * Settings screen that also acts as the list-ready listener, so it can wrap the list adapter only
 * once the list exists and then find the promoted item in it.
 */
@LogConfig(logLevel = Level.D, logTag = "SettingsActivity")
public class SettingsActivity extends BaseSettingsActivity implements SettingsListReadyNotifyAdapter.ListReadyListener {
    /**
     * Set in onCreate before the list adapter is installed; onListReady and the item click
     * listener read it to find, highlight and mark the promoted feature.
     */
    private PromoManager promoManager;
    /**
     * Built in onCreate, connected in onStart and disconnected in onStop; the credential-save
     * dialog and saveCredentials only work while it is connected.
     */
    private GoogleApiClient googleApiClient;

    /**
     * Binds a debug item that drops one cached auth token of the given type for the current login,
     * so the next token request cannot reuse it. Does nothing when the key is absent from the
     * inflated XML.
     */
    private void bindTokenInvalidation(String key, final String authTokenType) {
        Preference preference = findPreference(key);
        if (preference == null) {
            return;
        }
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The current login and the app's account type identify the account, the token of
                // the requested type is peeked from the cache, and that exact value is passed back
                // to invalidateAuthToken.
                AccountManagerWrapper accountManagerWrapper = Authenticator.getAccountManagerWrapper(SettingsActivity.this.getApplication());
                accountManagerWrapper.invalidateAuthToken("com.my.mail",
                        accountManagerWrapper.peekAuthToken(new Account(CommonDataManager.getInstance(getApplicationContext()).getMailboxContext().getProfile().getLogin(), "com.my.mail"), authTokenType));
                return true;
            }
        });
    }

    /**
     * Binds a debug item that feeds a fresh SecurityException for the current account into
     * AccountManagerFallback, running the same handling path as a real account-manager security
     * failure.
     */
    private void bindClearAccountManagerData() {
        Preference preference = findPreference("prefs_key_clear_account_manager_data");
        if (preference == null) {
            return;
        }
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Account account = new Account(CommonDataManager.getInstance(getApplicationContext()).getMailboxContext().getProfile().getLogin(), "com.my.mail");
                AccountManagerFallback.handleSecurityException(SettingsActivity.this, account, new SecurityException());
                return true;
            }
        });
    }

    /**
     * Binds a debug item that resets overridden configuration values; the toast appears only once
     * the reset's result is delivered on the main thread.
     */
    private void bindClearConfigOverriding() {
        Preference preference = findPreference("prefs_key_clear_config_overriding");
        if (preference == null) {
            return;
        }
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                new ConfigurationSettingsDelegate(getApplicationContext()).resetSettings()
                        .observe(Schedulers.mainThread(), new SuccessObserver<Boolean>() {
                            @Override
                            public void onDone(Boolean value) {
                                Toast.makeText(getApplicationContext(), "Overridden configuration removed", Toast.LENGTH_SHORT).show();
                            }
                        });
                return true;
            }
        });
    }

    /**
     * Binds the item that copies a push token to the clipboard; the click handling lives in
     * copyPushToken.
     */
    private void bindCopyPushToken() {
        Preference preference = findPreference("copy_push_token_key");
        if (preference == null) {
            return;
        }
        preference.setOnPreferenceClickListener(this::copyPushToken);
    }

    /**
     * Collects the non-empty token of each push transport and picks a path by count: none shows a
     * toast, one is copied at once, and two or more open a dialog listing transport type names.
     * Example: with two transports holding tokens, the dialog lists both type names and tapping
     * the second row (index 1) copies the second token.
     */
    private boolean copyPushToken(Preference pref) {
        PushComponent pushComponent = ((MailApplication) getApplication()).getPushComponent();
        List<PushToken> pushTokens = new ArrayList<>();
        for (PushMessagesTransport pushMessagesTransport : pushComponent.getPushMessagesTransports()) {
            String token = pushMessagesTransport.getPushToken();
            // Transports with a null or empty token are skipped so they never appear as dialog
            // choices.
            if (!TextUtils.isEmpty(token)) {
                pushTokens.add(new PushToken(token, pushMessagesTransport.getPushType()));
            }
        }
        if (pushTokens.isEmpty()) {
            Toast.makeText(this, "No available push tokens", Toast.LENGTH_SHORT).show();
            return true;
        }
        if (pushTokens.size() == 1) {
            copyToClipboard(pushTokens.get(0));
            return true;
        }
        // Names are filled in list order, so the index the dialog reports maps straight back to
        // the same PushToken in pushTokens.
        String[] types = new String[pushTokens.size()];
        for (int i = 0; i < pushTokens.size(); i++) {
            types[i] = pushTokens.get(i).pushType.name();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select the transport whose token you want to copy");
        builder.setItems(types, (dialog, which) -> copyTokenAt(pushTokens, dialog, which));
        builder.show();
        return true;
    }

    /**
     * Dialog callback; which is the tapped row index and is valid for pushTokens because the item
     * names were built in the same order.
     */
    private void copyTokenAt(List pushTokens, DialogInterface dialog, int which) {
        copyToClipboard((PushToken) pushTokens.get(which));
    }

    /**
     * Places the raw token on the primary clip with no label and confirms with a toast naming the
     * push type.
     */
    private void copyToClipboard(@NonNull PushToken pushToken) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(null, pushToken.token);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, String.format("You copied %s push token", pushToken.pushType), Toast.LENGTH_SHORT).show();
    }

    /**
     * Clears stored profile data for the contacts authority, used when address-book sync is
     * switched without needing any new permission.
     */
    private void resetContactsSync() {
        CommonDataManager.getInstance(getApplicationContext()).clearProfileData("com.android.contacts");
    }

    /**
     * Requires the addressbook_sync checkbox to exist in the inflated XML; its cast result is used
     * without a null check.
     */
    private void setAddressBookSyncChecked(boolean isChecked) {
        CheckBoxPreference addressBookSyncPref = (CheckBoxPreference) findPreference("addressbook_sync");
        addressBookSyncPref.setChecked(isChecked);
    }

    /**
     * Enables the preference only when at least one mailbox has the feature; otherwise it stays
     * visible but greyed out. A missing key is ignored.
     */
    private void updateFeaturePreference(String key, MailFeature mailFeature) {
        boolean isVisible = hasFeature(mailFeature);
        Preference preference = findPreference(key);
        if (preference != null) {
            preference.setEnabled(isVisible);
        }
    }

    /**
     * Security, account deletion and phone-number change entries apply only when an SMS account
     * exists, so all three are dropped from the accounts category otherwise.
     */
    private void removeSecurityPrefs() {
        if (!CommonDataManager.getInstance(getApplicationContext()).hasSmsAccount(this)) {
            removePreference("accounts", "security");
            removePreference("accounts", "delete_account");
            removePreference("accounts", "change_phone_number");
        }
    }

    /**
     * Maps each configured account-settings item to its enum entry, then points every account
     * preference at its URL and domain pattern or removes it. A missing item leaves a null URL,
     * which makes updateAccountPref remove that entry.
     */
    private void updateAccountSettingsPrefs() {
        Configuration configuration = getConfiguration();
        List<Configuration.AccountSettingsItem> accounts = configuration.getAccountSettingsItems();
        Map<AccountSettingsPreference, Configuration.AccountSettingsItem> accountSettingsItemMap = new EnumMap<>(AccountSettingsPreference.class);
        for (Configuration.AccountSettingsItem account : accounts) {
            // EnumMap keeps one item per enum entry, so if two configured items map to the same
            // entry the later one replaces the earlier.
            accountSettingsItemMap.put(AccountSettingsPreference.from(account), account);
        }
        String securityPhoneRegexp = configuration.getSecurityPhoneSettingsRegexp();
        // An empty regexp yields a null pattern instead of compiling an empty one; the URL alone
        // still decides whether the entry survives.
        updateAccountPref("security_phone_settings", configuration.getSecurityPhoneSettingsUrl(), TextUtils.isEmpty(securityPhoneRegexp) ? null : Pattern.compile(securityPhoneRegexp));
        for (AccountSettingsPreference preference : AccountSettingsPreference.values()) {
            updateAccountPref(preference.getPreferenceKey(), getAccountUrl(preference, accountSettingsItemMap), getDomainPattern(preference, accountSettingsItemMap));
        }
        // When both the phone security entry and the recovery entry survive, only the recovery
        // entry is kept, so the two never show together.
        if (findCategoryPreference("accounts", "security_phone_settings") != null && findCategoryPreference("accounts", AccountSettingsPreference.RECOVERY.getPreferenceKey()) != null) {
            removePreference("accounts", "security_phone_settings");
        }
    }

    /**
     * Returns null when configuration has no item for this preference; otherwise the item's URL,
     * falling back to the preference's built-in URL when the configured one is empty. Example: an
     * item with an empty URL gets preference.getUrl(context), while a missing item gets null.
     */
    @Nullable
    private String getAccountUrl(AccountSettingsPreference preference,
                                 Map<AccountSettingsPreference, Configuration.AccountSettingsItem> accountSettingsItemMap) {
        if (accountSettingsItemMap.containsKey(preference)) {
            return TextUtils.isEmpty(accountSettingsItemMap.get(preference).getUrl())
                    ? preference.getUrl(getApplicationContext())
                    : accountSettingsItemMap.get(preference).getUrl();
        } else {
            return null;
        }
    }

    /**
     * Null when configuration has no item for the preference, in which case getAccountUrl also
     * returns null and the entry is removed anyway.
     */
    @Nullable
    private Pattern getDomainPattern(AccountSettingsPreference preference,
                                  Map<AccountSettingsPreference, Configuration.AccountSettingsItem> accountSettingsItemMap) {
        if (accountSettingsItemMap.containsKey(preference)) {
            return accountSettingsItemMap.get(preference).getDomainPattern();
        } else {
            return null;
        }
    }

    /**
     * Removes the entry when there is no URL or when no mailbox passes the domain filter;
     * otherwise stores the URL and pattern on the entry's intent so the opened screen gets them.
     */
    private void updateAccountPref(String prefKey, @Nullable String url, Pattern pattern) {
        List<MailboxProfile> profiles = CommonDataManager.getInstance(getApplicationContext()).getMailboxProfiles();
        // keep only the mailboxes whose domain matches the pattern
        CollectionUtils.filter(profiles, new MailboxDomainRegexpPredicate(pattern));
        if (TextUtils.isEmpty(url) || profiles.isEmpty()) {
            removePreference("accounts", prefKey);
        } else {
            PreferenceCategory prefs = (PreferenceCategory) findPreference("accounts");
            if (prefs != null) {
                Preference preference = prefs.findPreference(prefKey);
                if (preference != null) {
                    Intent intent = preference.getIntent();
                    if (intent != null) {
                        intent.putExtra(getString(R.string.extra_url), url);
                        // Domain filtering has already been applied here, so the flag passed to
                        // the target screen is always false.
                        intent.putExtra(getString(R.string.should_filter_domains), false);
                        intent.putExtra("acc_regexp", pattern);
                    }
                }
            }
        }
    }

    /**
     * The auth type change entry is removed unless at least one mailbox has the auth type change
     * feature.
     */
    private void removeAuthTypeChangePref() {
        if (findCategoryPreference("accounts", "auth_type_change") != null
                && !hasFeature(MailFeature.authTypeChangeFeature)) {
            removeCategoryPreference("accounts", "auth_type_change");
        }
    }

    /**
     * With no subscriptions URL the entry is removed; otherwise the URL is attached to the entry's
     * intent so the opened screen loads it.
     */
    private void updateSubscriptionsPref() {
        String subscriptionsUrl = getConfiguration().getSubscriptionsUrl();
        if (TextUtils.isEmpty(subscriptionsUrl)) {
            removeCategoryPreference("general", "manage_subscriptions");
        } else {
            Preference manageSubscriptionsPref = findCategoryPreference("general", "manage_subscriptions");
            if (manageSubscriptionsPref != null) {
                manageSubscriptionsPref.getIntent().putExtra(getString(R.string.extra_url), subscriptionsUrl);
            }
        }
    }

    /**
     * Disabled config removes the dark theme chooser; extended options replace its labels and
     * values with the extended arrays; otherwise the XML entries stay as they are.
     */
    private void updateDarkThemePref() {
        Configuration.DarkThemeConfig darkThemeConfig = getConfiguration().getDarkThemeConfig();
        if (!darkThemeConfig.isEnabled()) {
            removeCategoryPreference("decor", "key_pref_dark_theme");
        } else if (darkThemeConfig.hasExtendedOptions()) {
            ListPreference prefs = (ListPreference) findCategoryPreference("decor", "key_pref_dark_theme");
            if (prefs != null) {
                prefs.setEntries(R.array.prefs_dark_theme_labels);
                prefs.setEntryValues(R.array.prefs_dark_theme_values);
            }
        }
    }

    /**
     * The personal data entry stays only when configuration enables it and some mailbox has the
     * tertiary HTTP feature; failing either condition removes it.
     */
    private void removePersonalDataPref() {
        if (!(getConfiguration().isPersonalDataProcessingEnabled() && hasFeature(MailFeature.httpTertiaryFeature))) {
            removeCategoryPreference("decor", "prefs_key_appearance_personal_data_processing");
        }
    }

    /**
     * Binds the item that opens the portal screen.
     */
    private void bindPortalKit() {
        Preference preference = findPreference("key_open_portal_kit");
        if (preference == null) {
            return;
        }
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                openPortalKit();
                return true;
            }
        });
    }

    /**
     * Always removes the screen rotation entry from the general category.
     */
    private void removeScreenRotationPref() {
        removeCategoryPreference("general", "screen_rotation");
    }

    /**
     * ORs the feature flag over every mailbox profile, so one enabled mailbox is enough. Example:
     * flags false for one login and true for another give true; an empty profile list gives false.
     */
    private boolean hasFeature(MailFeature feature) {
        CommonDataManager commonDataManager = CommonDataManager.getInstance(getApplicationContext());
        boolean isEnabled = false;
        for (MailboxProfile profile : commonDataManager.getMailboxProfiles()) {
            isEnabled |= commonDataManager.isFeatureEnabledFor(profile.getLogin(), feature, this);
        }
        return isEnabled;
    }

    /**
     * The checkbox is enabled when the feature is on and contacts read access is granted or can
     * still be requested. Example: feature on, not granted, still requestable gives enabled, but
     * the check is cleared because isGranted is false.
     */
    private void updateAddressBookPrefState() {
        boolean isFeatureEnabled = hasFeature(MailFeature.httpContextFeature);
        Permission perm = Permission.READ_CONTACTS;
        boolean isGranted = perm.isGranted(this);
        boolean cannotBeRequested = perm.cannotBeRequested(this);
        boolean isEnabled = isFeatureEnabled && (isGranted || !cannotBeRequested);
        CheckBoxPreference addressBookSyncPref = (CheckBoxPreference) findPreference("addressbook_sync");
        addressBookSyncPref.setEnabled(isEnabled);
        if (!isEnabled) {
            addressBookSyncPref.setChecked(false);
        } else {
            // Keeps a checked state only while the permission is actually granted, so a revoked
            // permission unchecks the box on the next resume.
            addressBookSyncPref.setChecked(addressBookSyncPref.isChecked() && isGranted);
        }
    }

    /**
     * Binds a debug item whose click throws an unchecked exception on the main thread, which ends
     * the process as an uncaught crash.
     */
    private void bindCrashTest() {
        Preference preference = findPreference("tratatata");
        if (preference == null) {
            return;
        }
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                throw new IllegalStateException();
            }
        });
    }

    /**
     * Binds a debug toggle that enables or disables the push messaging service component; true
     * disables it, false re-enables it.
     */
    private void bindGooglePushesToggle() {
        Preference preference = findPreference("disable_google_pushes");
        if (preference == null) {
            return;
        }
        preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                PackageManager packageManager = getApplicationContext().getPackageManager();
                // DONT_KILL_APP applies the component state change without killing the running
                // process.
                packageManager.setComponentEnabledSetting(new ComponentName("ru.pelraro.mailapp", "ru.pelraro.util.push.gcm.MailMessagingService"),
                        (boolean) newValue ? PackageManager.COMPONENT_ENABLED_STATE_DISABLED : PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

                Toast.makeText(getApplicationContext(), "Google pushes disabling " + newValue, Toast.LENGTH_SHORT).show();
                // Returning true lets the checkbox save the new value.
                return true;
            }
        });
    }

    /**
     * Binds a debug item that calls RemoteExceptionThrower directly on the main thread.
     */
    private void bindRemoteExceptionMainThread() {
        Preference preference = findPreference("remote_ex_main_thread");
        if (preference == null) {
            return;
        }
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                new RemoteExceptionThrower().throwRemoteException();
                return true;
            }
        });
    }

    /**
     * Binds a debug item that starts a ThreadException thread, the counterpart of the main-thread
     * variant above.
     */
    private void bindRemoteExceptionNewThread() {
        Preference preference = findPreference("remote_ex_new_thread");
        if (preference == null) {
            return;
        }
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                ThreadException mThrowerHelper = new ThreadException();
                mThrowerHelper.start();
                return true;
            }
        });
    }

    /**
     * Binds a debug item that sends two test assertion reports, if the asserter is enabled: one
     * with a constant text plus a log description, one with a single key-value property.
     */
    private void bindAssertionTest() {
        Preference preference = findPreference("tratatatatam");
        if (preference == null) {
            return;
        }
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Assertions.createAsserterIfEnabled(getApplicationContext(), "test")
                        .report("Test assertion", new RuntimeException("Cause message"),
                                Descriptions.composite(Descriptions.constant("Constant description\n"), Descriptions.log(getApplicationContext())));
                Map<String, String> props = new HashMap<>();
                props.put("Constant description", "test");
                Assertions.createAsserterIfEnabled(getApplicationContext(), "test")
                        .report("Test assertion", new RuntimeException("Cause message"), Descriptions.properties(props));
                return true;
            }
        });
    }

    /**
     * Binds a debug item that calls NativeBreakpad.c() on click.
     */
    private void bindNativeCrashTest() {
        Preference preference = findPreference("ulalala");
        if (preference == null) {
            return;
        }
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                NativeBreakpad.c();
                return true;
            }
        });
    }

    /**
     * Binds three credential-save debug items: the current login with its stored password, and two
     * fixed login and password pairs. Each is skipped when its key is absent.
     */
    private void bindSmartLockPrefs() {
        Preference saveToSmartLockPref = findPreference("save_to_smart_lock");
        if (saveToSmartLockPref != null) {
            // The login and password are read once at binding time in onCreate, so the listener
            // keeps those values even if the stored password changes later.
            String accountName = getCurrentLogin();
            saveToSmartLockPref.setOnPreferenceClickListener(new SaveToSmartLockListener(accountName, getStoredPassword(accountName)));
        }
        Preference saveWrongAccountPref = findPreference("save_wrong_account_to_smart_lock");
        if (saveWrongAccountPref != null) {
            saveWrongAccountPref.setOnPreferenceClickListener(new SaveToSmartLockListener("wrong_account", "123"));
        }
        Preference saveAccountWithWrongPassPref = findPreference("save_account_with_wrong_pass");
        if (saveAccountWithWrongPassPref != null) {
            saveAccountWithWrongPassPref.setOnPreferenceClickListener(new SaveToSmartLockListener("test_account@domain.example", "123"));
        }
    }

    /**
     * Login of the current mailbox context's profile, used both for credential saving and password
     * breaking.
     */
    private String getCurrentLogin() {
        return CommonDataManager.getInstance(getApplicationContext()).getMailboxContext().getProfile().getLogin();
    }

    /**
     * Reads the stored password for the login under the app's account type; the result may be null
     * if nothing is stored.
     */
    private String getStoredPassword(String accountLogin){
        AccountManager am = AccountManager.get(getApplicationContext());
        return am.getPassword(new Account(accountLogin, "com.my.mail"));
    }

    /**
     * Sets a default ad slot only when no value is stored yet, choosing the array entry equal to
     * "34314"; if that entry is not in the array, the value stays unset.
     */
    private void setDefaultAdSlot() {
        ListPreference adSlots = (ListPreference) findPreference("ad_rb_slot");
        if (adSlots != null && adSlots.getValue() == null) {
            List<String> valueEntries = Arrays.asList(getResources().getStringArray(R.array.ad_rb_slot));
            int index = valueEntries.indexOf("34314");
            if (index > -1) {
                adSlots.setValueIndex(index);
            }
        }
    }

    /**
     * Shows the chosen entry as the summary and passes the value to AppCenter; the stored value
     * must be an integer string, or parseInt throws.
     */
    private void updateLogLevel() {
        ListPreference logLevelPref = (ListPreference) findPreference("appcenter_log_level");
        logLevelPref.setSummary(logLevelPref.getEntry());
        AppCenter.setLogLevel(Integer.parseInt(logLevelPref.getValue()));
    }

    /**
     * Reads the current configuration from the repository on each call, so every update method
     * sees the latest values.
     */
    @NonNull
    private Configuration getConfiguration() {
        return ConfigurationRepository.getRepository(this).getConfiguration();
    }

    /**
     * Summary reflects the stored push flag, treated as on when the key has never been written.
     */
    private void updatePushSummary() {
        Preference pref = findPreference("push");
        SharedPreferences sp = getPreferenceScreen().getSharedPreferences();
        pref.setSummary(getSwitchSummary(sp.getBoolean("push", true), this));
    }

    /**
     * Shows the selected prefetch option's label as the summary; called on resume and whenever
     * that key changes.
     */
    private void updatePrefetchSummary() {
        ListPreference lp = (ListPreference) findPreference("prefs_key_prefetch_attach");
        lp.setSummary(lp.getEntry());
    }

    /**
     * Shows the selected image option's label as the summary; called on resume and whenever that
     * key changes.
     */
    private void updateImagesSummary() {
        ListPreference lp = (ListPreference) findPreference("show_images_settings_pref");
        lp.setSummary(lp.getEntry());
    }

    /**
     * Binds the change-password item, which builds the current login's transport from its profile
     * and hands it this account to run the password change.
     */
    private void bindChangePassword() {
        Preference preference = findPreference("key_change_password");
        if (preference == null) {
            return;
        }
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                CommonDataManager commonDataManager = Locator.from(getApplicationContext()).locate(CommonDataManager.class);
                Account account = new Account(commonDataManager.getCurrentProfileLogin(), "ru.pelraro");
                commonDataManager.findMailboxProfile(commonDataManager.getCurrentProfileLogin()).getTransportType().createTransport().changePassword(getApplicationContext(), account);
                return true;
            }
        });
    }

    /**
     * Maps the current dark theme setting to an analytics name; any setting other than LIGHT or
     * DARK is reported as "system".
     */
    private static String getDarkThemeName(Context context) {
        DarkThemeUtils darkThemeUtils = new DarkThemeUtils(context);
        DarkThemeUtils.DarkThemeSetting darkThemeSetting = darkThemeUtils.getDarkThemeSetting();
        if (darkThemeSetting == DarkThemeUtils.DarkThemeSetting.LIGHT) {
            return "light";
        } else if (darkThemeSetting == DarkThemeUtils.DarkThemeSetting.DARK) {
            return "dark";
        } else {
            return "system";
        }
    }

    /**
     * Binds the help item to openHelpLink, which checks that a handler exists before starting the
     * link intent.
     */
    private void bindHelpLink() {
        Preference preference = findPreference("help_link");
        if (preference == null) {
            return;
        }
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                openHelpLink(preference);
                return true;
            }
        });
    }

    /**
     * Binds the item that schedules a delayed shrink through restartApp.
     */
    private void bindDbShrink() {
        Preference preference = findPreference("db_shrink");
        if (preference != null) {
            preference.setOnPreferenceClickListener(this::restartApp);
        }
    }

    /**
     * Removes a preference from the named category; a missing category or preference is ignored,
     * so repeated calls are harmless.
     */
    private void removePreference(String categoryPreferenceKey, String preferenceKey) {
        PreferenceCategory prefs = (PreferenceCategory) findPreference(categoryPreferenceKey);
        if (prefs != null) {
            Preference preference = prefs.findPreference(preferenceKey);
            if (preference != null) {
                prefs.removePreference(preference);
            }
        }
    }

    /**
     * Binds a debug item that overwrites the stored password of the current login with a fixed
     * test value.
     */
    private void bindBreakPassword() {
        Preference preference = findPreference("break_password");
        if (preference != null) {
            preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    AccountManagerWrapper accountManagerWrapper = Authenticator.getAccountManagerWrapper(getApplication());
                    accountManagerWrapper.setPassword(new Account(getCurrentLogin(), "com.my.mail"), "developer_test_password");
                    return true;
                }
            });
        }
    }

    /**
     * Reports each new snippets setting to analytics and returns true so the change is saved.
     */
    private void bindSnippetsAnalytics() {
        Preference prefetchAttachPref = findPreference("prefs_key_appearance_snippets");
        if (prefetchAttachPref != null) {
            prefetchAttachPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    MailAppDependencies.analytics(getApplicationContext()).messageListSnippetsState(newValue.toString());
                    return true;
                }
            });
        }
    }

    /**
     * Reports each new avatar setting to analytics and returns true so the change is saved.
     */
    private void bindAvatarAnalytics() {
        Preference prefetchAttachPref = findPreference("prefs_key_appearance_avatar");
        if (prefetchAttachPref != null) {
            prefetchAttachPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    MailAppDependencies.analytics(getApplicationContext()).messageListAvatarsState(newValue.toString());
                    return true;
                }
            });
        }
    }

    /**
     * Reports each new blind copy setting to analytics and returns true so the change is saved.
     */
    private void bindBccAnalytics() {
        Preference bccPref = findPreference("blind_copy");
        if (bccPref != null) {
            bccPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    MailAppDependencies.analytics(getApplicationContext()).settingsBccAction(newValue.toString());
                    return true;
                }
            });
        }
    }

    /**
     * Base setup and listeners run first, then the screen-specific bindings; it must run after the
     * XML is inflated, since each binder finds its preference by key.
     */
    protected void bindAllPreferences() {
        initBasePreferences();
        initBaseListeners();
        bindHelpLink();
        bindDbShrink();
        bindSmartLockPrefs();
        bindAvatarAnalytics();
        bindSnippetsAnalytics();
        bindBccAnalytics();
        bindCrashTest();
        bindNativeCrashTest();
        bindRemoteExceptionMainThread();
        bindRemoteExceptionNewThread();
        bindAssertionTest();
        bindSignalIndicator();
        bindClearConfigOverriding();
        bindClearAccountManagerData();
        bindTokenInvalidation("break_token", "ru.pelraro.oauth2.access");
        bindTokenInvalidation("break_refresh_token", "ru.pelraro.oauth2.refresh");
        bindDevHostToggle();
        bindPushTokenBreak("break_push_token");
        bindPushTokenBreak("break_push_token_in_push_url_settings");
        bindCopyPushToken();
        setDefaultAdSlot();
        bindGooglePushesToggle();
        bindBreakPassword();
    }

    /**
     * Preference XML that onCreate inflates before any binding or pruning.
     */
    protected int getPreferencesResource() {
        return R.xml.preference;
    }

    /**
     * The listener is bound only when the signal indicator manager reports itself enabled; it then
     * forwards each checkbox value to the located manager.
     */
    private void bindSignalIndicator() {
        Preference preference = findPreference("is_signal_indicator");

        if (preference == null || !SignalIndicatorManager.isEnabled()) {
            return;
        }

        preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Locator.from(getApplication()).locate(SignalIndicatorManager.class).setEnabled((boolean) newValue);
                return true;
            }
        });
    }

    /**
     * Binds the dev host toggle, which rewrites the push host and API preferences to the
     * development or default values.
     */
    private void bindDevHostToggle() {
        CheckBoxPreference preference = (CheckBoxPreference) findPreference("ru.pelraro.use_dev_host_and_api");

        if (preference == null) {
            return;
        }

        preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                String host, api;
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this);
                // true selects the development host and API strings, false the default ones; both
                // keys are always written together so they stay paired.
                if ((boolean) newValue) {
                    host = SettingsActivity.this.getString(R.string.push_default_host_dev);
                    api = SettingsActivity.this.getString(R.string.push_default_dev_api);
                } else {
                    host = SettingsActivity.this.getString(R.string.push_default_host);
                    api = SettingsActivity.this.getString(R.string.push_default_api);
                }
                pref.edit().putString("ru.pelraro.preference_host_push", host).putString("ru.pelraro.preference_api_push", api).apply();
                // The edit text preferences are updated as well so fields already on screen show
                // the newly stored values.
                EditTextPreference hostPreference = (EditTextPreference) SettingsActivity.this.findPreference("ru.pelraro.preference_host_push");
                if (hostPreference != null) hostPreference.setValue(host);
                EditTextPreference apiPreference = (EditTextPreference) SettingsActivity.this.findPreference("ru.pelraro.preference_api_push");
                if (apiPreference != null) apiPreference.setValue(api);
                return true;
            }
        });
    }

    /**
     * Binds a push token deletion item; used for two different keys, both running
     * startBackgroundTask.
     */
    private void bindPushTokenBreak(String targetKeyPrefKey) {
        Preference preference = findPreference(targetKeyPrefKey);
        if (preference == null) {
            return;
        }
        preference.setOnPreferenceClickListener(this::startBackgroundTask);
    }

    /**
     * Finds the adapter index of the promoted preference by identity, so the adapter must hold the
     * same Preference instance. Returns -1 when there is no promo feature, its preference is
     * missing from its category, or the adapter lacks it.
     */
    private int findPromoPosition(ListAdapter adapter) {
        PromoManager.PromoFeature promoFeature = promoManager.getPromoFeature();
        Preference promoPreference;
        if (promoFeature != null && (promoPreference = findCategoryPreference(promoFeature.getCategory(), promoFeature.getItemKey())) != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i) == promoPreference) {
                    return i;
                }

            }
        }
        return -1;
    }

    /**
     * Wraps the list's original click listener, adding analytics for every item and clearing the
     * promo highlight once the promoted row is tapped.
     */
    private class OnSettingsItemClickListener implements AdapterView.OnItemClickListener {

        @Nullable
        private final AdapterView.OnItemClickListener listener;
        @Nullable
        private final PromoManager.PromoFeature promoFeature;
        /**
         * Row index of the promoted item at install time, or -1 when there is none, in which case
         * no click counts as a promo click.
         */
        private final int promoPosition;

        OnSettingsItemClickListener(@Nullable AdapterView.OnItemClickListener listener,
                                    PromoManager.PromoFeature promoFeature,
                                    int promoPosition) {
            this.listener = listener;
            this.promoFeature = promoFeature;
            this.promoPosition = promoPosition;
        }

        /**
         * Falls back to "unknown" when the row is not a Preference or has no key, so analytics
         * always gets a non-null title.
         */
        private String getItemKey(int position) {
            Object item = getListView().getAdapter().getItem(position);
            if (item instanceof Preference) {
                Preference preference = (Preference) item;
                if (preference.getKey() != null) {
                    return preference.getKey();
                }
            }
            return "unknown";
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The original listener runs first so normal preference clicks keep working after the
            // listener is replaced.
            if (listener != null) {
                listener.onItemClick(parent, view, position, id);
            }
            boolean isPromo = position == promoPosition;
            String title = getItemKey(position);
            MailAppDependencies.analytics(getApplicationContext()).clickSettingsItemAction(isPromo, title);
            if (isPromo) {
                promoManager.markPromoFeature(promoFeature);
                // The cast holds because onListReady installs a HighlightAdapterWrapper before
                // setting this listener.
                resetHighlight((HighlightAdapterWrapper) parent.getAdapter());
            }
        }

        /**
         * Position -1 means no row is highlighted; notifyDataSetChanged redraws the rows without
         * it.
         */
        private void resetHighlight(HighlightAdapterWrapper adapter) {
            adapter.setHighlightedPosition(-1);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs once the list is ready: wraps the current adapter, highlights the promo row, swaps the
     * adapter in and wraps the existing click listener with the tracking one.
     */
    @Override
    public void onListReady() {
        final HighlightAdapterWrapper highlightAdapterWrapper = new HighlightAdapterWrapper(this, getListView().getAdapter());
        final int promoPosition = findPromoPosition(highlightAdapterWrapper);
        highlightAdapterWrapper.setHighlightedPosition(promoPosition);
        getListView().setAdapter(highlightAdapterWrapper);
        getListView().setOnItemClickListener(new OnSettingsItemClickListener(getListView().getOnItemClickListener(), promoManager.getPromoFeature(), promoPosition));
        if (promoPosition != -1 && promoManager.isHighlightAvailable()) {
            // Scrolling is posted so it runs after the current main-thread work, once the list has
            // taken the new adapter; it happens only when a promo row exists and highlighting is
            // available.
            getListView().post(new Runnable() {
                @Override
                public void run() {
                    getListView().smoothScrollToPosition(promoPosition);
                }
            });
        }
    }

    /**
     * Protection and archive states feed the settings view analytics event sent at the end of
     * onCreate.
     */
    @Keep
    private boolean isPinEnabled() {
        return ProtectionSettingsActivity.isPinEnabled(this);
    }

    @Keep
    private boolean isFingerPrintEnabled() {
        return ProtectionSettingsActivity.isFingerprintEnabled(this);
    }

    @Keep
    private boolean isArchiveEnabled() {
        return BaseSettingsActivity.isArchiveSettingEnabled(this);
    }

    /**
     * Refreshes the push, prefetch and image summaries; called on every resume.
     */
    protected void updateSummaries() {
        updatePushSummary();
        updatePrefetchSummary();
        updateImagesSummary();
    }

    /**
     * Starts the help intent only if some activity resolves it, otherwise shows a no-browser
     * message; the analytics event is sent in both cases.
     */
    private void openHelpLink(Preference preference) {
        Context context = getApplicationContext();
        if (PackageManagerUtil.from(getBaseContext())
                .resolveActivity(preference.getIntent())
                .withDefault(null)
                .get() == null) {
            AppReporter.from(context).createBuilder().setTextResource(R.string.no_browser_to_open_link).show();
        } else {
            startActivity(preference.getIntent());
        }
        MailAppDependencies.analytics(context).settingsHelpAction();
    }

    private void openPortalKit() {
        startActivity(new Intent(this, MailPortalActivity.class));
    }

    private void openProtectionSettings() {
        startActivity(new Intent(this, ProtectionSettingsActivity.class));
    }

    /**
     * Converts the permissions to platform names and requests them; the answer arrives in
     * onRequestPermissionsResult.
     */
    protected void requestContactsPermissions(List<Permission> permissions, RequestCode requestCode) {
        requestPermissions(Permission.permissionsToNames(this, permissions), requestCode.id());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pin validation opens protection settings only on success; the credential-save result
        // comes from the resolution started in saveCredentials.
        switch (RequestCode.from(requestCode)) {
            case VALIDATE_PIN_BEFORE_ENTER_SETTINGS:
                if (resultCode == RESULT_OK) {
                    openProtectionSettings();
                }
                break;
            case SAVE_SMART_LOCK_ACCOUNT:
                if(resultCode == RESULT_OK) {
                    Toast.makeText(this, "Credentials saved", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Canceled by user", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Order matters: promoManager is set before onListReady can need it, the XML is inflated
     * before any findPreference call, and bindings run before pruning, so listeners on removed
     * entries are simply dropped with them.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        promoManager = Locator.from(getApplicationContext()).locate(PromoManager.class);
        int preferencesResource = getPreferencesResource();
        addPreferencesFromResource(preferencesResource);
        bindAllPreferences();
        initGeneralPreferences();
        initFeaturePreferences();
        initInterfacePreferences();
        initExtraPreferences();
        removeSecurityPrefs();
        removePersonalDataPref();
        updateAccountSettingsPrefs();
        removeAuthTypeChangePref();
        updateSubscriptionsPref();
        removeScreenRotationPref();
        updateDarkThemePref();
        bindPortalKit();
        bindChangePassword();
        // Only the credentials API is added; the client is connected in onStart, so it is not
        // usable yet when this method returns.
        googleApiClient = new GoogleApiClient.Builder(this).addApi(Auth.CREDENTIALS_API).build();
        // The adapter reports readiness to this activity through onListReady, where the real
        // adapter is wrapped for highlighting.
        getListView().setAdapter(new SettingsListReadyNotifyAdapter(this));
        MailAppDependencies.analytics(getApplicationContext()).settingsView(isArchiveEnabled(), isPinEnabled(), isFingerPrintEnabled());
    }

    /**
     * Handles every request code: refreshes the address-book checkbox, then resets contacts sync
     * when both read and write are granted, or unchecks sync otherwise.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        updateAddressBookPrefState();
        if (Permission.READ_CONTACTS.isGranted(this) && Permission.WRITE_CONTACTS.isGranted(this)) {
            resetContactsAuthoritySync();
        } else {
            setAddressBookSyncChecked(false);
        }
    }

    /**
     * Clears profile data for the contacts provider authority once both contacts permissions are
     * granted.
     */
    private void resetContactsAuthoritySync() {
        CommonDataManager.getInstance(getApplicationContext()).clearProfileData(ContactsProvider.CONTACTS_AUTHORITY);
    }

    /**
     * Feature-dependent items are refreshed here rather than in onCreate, so flag or permission
     * changes made elsewhere show when the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateSummaries();
        updateFeaturePreference("folders", MailFeature.httpStandardFeature);
        updateFeaturePreference("my_documents", MailFeature.finesFeature);
        updateFeaturePreference("manage_subscriptions", MailFeature.manageSubscriptionFeature);
        updateFeaturePreference("filters", MailFeature.httpExtraFeature);
        updateFeaturePreference("name_and_avatar", MailFeature.httpCoreFeature);
        updateAddressBookPrefState();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A null key gives nothing to match, so it is ignored before the equals calls below.
        if (key == null) {
            return;
        }
        if (key.equals("addressbook_sync")) {
            updateContactsPermissions(sharedPreferences);
        } else if (key.equals("prefs_key_prefetch_attach")) {
            updatePrefetchSummary();
        } else if (key.equals("show_images_settings_pref")) {
            updateImagesSummary();
        } else if (key.equals("appcenter_log_level")) {
            updateLogLevel();
        } else if ("ru.pelraro.avatar_reload_period_override".equals(key)) {
            // Changing the avatar reload period override clears the image cache so new periods
            // apply to fresh loads.
            Locator.from(this).locate(ImageLoaderRepository.class).clearCache();
        } else if ("ru.pelraro.key_pref_push_poll_time_override".equals(key)) {
            // Changing the push poll time override clears all data held by CommonDataManager.
            CommonDataManager.getInstance(this).clearAll();
        } else if ("key_pref_dark_theme".equals(key)) {
            // Applying a new theme restarts the app's root screen in a fresh task, portal or slide
            // stack depending on whether the portal is enabled, so existing activities are rebuilt
            // with the theme.
            if ((new DarkThemeUtils(getApplicationContext())).isDarkThemeAvailable()) {
                DarkThemeUtils.applyTheme(this);
                MailAppDependencies.analytics(getApplicationContext()).sendDarkThemeAnalytic(getDarkThemeName(this));
                PortalManager portalManager = Locator.locate(this, PortalManager.class);
                Intent intent = new Intent();
                if (portalManager.isPortalEnabled()) {
                    intent.setClass(this, MailPortalActivity.class);
                } else {
                    intent.setClass(this, SlideStackActivity.class);
                }
                // CLEAR_TASK together with NEW_TASK removes the current task's activities, this
                // settings screen included, before the root screen starts.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    /**
     * Reads the sync flag, defaulting to the resource value, and collects the contacts permissions
     * that still need requesting; when enabled with nothing to request, or when disabled, it
     * resets contacts sync directly.
     */
    private void updateContactsPermissions(SharedPreferences sharedPreferences) {
        boolean isEnable = sharedPreferences.getBoolean("addressbook_sync", getResources().getBoolean(R.bool.prefs_addressbook_sync));
        List<Permission> permissions = new ArrayList<>();
        if (isEnable && Permission.WRITE_CONTACTS.shouldBeRequested(this)) {
            permissions.add(Permission.WRITE_CONTACTS);
        }
        if (isEnable && Permission.READ_CONTACTS.shouldBeRequested(this)) {
            permissions.add(Permission.READ_CONTACTS);
        }
        if (permissions.isEmpty()) {
            resetContactsSync();
        } else {
            requestContactsPermissions(permissions, RequestCode.GET_CONTACTS_PERMISSION);
        }
    }

    /**
     * Pairs with onStop so the credentials client is connected only while the screen is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        googleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        googleApiClient.disconnect();
    }

    /**
     * Click listener that asks whether to save a login with its password or the login alone; it
     * needs the client to be connected and otherwise shows a toast.
     */
    private class SaveToSmartLockListener implements Preference.OnPreferenceClickListener {
        private final String login;
        private final String password;

        private SaveToSmartLockListener(String login, String password) {
            this.login = login;
            this.password = password;
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            if (googleApiClient.isConnected()) {
                new AlertDialog.Builder(SettingsActivity.this)
                        .setTitle("Save to SmartLock")
                        .setMessage("Save account \"" + login + "\" to SmartLock?")
                        .setNeutralButton("With Pass", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getSettingsActivity().saveCredentials(login, password);
                            }
                        })
                        .setPositiveButton("Only login", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getSettingsActivity().saveCredentials(login, null);
                            }
                        })
                        .show();
            } else {
                Toast.makeText(SettingsActivity.this, "GoogleAliClient not connected yet", Toast.LENGTH_SHORT).show();
            }
            return true;
        }

        /**
         * Gives the dialog's inner listeners the outer activity so they can call saveCredentials.
         */
        final SettingsActivity getSettingsActivity() {
            return SettingsActivity.this;
        }
    }

    /**
     * Saves a credential for the login; a null password saves a login-only credential. Success
     * shows a toast, a resolvable failure opens the system resolution whose result returns to
     * onActivityResult, and other failures show a failure toast.
     */
    private void saveCredentials(String login, String password) {
        Credential credential = new Credential.Builder(login)
                .setPassword(password)
                .build();
        PendingResult<Status> waitForSaveResult = Auth.CredentialsApi.save(googleApiClient, credential);
        waitForSaveResult.setResultCallback(new ResultCallback<Result>() {
            @Override
            public void onResult(Result result) {
                Status status = result.getStatus();
                if (status.isSuccess()) {
                    Toast.makeText(SettingsActivity.this, "Credentials saved", Toast.LENGTH_SHORT).show();
                } else {
                    if (status.hasResolution()) {
                        try {
                            status.startResolutionForResult(SettingsActivity.this, RequestCode.SAVE_SMART_LOCK_ACCOUNT.id());
                        } catch (IntentSender.SendIntentException e) {
                            Toast.makeText(SettingsActivity.this, "Save failed", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(SettingsActivity.this, "Save failed", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Pairs a push token with the transport type it came from, so the copy dialog can name each
     * choice.
     */
    private static class PushToken {
        final String token;
        @NonNull
        final PushType pushType;

        public PushToken(String token, @NonNull PushType pushType) {
            this.token = token;
            this.pushType = pushType;
        }
    }

    /**
     * Deletes push tokens on a new thread, keeping those calls off the main thread; the handler on
     * the main looper brings the toast back to the UI thread.
     */
    private boolean startBackgroundTask(Preference preference) {
        final Handler uiHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> deletePushTokens(uiHandler)).start();

        return true;
    }

    private void showTokenInvalidated() {
        Toast.makeText(getApplicationContext(), "Push token invalidated", Toast.LENGTH_SHORT).show();
    }

    private void clearDependencies() {
        ShrinkDependencies.provideShrinkManager(getApplicationContext()).shrink();
    }

    /**
     * Runs on the background thread and asks every transport to delete its token, then posts the
     * confirmation toast to the main thread.
     */
    private void deletePushTokens(final Handler uiHandler) {
        PushComponent pushComponent = ((MailApplication) getApplication()).getPushComponent();

        for (PushMessagesTransport pmt : pushComponent.getPushMessagesTransports()) {
            pmt.getPushKitWrapper().deleteToken();
        }

        uiHandler.post(this::showTokenInvalidated);
    }

    /**
     * Runs clearDependencies after the configured shrink delay; the handler uses the current
     * thread's looper, the main one when called from the click listener.
     */
    private boolean restartApp(Preference preference) {
        final Handler uiHandler = new Handler();
        uiHandler.postDelayed(this::clearDependencies, getShrinkDelay(getApplicationContext()));

        return true;
    }
}
