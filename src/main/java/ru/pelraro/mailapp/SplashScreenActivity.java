/*
 * Splash activity that decides where the app goes at launch and then hands off to the mail screen.
 * onCreate registers a configuration listener, unless a saved state shows the launch action
 * already ran. When configuration loads, the listener sends PostResumeAccessEvent, which hides the
 * progress views and posts postResumeRunnable after a delay. That runnable calls
 * processLaunchAction, which picks one of several paths: restore-auth, access check, re-adding a
 * logged-out account, switching or adding an account, or proceeding with the current login.
 * Account-manager callbacks feed their results back into the same login flow. Every successful
 * path ends in startMainActivity, which finishes the splash, possibly after an interstitial gated
 * by the resumeReady handshake.
 */
package ru.pelraro.mailapp;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.my.tracker.MyTracker;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.AppSizeAnalyticsCommand;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.util.CurrentAccountUtils;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.data.cmd.database.ClearMailContentCmd;
import ru.pelraro.data.cmd.database.DatabaseCommandGroup;
import ru.pelraro.data.cmd.database.InterstitialAdvertisingContentInfo;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.deviceinfo.ClientInformation;
import ru.pelraro.deviceinfo.DeviceInfo;
import ru.pelraro.logic.analytics.NotificationAnalyticsManager;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ActionBuilder;
import ru.pelraro.logic.content.AuthAccess;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.SetAccountEvent;
import ru.pelraro.logic.content.impl.ActionBuilderImpl;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.navigation.restoreauth.ReturnParams;
import ru.pelraro.logic.sync.AccountManagerCallbackHandler;
import ru.pelraro.logic.sync.UpdateMailToMyselfShortcut;
import ru.pelraro.portal.PortalManager;
import ru.pelraro.ui.AccessActivity;
import ru.pelraro.ui.AccessFragment;
import ru.pelraro.ui.ErrorInAccountsDialog;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.fragments.mailbox.InterstitialsFragment;
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.portal.MailPortalActivity;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.util.SetUpGoogleMobileAds;
import ru.pelraro.util.analytics.Distributors;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.PushMessagesTransport;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.safeutils.WebViewUpdateDialogCreator;
import ru.pelraro.widget.AppWidgetHelper;

@LogConfig(logLevel = Level.D, logTag = "SplashScreenActivity")
public class SplashScreenActivity extends AccessActivity implements InterstitialsFragment.OnResumeAppListener, ErrorInAccountsDialog.Callback {

    private static final Log log = Log.getLog(SplashScreenActivity.class);

    /**
     * Preference key whose presence means the partner-build event has been sent; its stored value
     * is never read back.
     */
    private static final String DISTRIBUTOR_KEY = "distributor_key";
    /**
     * Bundle key that carries postResumeAccessed across recreation, so the launch action is not
     * repeated.
     */
    private static final String EXTRA_POST_RESUME_ACCESSED = "extra_post_resume_accessed";
    private static final String APP_FIRST_LAUNCH_KEY = "app_first_launch";
    private final static String DISTRIBUTOR_VALUE = "yes";
    private static final String TAG_NO_ACCOUNTS_DIALOG = "tag_no_accounts_dialog";
    private static final String APP_FIRST_USAGE_KEY = "app_first_usage";

    private DeviceInfo deviceInfo;
    private CommonDataManager commonDataManager;
    private AccountManagerWrapper accountManager;
    private InterstitialsFragment interstitialsFragment;
    /**
     * Main-thread handler used only to post and cancel postResumeRunnable.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept so onDestroy can unregister it. Stays null when the activity is restored after the
     * launch action ran.
     */
    private CheckLoadActualConfigurationListener configurationListener;

    /**
     * Login taken from the launch intent, lower-cased, or from a successful credentials update.
     * proceedWithLogin and updateAccountCredentials fall back to it.
     */
    private String currentLogin;
    /**
     * Set once processLaunchAction has run and saved in instance state. The logout re-add and the
     * add-account paths check it so that they are not started a second time.
     */
    private boolean postResumeAccessed;
    // If AccessManager onResume is called before InterstitialsOnApp onResume check
    private boolean resumeReady = false;

    /**
     * Registered only just before an interstitial is shown. It catches the moment the
     * InterstitialsFragment attaches.
     */
    private FragmentManager.FragmentLifecycleCallbacks fragmentCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context context) {
            super.onFragmentAttached(fm, f, context);

            // The null check makes only the first attached InterstitialsFragment count. The
            // callback also unregisters itself, so later attachments are ignored.
            if (interstitialsFragment == null && f instanceof InterstitialsFragment) {
                interstitialsFragment = (InterstitialsFragment) f;
                showInterstitialAds();
                getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(this);
            }
        }
    };

    /**
     * Posted from PostResumeAccessEvent after the retry delay. It runs the launch decision and
     * then marks it done.
     */
    private final Runnable postResumeRunnable = new Runnable() {
        @Override
        public void run() {
            processLaunchAction();
            postResumeAccessed = true;
        }
    };

    /**
     * Receives the result of updateAccountCredentials. Failure and network errors close the
     * splash, and success resumes the login flow with the returned login.
     */
    final AccountManagerCallback<Bundle> updateCredentialsCallback = new AccountManagerCallback<Bundle>() {
        @Override
        public void run(AccountManagerFuture<Bundle> future) {
            new AccountManagerCallbackHandler(future) {
                @Override
                public void onFailure() {
                    log.d("mUpdateCredentialsCallback onAuthFail()");
                    finish();
                }

                @Override
                public void onNetworkError() {
                    log.d("mUpdateCredentialsCallback onNetworkException()");
                    finish();
                }

                @Override
                public void onAccount(String login) {
                    log.d("mUpdateCredentialsCallback onSuccess");
                    // Stored before proceedWithLogin, because selectProfileByLogin matches
                    // profiles against currentLogin.
                    currentLogin = login;
                    proceedWithLogin();
                }
            };
        }
    };

    /**
     * Receives the result of every addAccount call made here.
     */
    final AccountManagerCallback<Bundle> addAccountCallback = new DelayedFolderReset(this);

    private void startAddAccount() {
        addAccount(null);
    }

    /**
     * A null params bundle starts a plain add-account flow. Passing this activity lets the account
     * manager launch its login screen from here.
     */
    private void addAccount(Bundle params) {
        accountManager.addAccount("com.my.mail", "ru.pelraro", null, params, this, addAccountCallback, null);
        // Zero animation resources suppress the transition to the login screen.
        overridePendingTransition(0, 0);
    }

    /**
     * Opens the add-account flow pre-filled with a known login and its service type, marked as an
     * existing account. The logout path uses it to sign the same user back in.
     */
    private void addAccountForLogin(final String login, final String emailServiceType) {
        final Bundle options = new Bundle();
        options.putString("add_account_login", login);
        options.putBoolean("is_login_existing_account", true);
        options.putString("EMAIL_SERVICE_TYPE", emailServiceType);
        accountManager.addAccount("com.my.mail", "ru.pelraro", null, options, this, addAccountCallback, null);
        overridePendingTransition(0, 0);
    }

    /**
     * Reads return parameters from the intent, reports them to analytics, then starts add-account
     * with them. If the intent yields no parameters, buildRestoreParams returns null and the flow
     * is a plain add-account.
     */
    private void startRestoreAuthFlow() {
        ReturnParams params = ReturnParams.fromIntent(getIntent());

        MailAppDependencies.analytics(this).sendRestoreAuthFlowAnalytic(ReturnParams.resolveName(params),
                ReturnParams.resolveIsRestore(params),
                ReturnParams.resolveHasAccounts(params)
        );
        addAccount(buildRestoreParams(params));
    }

    /**
     * Re-authenticates an account through the account manager. An empty or null login falls back
     * to currentLogin, so a call with "" and currentLogin "user" targets the account named "user".
     */
    private void updateAccountCredentials(final String login) {

        final Account account = new Account(TextUtils.isEmpty(login) ? currentLogin : login, "com.my.mail");
        final Bundle options = new Bundle();
        final Pattern loginPattern = ConfigurationRepository.getRepository(this).getConfiguration().getLoginPattern();
        // The wrapper writes into options, so the configured login pattern travels with the update
        // request.
        Authenticator.OAuthSuppressSetterGetter setterGetter = new Authenticator.OAuthSuppressSetterGetter(options);
        setterGetter.setPattern(loginPattern);

        accountManager.updateCredentials(account, "ru.pelraro", options, this, updateCredentialsCallback, null);
        overridePendingTransition(0, 0);
    }

    private void sendAppSizeAnalytics() {
        commonDataManager.executeCommandWithCallback(new AppSizeAnalyticsCommand(getApplicationContext()), null);
    }

    /**
     * Sends the partner-build event only once per install. After the first call the preference key
     * exists and later calls do nothing.
     */
    private void sendDistributors() {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (!preferences.contains(DISTRIBUTOR_KEY)) {
            storeDistributorKey(preferences);
        }
    }

    @Keep
    private Distributors.Distributor getFirstDistributor() {
        return Distributors.getDistributor(this);
    }

    /**
     * Writes the marker key before sending, so the event is not repeated on later launches even if
     * the send fails.
     */
    public void storeDistributorKey(SharedPreferences preferences) {
        preferences.edit().putString(DISTRIBUTOR_KEY, DISTRIBUTOR_VALUE).apply();
        MailAppDependencies.analytics(this).partnerBuildEvent("google", getFirstDistributor().toString());
    }

    /**
     * Clears the first-launch flag before reporting, which makes isFirstLaunch false from the next
     * check onward and keeps the install event to one send.
     */
    private void sendAppInstallAnalytics() {
        storeFirstLaunch(false);
        MailAppDependencies.analytics(this).appInstall(
                getAppVersion(),
                getPlatform(),
                getOsVersion(),
                getLanguage(),
                getDeviceName(),
                getRegion());
    }

    private void storeFirstLaunch(boolean booleanValue) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        settings.edit().putBoolean(APP_FIRST_LAUNCH_KEY, booleanValue).apply();
    }

    private void storeFirstUsage(Boolean booleanValue) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        settings.edit().putBoolean(APP_FIRST_USAGE_KEY, booleanValue).apply();
    }

    /**
     * A missing key counts as a first launch. Only sendAppInstallAnalytics writes false here.
     */
    public static boolean isFirstLaunch(@NonNull Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(APP_FIRST_LAUNCH_KEY, true);
    }

    /**
     * Copies the current avatar and snippet visibility (default true) into their "_last_value"
     * keys. It skips only when both copies already exist; if just one exists, both are rewritten
     * from the current values.
     */
    private void migrateAppearanceSettings() {
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        final boolean isAvatarVisibilityMigrated = settings.contains("prefs_key_appearance_avatar_last_value");
        final boolean isSnippetVisibilityMigrated = settings.contains("prefs_key_appearance_snippets_last_value");

        if (isSnippetVisibilityMigrated && isAvatarVisibilityMigrated) {
            return;
        }

        final boolean avatarVisibility = settings.getBoolean("prefs_key_appearance_avatar", true);
        settings.edit().putBoolean("prefs_key_appearance_avatar_last_value", avatarVisibility).apply();

        final boolean snippetVisibility = settings.getBoolean("prefs_key_appearance_snippets", true);
        settings.edit().putBoolean("prefs_key_appearance_snippets_last_value", snippetVisibility).apply();
    }

    /**
     * Sorts the stored profiles by their natural order and makes the first one that isValid the
     * current profile, then opens the main screen. If no profile is valid, nothing happens and the
     * splash stays.
     */
    private void setNextAccount() {
        List<MailboxProfile> accounts = commonDataManager.getMailboxProfiles();
        // Sorts the list returned by getMailboxProfiles in place.
        Collections.sort(accounts);
        log.d("setNextAccount() accounts after sort() + " + accounts);
        for (MailboxProfile next : accounts) {
            if (next.isValid(accountManager)) {
                commonDataManager.updateProfile(next);
                log.d("setNextAccount() setting next: " + next.getLogin());
                launchMainScreen();
                break;
            }
        }
    }

    /**
     * Wipes stored mail, caches, the current-account selection and every account-manager account,
     * in that order. When restartApp is true, a fresh splash is started and this one finishes. The
     * widget refresh and the push and data-manager unregistering still run after finish, in both
     * cases.
     */
    @Override
    public void onClearAppData(boolean restartApp) {
        clearMailContent();
        commonDataManager.clearAllCaches();
        refreshCurrentAccount();
        removeAllAccounts();
        if (restartApp) {
            restartSplash();
            finish();
        }
        AppWidgetHelper.updateWidgets(this);
        for (PushMessagesTransport transport : ((MailApplication) getApplicationContext()).getPushComponent()
                .getPushMessagesTransports()) {
            transport.unregister();
        }
        commonDataManager.unregisterAll();
    }

    /**
     * The normal route to the main screen, without the first-login extra.
     */
    private void launchMainScreen() {
        startMainActivity(false);
    }

    /**
     * Static entry point for code holding an add-account future, so it can reach the private
     * result handler.
     */
    public static void forwardAddAccountResult(SplashScreenActivity activity, AccountManagerFuture<Bundle> future) {
        activity.handleAddAccountResult(future);
    }

    /**
     * Opens the portal activity when the portal is enabled, otherwise the slide-stack activity. A
     * non-empty open_app_id extra is forwarded to either one.
     */
    private void startMainActivity(boolean isFirstLogin) {
        final String openAppId = getIntent().getStringExtra("open_app_id_extra");
        final Intent intent;
        if (Locator.locate(this, PortalManager.class).isPortalEnabled()) {
            intent = new Intent(this, MailPortalActivity.class);
            if (!TextUtils.isEmpty(openAppId)) {
                intent.putExtra("open_app_id_extra", openAppId);
            }
        } else {
            intent = new Intent(this, SlideStackActivity.class);
            if (!TextUtils.isEmpty(openAppId)) {
                intent.putExtra("open_app_id_extra", openAppId);
            }
        }
        // CLEAR_TOP reuses an existing instance of the target activity and removes activities
        // above it instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (isFirstLogin) {
            intent.putExtra("first_login", true);
        }
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // The splash always finishes after handing off, so Back from the main screen does not
        // return here.
        finish();
        // Stops the splash trace that onCreate started. The add-account path in
        // processLaunchAction also stops it.
        PerformanceMonitor.getInstance(getApplicationContext()).getSplashScreenTrace().stop();
    }

    /**
     * Matches by exact, case-sensitive equality between the account name and the profile login.
     */
    public static boolean isProfileAccount(MailboxProfile profile, Account account) {
        return SplashScreenActivity.accountMatchesProfile(profile, account);
    }

    /**
     * When interstitials are allowed, the lifecycle callback is registered before show, so the
     * fragment's attachment is not missed. Otherwise the main screen opens directly.
     */
    private void showInterstitialsOrProceed() {
        if (InterstitialsFragment.isInterstitialAllowed(this)) {
            getSupportFragmentManager().registerFragmentLifecycleCallbacks(fragmentCallbacks, false);
            InterstitialsFragment.show(this, new InterstitialAdvertisingContentInfo(AdLocation.withType(AdLocation.Type.SPLASH)), true);
        } else {
            launchMainScreen();
        }
    }

    /**
     * Reached only through onReturn once both resume signals have arrived. The event's action
     * opens the main screen.
     */
    private void runAuthPostResumeAccess() {
        sendAccessEvent(new AuthPostResumeAccessEvent(getAccessFragment()));
    }

    /**
     * Starts a new splash with CLEAR_TOP. onClearAppData uses it to rerun the whole launch
     * decision.
     */
    private void restartSplash() {
        final Intent intent = SplashScreenActivity.createIntent(this);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Relaunches the splash with the logout action and the login. processLaunchAction lower-cases
     * that login and, if it has not already run, opens add-account pre-filled with it.
     */
    public static void startLogoutActivity(Context context, final String accountLogin) {
        final Intent intent = SplashScreenActivity.createIntent(context);
        intent.putExtra("account_login", accountLogin);
        intent.setAction("ru.pelraro.mailapp.ACTION_LOGOUT");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Marks the interstitial side as ready before telling the fragment the app resumed, so a
     * following onReturn call can proceed.
     */
    private void showInterstitialAds() {
        resumeReady = true;
        interstitialsFragment.onAppResumed();
    }

    private void clearMailContent() {
        ClearMailContentCmd clearMailContentCmd = new ClearMailContentCmd(getApplication(), null);
        DatabaseCommandGroup.of(clearMailContentCmd)
                .execute(Locator.locate(this, RequestArbiter.class));
    }

    /**
     * Requests removal of every account with no callback, so the loop does not wait for any
     * removal to finish.
     */
    private void removeAllAccounts() {
        final List<Account> withAllAccounts = Arrays.asList(accountManager.getAccounts());

        for (Account account : withAllAccounts) {
            accountManager.removeAccount(account, null, null);
        }
    }

    @Keep
    private String getAppVersion() {
        return deviceInfo.getAppVersion();
    }

    @Keep
    private String getPlatform() {
        return deviceInfo.getOs();
    }

    @Keep
    private String getOsVersion() {
        return deviceInfo.getOsVersion();
    }

    @Keep
    private String getLanguage() {
        return deviceInfo.getLanguage();
    }

    @Keep
    private String getDeviceName() {
        return DeviceInfo.getDeviceName();
    }

    @Keep
    private String getRegion() {
        return deviceInfo.getCountry();
    }

    private void refreshCurrentAccount() {
        CurrentAccountUtils.resetCurrentAccount(this);
    }

    /**
     * True when any account-manager account satisfies MailboxProfileAccountPredicate built for the
     * profile.
     */
    private boolean hasAccountForProfile(final MailboxProfile profile, AccountManagerWrapper accountManager) {
        return CollectionUtils.exists(Arrays.asList(accountManager.getAccounts()), new MailboxProfileAccountPredicate(profile));
    }

    /**
     * Left empty, so the splash does not apply the dark theme that the base activity would.
     */
    @Override
    protected void applyDarkTheme() {
    }

    /**
     * Starts the splash trace before super.onCreate, so the trace also covers base-class setup.
     */
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        PerformanceMonitor.getInstance(getApplicationContext()).getSplashScreenTrace().start();
        log.d("SplashScreenActivity onCreate");
        super.onCreate(savedInstanceState);

        setContentView(com.my.mail.R.layout.splash_screen);

        commonDataManager = CommonDataManager.getInstance(getApplicationContext());

        accountManager = Authenticator.getAccountManagerWrapper(this);
        // A fresh start has no saved state and reads false. A recreation after the launch action
        // ran reads true and skips the configuration listener, so processLaunchAction is not
        // triggered again.
        postResumeAccessed = savedInstanceState != null && savedInstanceState.getBoolean(EXTRA_POST_RESUME_ACCESSED);
        if (!postResumeAccessed) {
            configurationListener = new CheckLoadActualConfigurationListener(this);
            InitConfigurationRepoManager.getInstance(getApplicationContext()).addListener(configurationListener);
        }
        commonDataManager.executeCommandWithCallback(new UpdateMailToMyselfShortcut(this), null);

        deviceInfo = ClientInformation.getInstance(this).getDeviceInfo();

        if (BuildVariantHelper.isTestBuild() || BuildVariantHelper.isQaBuild()) {
            hideCorpInscription();
        }

        // Ad setup follows the current configuration's ads flag, read at creation time.
        final boolean adsEnabled = ConfigurationRepository.getRepository(this).getConfiguration().isAdsEnabled();
        SetUpGoogleMobileAds.configure(getApplicationContext(), adsEnabled);

        // Handles a deeplink in the launch intent here, and in any intent delivered later through
        // onNewIntent.
        handleDeeplink(getIntent());

        migrateAppearanceSettings();
    }

    /**
     * Cancels a pending postResumeRunnable, so processLaunchAction does not run on a destroyed
     * activity. It also unregisters the configuration listener if one was added.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(postResumeRunnable);
        if (configurationListener != null) {
            InitConfigurationRepoManager.getInstance(getApplicationContext()).removeListener(configurationListener);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleDeeplink(intent);
    }

    /**
     * Tries the universal-link parser first and falls back to the tracker library's deeplink
     * extraction. If neither yields a link, nothing is handled.
     */
    private void handleDeeplink(Intent intent) {
        Uri uri = getUniversalLinkManager().parse(intent);
        if (uri != null) {
            log.d("Universal link returned: " + uri);
            getDeeplinkInteractor().handle(uri);
        } else {
            String link = MyTracker.handleDeeplink(intent);
            if (link != null) {
                log.d("MyTracker.handleDeeplink returned: " + link);
                uri = Uri.parse(link);
                getDeeplinkInteractor().handle(uri);
            }
        }
    }

    /**
     * Reports app size on a first launch or after an upgrade. The install event and the
     * notification first-usage flag are sent only on a first launch.
     */
    @Override
    protected void onPostCreate(Bundle sSavedInstanceState) {
        super.onPostCreate(sSavedInstanceState);
        log.d("SplashScreenActivity finish onPostCreate");

        // Example: on a fresh install the flag reads true, so size and install analytics are sent
        // and sendAppInstallAnalytics stores false. On the next plain launch both checks are false
        // and nothing is sent.
        boolean firstUsage = isFirstLaunch(this);
        storeFirstUsage(firstUsage);
        if (firstUsage || isAppUpgraded(this)) {
            sendAppSizeAnalytics();
            if (firstUsage) {
                Locator.from(this).locate(NotificationAnalyticsManager.class).setFirstUsage(true);
                sendAppInstallAnalytics();
            }
        }
    }

    /**
     * Reads the upgrade flag kept by the application object; it is protected so subclasses can
     * override it.
     */
    protected boolean isAppUpgraded(@NonNull Context context) {
        return ((MailApplication) context.getApplicationContext()).getAppUpgraded();
    }

    /**
     * Runs after a successful add-account. It reads the current profile's login and opens the main
     * screen with the first-login extra when the account is not marked unauthorized. Otherwise it
     * asks for credentials again.
     */
    private void checkAccountAuthorization() {
        String login = commonDataManager.getMailboxContext().getProfile().getLogin();
        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(getApplicationContext());
        log.d("is Account deleted = " + MailboxProfile.isAccountDeleted(accountManager, login));
        // Assumes the current profile is non-null here; getProfile().getLogin() above would throw
        // if it were null.
        if (!isUnauthorized(login)) {
            startMainActivity(true);
        } else {
            updateAccountCredentials(login);
        }
    }

    /**
     * Persists postResumeAccessed, so the check in onCreate can tell a recreation from a fresh
     * launch.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(EXTRA_POST_RESUME_ACCESSED, postResumeAccessed);
    }

    /**
     * True when any stored profile is valid and also has a matching account-manager account. The
     * list may include the current profile itself.
     */
    private boolean hasMoreValidProfiles() {
        final List<MailboxProfile> profiles = commonDataManager.getMailboxProfiles();
        Collections.sort(profiles);
        log.d("hasMoreValidProfiles() after sort=" + profiles);
        for (MailboxProfile profile : profiles) {
            AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(getApplication());
            if (profile.isValid(this.accountManager) && hasAccountForProfile(profile, accountManager)) {
                return true;
            }
        }
        return false;
    }

    private void hideCorpInscription() {
        View view = findViewById(com.my.mail.R.id.corp_inscription);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * One side of a two-signal handshake with the interstitial: whichever of onReturn and
     * showInterstitialAds comes first only sets resumeReady. A later onReturn, directly or through
     * onAccessResume, runs the authorized post-resume access, provided the activity can still be
     * shown.
     */
    @Override
    public void onReturn() {
        if (resumeReady) {
            if (canShowActivity(this)) {
                runAuthPostResumeAccess();
            }
        } else {
            resumeReady = true;
        }
    }

    /**
     * Forwards to onReturn only when one signal has already set resumeReady. Before that it does
     * nothing beyond the base behaviour.
     */
    @Override
    public void onAccessResume() {
        super.onAccessResume();
        if (resumeReady) {
            onReturn();
        }
    }

    private boolean hasCurrentProfile() {
        return commonDataManager.getMailboxContext().getProfile() != null;
    }

    /**
     * Only the extra's presence is checked here; ReturnParams.fromIntent parses it later.
     */
    private boolean hasProxyAuthRestoreParams() {
        return getIntent().hasExtra("proxy_auth_restore_params");
    }

    /**
     * An account counts as unauthorized only when its user data holds exactly the unauthorized
     * marker. Missing user data, including null, means authorized.
     */
    private boolean isUnauthorized(String login) {
        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(getApplication());
        return "value_unauthorized".equals(accountManager.getUserData(new Account(login, "com.my.mail"), "key_unauthorized"));
    }

    /**
     * Converts return parameters into login-activity options, or returns null so addAccount starts
     * a plain flow.
     */
    @Nullable
    private Bundle buildRestoreParams(ReturnParams params) {
        if (params != null) {
            final Bundle options = new Bundle();
            params.appendParamsToStartLoginActivity(options);
            return options;
        } else {
            return null;
        }
    }

    private static boolean accountMatchesProfile(MailboxProfile profile, Account account) {
        return account.name.equals(profile.getLogin());
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, SplashScreenActivity.class);
    }

    /**
     * The success path does not use the returned account name. It rechecks authorization through
     * the current profile instead. Failure and network errors finish the splash.
     */
    private void handleAddAccountResult(AccountManagerFuture<Bundle> future) {
        new AccountManagerCallbackHandler(future) {
            @Override
            public void onFailure() {
                log.d("mAddAc\u0441ountCallback onAuthFail()");
                finish();
            }

            @Override
            public void onNetworkError() {
                log.d("mAddAc\u0441ountCallback onNetworkException()");
                finish();
            }

            @Override
            public void onAccount(String account) {
                log.d("mAddAc\u0441ountCallback onSuccess()");
                checkAccountAuthorization();
            }
        };
    }

    /**
     * Example: currentLogin "user" with no profile of that login leads to a credentials update for
     * "user". A null currentLogin, or a login that matches a profile, goes on to the interstitial
     * or the main screen.
     */
    private void proceedWithLogin() {
        if (currentLogin != null && !selectProfileByLogin()) {
            updateAccountCredentials(currentLogin);
        } else {
            showInterstitialsOrProceed();
        }
    }

    /**
     * Makes the first profile whose login equals currentLogin exactly the current profile. It
     * returns false when none match, which proceedWithLogin treats as needing credentials.
     */
    private boolean selectProfileByLogin() {
        for (MailboxProfile profile : commonDataManager.getMailboxProfiles()) {
            if (profile.getLogin().equals(currentLogin)) {
                commonDataManager.updateProfile(profile);
                return true;
            }
        }
        return false;
    }

    /**
     * The central launch decision, run once from postResumeRunnable. If any stored account is
     * missing from the account manager, it shows the error dialog and stops. Otherwise the first
     * matching case wins: restore-auth extras, then the check_access action, then the logout
     * action (only if not yet run), then the current or next profile.
     */
    private void processLaunchAction() {
        final String accountLogin = getIntent().getStringExtra("account_login");
        // Only a non-null extra replaces currentLogin, so a login set earlier by a credentials
        // callback survives when the intent has none.
        if (accountLogin != null) {
            // Convert to lower case
            currentLogin = accountLogin.toLowerCase();
        }

        log.d("Using extra login: " + currentLogin);
        log.d("Sending distributors...");
        sendDistributors();
        if (!commonDataManager.areAllAccountsInAccountManager()) {
            log.d("Not all accounts are synced with AccountManager. Showing ErrorInAccountsDialog...");
            // commitAllowingStateLoss lets the dialog be added even if the state was already saved
            // when the delayed runnable fires.
            getSupportFragmentManager().beginTransaction().add(new ErrorInAccountsDialog(), TAG_NO_ACCOUNTS_DIALOG).commitAllowingStateLoss();
        } else {
            MailboxProfile profile = commonDataManager.getMailboxContext().getProfile();
            log.d("Using profile " + profile);
            log.d("Using action " + getIntent().getAction());
            if (hasProxyAuthRestoreParams()) {
                startRestoreAuthFlow();
            } else if (TextUtils.equals("check_access", getIntent().getAction())) {
                sendAccessEvent(new CheckAccessEvent(getAccessFragment(), getIntent().getStringExtra("account_login")));
            } else if ("ru.pelraro.mailapp.ACTION_LOGOUT".equals(getIntent().getAction()) && !postResumeAccessed) {
                final String emailServiceType = getIntent().getStringExtra("EMAIL_SERVICE_TYPE");
                log.d(String.format("Requesting account add with login: %s, and service type %s", currentLogin, emailServiceType));
                addAccountForLogin(currentLogin, emailServiceType);
            } else {
                // With a current profile that is unauthorized, the code moves to another valid
                // profile if one exists, or else shows the switch-account prompt for this profile.
                // An authorized profile initializes the WebView and continues with its login.
                if (hasCurrentProfile()) {
                    if (isUnauthorized(profile.getLogin())) {
                        log.d("Profile exists but not authorized");
                        if (hasMoreValidProfiles()) {
                            log.d("Setting next account...");
                            setNextAccount();
                        } else {
                            log.d("No more valid accounts. Switching to next account...");
                            startSetAccount(new SwitchAccountEvent(this, profile));
                        }
                    } else {
                        log.d("Profile exists and authorized. Loading accounts...");
                        // A RuntimeException from WebView setup only shows the update dialog.
                        // proceedWithLogin still runs afterwards.
                        try {
                            commonDataManager.initWebView();
                        } catch (RuntimeException e) {
                            log.e("Web view init error on post post resume", e);
                            showWebViewUpdateDialog();
                        }
                        proceedWithLogin();
                    }
                } else if (hasMoreValidProfiles()) {
                    log.d("Profile not exists but others are. Switching to next...");
                    setNextAccount();
                } else if (!postResumeAccessed) {
                    log.d("No accounts exists at all. Requesting next account...");
                    startAddAccount();
                    PerformanceMonitor.getInstance(getApplicationContext()).getSplashScreenTrace().stop();
                }
            }
        }
    }

    private void showWebViewUpdateDialog() {
        Locator.from(this)
                .locate(WebViewUpdateDialogCreator.class)
                .show(this);
    }

    /**
     * Holds the activity weakly so the listener cannot keep a destroyed activity alive. It
     * unregisters itself after delivering to a live activity; onDestroy also removes it.
     */
    private static class CheckLoadActualConfigurationListener implements InitConfigurationRepoManager.LoadActualConfigurationListener {
        private final WeakReference<SplashScreenActivity> activityRef;

        private CheckLoadActualConfigurationListener(SplashScreenActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * The event is sent only to a live activity that is not finishing. In that case the
         * listener removes itself, so configuration reloads do not trigger it again.
         */
        @Override
        public void onActualConfigurationLoaded() {
            SplashScreenActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.sendAccessEvent(new PostResumeAccessEvent(activity.getAccessFragment()));
                InitConfigurationRepoManager.getInstance(activity.getApplicationContext()).removeListener(this);
            }
        }
    }

    /**
     * Prompt shown when the current profile is unauthorized and no other valid profile exists.
     * Cancel starts a fresh add-account flow, and sign-in re-authenticates the event's login.
     */
    private static class SwitchAccountEvent extends SetAccountEvent<SplashScreenActivity> {

        private static final long serialVersionUID = -8353169265988414299L;

        public SwitchAccountEvent(SplashScreenActivity activity, MailboxProfile previousProfile) {
            super(activity, activity, previousProfile);
        }

        @Override
        public void onCancelButtonClick() {
            getActivity().startAddAccount();
        }

        @Override
        public void onSignInButtonClick() {
            getActivity().updateAccountCredentials(getLogin());
        }
    }

    /**
     * Base for events that run one action through the access fragment. access builds an
     * ActionBuilderImpl from the data manager and callback holder, runs the subclass's action,
     * then marks the event complete.
     */
    private static abstract class AbstractPostResumeEvent extends FragmentAccessEvent<AccessFragment, EmptyCallHandler> {

        private static final long serialVersionUID = 8837108892653391093L;

        protected AbstractPostResumeEvent(AccessFragment fragment) {
            super(fragment);
        }

        @NonNull
        protected abstract ActionBuilder.AccessAction getAction(final AccessFragment fragment);

        @Override
        public boolean onCancelled() {
            return false;
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            AccessFragment fragment = getOwnerOrThrow();
            prepareBuilder(holder, getDataManagerOrThrow())
                    .doAction(getAction(fragment));
            // Runs after doAction returns. If the action throws AccessibilityException, the event
            // is not marked complete here.
            onEventComplete();
        }

        /**
         * Subclasses override this to adjust the builder. PostResumeAccessEvent, for example,
         * drops the authorized-access check.
         */
        protected ActionBuilderImpl<?> prepareBuilder(AccessCallBackHolder holder, CommonDataManager mngr) {
            return new ActionBuilderImpl<>(mngr.getApplicationContext(), mngr)
                    .withAccessCallBack(holder);
        }

        @NonNull
        @Override
        protected EmptyCallHandler getCallHandler(@NonNull AccessFragment owner) {
            return new EmptyCallHandler();
        }
    }

    /**
     * Event sent once both resume signals are in. It uses the base builder unchanged, so unlike
     * PostResumeAccessEvent it keeps the authorized-access check, then opens the main screen.
     */
    static class AuthPostResumeAccessEvent extends AbstractPostResumeEvent {

        private static final long serialVersionUID = 6950053165241164469L;

        protected AuthPostResumeAccessEvent(AccessFragment fragment) {
            super(fragment);
        }

        /**
         * Casts the fragment's host to the splash and requires it to be non-null before launching.
         */
        public static void runAuthAccess(AccessFragment fragment) throws AccessibilityException {
            SplashScreenActivity activity = (SplashScreenActivity) fragment.getActivity();
            Objects.requireNonNull(activity);
            activity.launchMainScreen();
        }

        @NonNull
        @Override
        protected ActionBuilder.AccessAction getAction(final AccessFragment fragment) {
            return new ActionBuilder.AccessAction() {
                @Override
                public void run() throws AccessibilityException {
                    AuthPostResumeAccessEvent.runAuthAccess(fragment);
                }
            };
        }

        @Override
        public boolean onCancelled() {
            return false;
        }
    }

    /**
     * Event sent when configuration has loaded. It turns off the authorized-access check, hides
     * the splash progress views and schedules the launch decision after the retry delay.
     */
    static class PostResumeAccessEvent extends AbstractPostResumeEvent {

        private static final long serialVersionUID = 6950053165241164469L;

        protected PostResumeAccessEvent(AccessFragment fragment) {
            super(fragment);
        }

        @Override
        protected ActionBuilderImpl<?> prepareBuilder(AccessCallBackHolder holder, CommonDataManager mngr) {
            return super.prepareBuilder(holder, mngr).withoutAuthorizedAccessCheck();
        }

        public static void runAccess(PostResumeAccessEvent event, final AccessFragment fragment) throws AccessibilityException {
            event.hideSplashViewsAndDelay(fragment);
        }

        @NonNull
        @Override
        protected ActionBuilder.AccessAction getAction(final AccessFragment fragment) {
            return new ActionBuilder.AccessAction() {
                @Override
                public void run() throws AccessibilityException {
                    PostResumeAccessEvent.runAccess(PostResumeAccessEvent.this, fragment);
                }
            };
        }

        @Override
        public boolean onCancelled() {
            return false;
        }

        private void hideView(Activity activity, int viewId) {
            View view = activity.findViewById(viewId);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }

        private void hideSplashViewsAndDelay(AccessFragment fragment) throws AccessibilityException {
            SplashScreenActivity activity = (SplashScreenActivity) fragment.getActivity();
            Objects.requireNonNull(activity);
            hideView(activity, com.my.mail.R.id.progress_bar);
            hideView(activity, com.my.mail.R.id.textView);

            // The delay comes from BaseSettingsActivity.getRetryDelay. onDestroy removes this
            // posted runnable if the activity dies first.
            activity.handler.postDelayed(activity.postResumeRunnable, BaseSettingsActivity.getRetryDelay(activity));
        }
    }

    /**
     * Handles the check_access launch action. It checks authorization for the login from the
     * intent extra and opens the main screen.
     */
    private static class CheckAccessEvent extends FragmentAccessEvent<AccessFragment, EmptyCallHandler> {
        private static final long serialVersionUID = 4238563688110774995L;
        private final String mLogin;

        protected CheckAccessEvent(AccessFragment fragment, String login) {
            super(fragment);
            mLogin = login;
        }

        /**
         * Builds a throwaway mailbox context for mLogin instead of using the current profile.
         * launchMainScreen runs only if checkAuthorized returns without throwing.
         */
        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            @SuppressWarnings("deprecation")
            BaseMailboxContext mailboxContext = new BaseMailboxContext(new MailboxProfile(mLogin));
            new AuthAccess(getAppContextOrThrow(), mailboxContext).checkAuthorized();
            ((SplashScreenActivity) getOwnerOrThrow().getActivity()).launchMainScreen();
            onEventComplete();
        }

        @NonNull
        @Override
        protected EmptyCallHandler getCallHandler(@NonNull AccessFragment owner) {
            return new EmptyCallHandler();
        }
    }
}
