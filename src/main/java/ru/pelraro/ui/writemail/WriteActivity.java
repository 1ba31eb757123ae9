/*
 * Hosts the mail compose screen. onCreate checks that a WebView exists and sets up the layout,
 * toolbar and status bar. On a fresh start it also runs an access check that adds the compose
 * fragment to fragment_container once account access passes. Snackbar, tab, date and back
 * callbacks are passed to the fragment in that container and skipped while it is absent. Static
 * helpers build launch intents that open each screen as its own document task, and putOpenedFrom
 * stores the launch source that the new fragment later receives. An interstitial ad is shown on
 * create and consulted again when the app resumes after it.
 */
package ru.pelraro.ui.writemail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.cmd.database.InterstitialAdvertisingContentInfo;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.deeplink.InternalDeeplinkNavigation;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.ui.AccessFragment;
import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.fragments.mailbox.InterstitialsFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ThemeConfigToolbarConfigurationCreator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerFactory;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.util.WebViewUtils;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "WriteActivity")
@AndroidEntryPoint
public class WriteActivity extends Hilt_WriteActivity implements InterstitialsFragment.OnResumeAppListener, NewMailFragment.OnSendCompleteListener, DateTimePickerDialog.DateTimePickerObserver, SnackbarUpdater, ToolbarManagerResolver {

    private final static Log LOG = Log.getLog(WriteActivity.class);
    /**
     * Set in setupToolbar during onCreate and returned by getToolbarManager, so it is null before
     * then and when onCreate exits early without WebView.
     */
    private ToolbarManager toolbarManager;

    /**
     * NEW_DOCUMENT together with MULTIPLE_TASK makes every launch start a new task instead of
     * reusing an open one, so several compose screens can exist side by side.
     */
    private static void applyIntentFlags(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
    }

    /**
     * Stores the enum constant's name, which getOpenedFrom turns back into the enum; a null
     * argument fails here on name().
     */
    public static void putOpenedFrom(Intent intent, WayToOpenNewEmail wayToOpenNewEmail) {
        intent.putExtra("opened_from_extra", wayToOpenNewEmail.name());
    }

    /**
     * Null when the intent has no such extra; the value goes unchanged to the new fragment.
     */
    @Nullable
    private String getCloudFilesTag() {
        return getIntent().getStringExtra("cloud_files_tag_extra");
    }

    /**
     * Falls back to OTHER when the intent is null, the extra is missing or empty, or
     * WayToOpenNewEmail.from yields null for the stored name.
     */
    @NonNull
    private WayToOpenNewEmail getOpenedFrom() {
        final Intent intent = getIntent();
        WayToOpenNewEmail wayToOpenNewEmail = WayToOpenNewEmail.OTHER;
        if (intent != null) {
            String openedFrom = intent.getStringExtra("opened_from_extra");
            if (!TextUtils.isEmpty(openedFrom)) {
                WayToOpenNewEmail wayToOpen = WayToOpenNewEmail.from(openedFrom);
                if (wayToOpen != null) {
                    wayToOpenNewEmail = wayToOpen;
                }
            }
        }
        return wayToOpenNewEmail;
    }

    /**
     * Null while nothing has been added to the container yet, for example before the access check
     * has completed.
     */
    private NewMailFragment getNewMailFragment() {
        return (NewMailFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private void applyStatusBarConfig() {
        StatusBarConfigurator.configure(this);
    }

    /**
     * Must run after setContentView, because it looks up the toolbar and shadow views in the
     * inflated layout.
     */
    private void setupToolbar() {
        CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ThemeConfigToolbarConfigurationCreator toolbarConfigurationCreator =
                new ThemeConfigToolbarConfigurationCreator(getApplicationContext());
        // The theme configuration decides the back icon and whether the shadow under the action
        // bar is visible.
        final ThemeToolbarConfiguration toolbarConfiguration = toolbarConfigurationCreator.createConfiguration();
        final ToolbarManagerFactory toolbarManagerFactory = new ToolbarManagerFactory();
        toolbarManager = toolbarManagerFactory.createSupportToolbarManager(this, toolbarConfiguration, toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was called with the
        // toolbar above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0.0f);
        getSupportActionBar().setHomeAsUpIndicator(toolbarConfiguration.getBackIcon());
        findViewById(R.id.action_bar_shadow).setVisibility(toolbarConfiguration.getVisibleShadowVisibility());
    }

    public static Intent createIntentForActionRes(@NonNull Context context, @StringRes int actionRes) {
        // Resolves the string resource to an action name and delegates, so both entry points get
        // the same flags.
        return createIntentForAction(context, context.getString(actionRes));
    }

    public static Intent createIntentForClass(@NonNull Context context, @NonNull Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        applyIntentFlags(intent);
        return intent;
    }

    /**
     * The Navigator found through the context's Locator builds the base intent; the document flags
     * are added on top of whatever flags it sets.
     */
    public static Intent createIntentForAction(@NonNull Context context, @NonNull String action) {
        Navigator navigator = Locator.from(context).locate(Navigator.class);

        Intent intent = navigator.createIntent(action);
        applyIntentFlags(intent);
        return intent;
    }

    @Keep
    private String getSendMessageType() {
        NewMailFragment newMailFragment = getNewMailFragment();
        return newMailFragment != null ? newMailFragment.getSendMessageType().getAnalyticsName() : "unknown";
    }

    @Override
    public void onSnackbarStateChanged(@NonNull SnackbarParams oldParams, @NonNull SnackbarParams newParams) {
        NewMailFragment currentFragment = getNewMailFragment();
        if (currentFragment != null) {
            currentFragment.onSnackbarStateChanged(oldParams, newParams);
        }
    }

    @Override
    public void onTabSelected(String tabTag) {
        NewMailFragment currentFragment = getNewMailFragment();
        if (currentFragment != null) {
            currentFragment.onTabSelected(tabTag);
        }
    }

    @Override
    public void onTabReselected(String tabTag) {
        NewMailFragment currentFragment = getNewMailFragment();
        if (currentFragment != null) {
            currentFragment.onTabReselected(tabTag);
        }
    }

    @Override
    public boolean showSnackbar(@NotNull SnackbarParams params) {
        NewMailFragment currentFragment = getNewMailFragment();
        return (currentFragment != null) && currentFragment.showSnackbar(params);

    }

    @Override
    public void onReturn() {
        finish();
    }

    /**
     * The fragment receives the launch source and the cloud files tag read from this activity's
     * intent.
     */
    protected NewMailFragment createFragment(@NonNull WayToOpenNewEmail wayToOpenNewEmail) {
        return NewMailFragment.newInstance(wayToOpenNewEmail, getCloudFilesTag());
    }

    @Override
    public ToolbarManager getToolbarManager() {
        return toolbarManager;
    }

    /**
     * The activity stays open only if the interstitial fragment is attached and reports that it
     * showed; in every other case the screen closes.
     */
    @Override
    public void onResumeAppAfterInterstitial() {
        InterstitialsFragment interstitialsFragment =
                (InterstitialsFragment) findFragmentByTag("INTERSTITIAL");
        if (interstitialsFragment != null && interstitialsFragment.isAdded()) {
            if (!interstitialsFragment.showIfReady()) {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void startRequestPermissions(List<Permission> permissions) {
        // Every permission list is requested under the same request code, whatever permissions it
        // holds.
        requestPermissionsFor(permissions, RequestCode.GET_EXTERNAL_STORAGE_PERMISSION);
    }

    @Override
    public void queueSnackbar(@NonNull SnackbarParams params) {
        NewMailFragment currentFragment = getNewMailFragment();
        if (currentFragment != null) {
            currentFragment.queueSnackbar(params);
        }
    }

    @Override
    public void onBackPressed() {
        // The compose fragment gets the first chance to handle back; default handling runs when it
        // returns false or is not attached.
        NewMailFragment newMailFragment = getNewMailFragment();
        if (newMailFragment != null && newMailFragment.isAdded()) {
            if (!newMailFragment.onBackPressed()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a WebView, the user is sent to the NO_WEBVIEW deeplink and the method returns
        // before any layout or toolbar is set up.
        if (!WebViewUtils.isWebViewAvailable()) {
            getDeeplinkInteractor().navigate(InternalDeeplinkNavigation.NO_WEBVIEW);
            finish();
            return;
        }
        getWindow().setBackgroundDrawableResource(R.color.window_background);
        setContentView(R.layout.activity_write_message);
        setupToolbar();
        applyStatusBarConfig();
        // Only on a fresh start; after recreation the fragment manager restores the existing
        // compose fragment, so adding another one would duplicate it.
        if (savedInstanceState == null) {
            AccessFragment fragment = getAccessFragment();
            fragment.getAccessProcessor().processAccess(new CheckAccessEvent(fragment));
        }
        // The interstitial is configured for the SEND ad location and shown on every create,
        // including recreation.
        InterstitialAdvertisingContentInfo contentInfo = new InterstitialAdvertisingContentInfo(AdLocation.withType(AdLocation.Type.SEND));
        InterstitialsFragment.show(this, contentInfo, false);
        // getSendMessageType may report "unknown" here if the access check has not added the
        // fragment yet.
        MailAppDependencies.analytics(this).editMessageViewInfo(hasSmartReplyExtras(), isPushLaunch(), isLaunchFromPushSmartReplyChoice(),
                hasSmartReplyStage(), isDefaultSmartReply(), getSendMessageType());
    }

    /**
     * Access event owned by the activity's AccessFragment; on success it creates the compose
     * fragment and adds it to the container.
     */
    private static class CheckAccessEvent extends FragmentAccessEvent<AccessFragment, EmptyCallHandler> {

        private static final long serialVersionUID = 4707381100629329795L;

        protected CheckAccessEvent(AccessFragment ownerFragment) {
            super(ownerFragment);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            // If the account check throws AccessibilityException, the rest is skipped, so the
            // fragment is added only after access passes.
            getDataManagerOrThrow().checkAccountAccess();
            // The owner fragment must be attached to a WriteActivity, or this cast fails.
            WriteActivity writeActivity = (WriteActivity) getOwnerOrThrow().getActivity();
            NewMailFragment newMailFragment = writeActivity.createFragment(writeActivity.getOpenedFrom());
            writeActivity.getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, newMailFragment, "write_fragment")
                    .commitAllowingStateLoss();
            // Runs the add right away, so getNewMailFragment can find the fragment before the
            // event is marked complete.
            writeActivity.getSupportFragmentManager().executePendingTransactions();
            onEventComplete();
        }

        @NonNull
        @Override
        protected EmptyCallHandler getCallHandler(@NonNull AccessFragment ownerFragment) {
            // Uses an empty call handler, so the event gets no extra result handling.
            return new EmptyCallHandler();
        }

    }

    @Override
    public void onFolderLoginCancelled(MailBoxFolder folder) {
        // Cancelling the folder login closes the compose screen.
        finish();
    }

    @Override
    public void onDateTimeSelected(Date startDate, Date selectedDate, String tabName) {
        NewMailFragment currentFragment = getNewMailFragment();
        if (currentFragment != null) {
            currentFragment.onDateTimeSelected(startDate, selectedDate, tabName);
        }
    }
}
