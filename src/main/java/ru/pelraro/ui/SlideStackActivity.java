/*
 * The main mail-list screen. onCreate builds the toolbar, the theme toolbar animator, the snackbar
 * host, the backdrop and the drawers, in an order where later pieces read fields set by earlier
 * ones. Between onResume and onPause the activity listens to the data manager for logout, account,
 * folder and profile changes. The ActionBarConfiguration value (STANDARD or META_THREADS) decides
 * what back and home do and which navigation icon shows, and it survives recreation through the
 * saved state. Folder changes go through selectFolder, and each resume queues two access events
 * that may add the privacy-agreement and outdated-mails dialogs.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.bridelio.android.view.web.MailWebView;

import dagger.hilt.android.AndroidEntryPoint;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import prefs.ToolbarPreferences;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.deeplink.DeeplinkObserver;
import ru.pelraro.logic.appupdates.AppUpdateFlowListener;
import ru.pelraro.logic.appupdates.AppUpdateFlowType;
import ru.pelraro.logic.appupdates.BaseAppUpdateManager;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxProfileResourceObserver;
import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.DefaultDataManagerImpl;
import ru.pelraro.logic.design.Background;
import ru.pelraro.logic.design.DesignManager;
import ru.pelraro.logic.design.ThemeLoaderListener;
import ru.pelraro.logic.design.ThemeManager;
import ru.pelraro.logic.design.theme.ThemeImageView;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.march.viewmodel.ViewModelObtainer;
import ru.pelraro.permissions.PermissionHost;
import ru.pelraro.portal.app.adapter.di.Portal;
import ru.pelraro.portal.app.adapter.routing.RoutedFrom;
import ru.pelraro.portal.kit.backdrop.BackDropDelegate;
import ru.pelraro.portal.kit.single.SingleMailAppActivity;
import ru.pelraro.portal.kit.theme.ThemeBean;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarParamsProvider;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.snackbar.SnackbarUpdaterImpl;
import ru.pelraro.ui.auth.universal.vkidbindpromo.implementations.EmailBinderPromoDelegate;
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.EmailBinder;
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindPromo;
import ru.pelraro.ui.bottomsheet.BottomDrawerFragment;
import ru.pelraro.ui.bottomsheet.StatusBarIconManager;
import ru.pelraro.ui.bottomsheet.StatusBarIconManagerImpl;
import ru.pelraro.ui.bottomsheet.StatusBarIconManagerResolver;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.dialogs.OperationOnOutdatedSendingMailsDialog;
import ru.pelraro.ui.dialogs.PrivacyAgreementChangedDialog;
import ru.pelraro.ui.fragments.mailbox.AccountsDrawer;
import ru.pelraro.ui.fragments.mailbox.BaseReplyMenuFragment;
import ru.pelraro.ui.fragments.mailbox.BottomLineReplyMessageMenuFragment;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.MailsAbstractFragment;
import ru.pelraro.ui.fragments.mailbox.MailsFragment;
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;
import ru.pelraro.ui.fragments.mailbox.ReplyMessageMenuFragment;
import ru.pelraro.ui.fragments.mailbox.ToolbarConfigurationResolver;
import ru.pelraro.ui.fragments.mailbox.newactions.NewActionsDrawer;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorialProvider;
import ru.pelraro.ui.fragments.view.RelativeLayoutPosition;
import ru.pelraro.ui.fragments.view.statusbar.SlideStackStatusBar;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerFactory;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarResolver;
import ru.pelraro.ui.fragments.view.toolbar.bottom.BottomToolBar;
import ru.pelraro.ui.fragments.view.toolbar.bottom.HideableViewsIdProvider;
import ru.pelraro.ui.fragments.view.toolbar.theme.SlideStackToolbarConfigurationCreator;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarAnimator;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.ui.navigation.CompositeDrawerNavigator;
import ru.pelraro.ui.navigation.DrawerDelegate;
import ru.pelraro.ui.navigation.NavigationDrawerDelegate;
import ru.pelraro.ui.navigation.NavigationDrawerManager;
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.animation.ToolBarAnimatorImpl;
import ru.pelraro.util.LicenseAgreementManager;
import ru.pelraro.util.MyTrackerUtils;
import ru.pelraro.util.SnackbarParamsProviderImpl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.relocation.AccountRelocationManagerImpl;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.SystemUtils;
import ru.pelraro.utils.analytics.SessionTracker;

/**
 * The activity implements many callback interfaces, so fragments, drawers and the data manager
 * reach it through those types rather than through this class.
 */
@LogConfig(logLevel = Level.D, logTag = "SlideStackActivity")
@AndroidEntryPoint
public class SlideStackActivity extends Hilt_SlideStackActivity implements
        AccountSelectionListener,
        FoldersFragmentListener,
        OnMailItemSelectedListener,
        EditModeTutorialResolver,
        NavDrawerResolver,
        BottomDrawerResolver,
        SetTagInterface,
        MailWebView.ActionModeListener,
        BaseReplyMenuFragment.ReplyMenuInterface,
        DataManager.LogoutLastAccountListener,
        DataManager.AccountsChangeListener,
        SnackbarUpdater,
        DataManager.OnFolderNotExistsListener,
        SnackBarUpdaterHolder,
        ToolbarManagerResolver,
        NavigationIconSetter,
        FadeListener,
        BackDropDelegateResolver,
        CoordinatorLayoutResolver,
        ToolbarResolver,
        ThemeLoaderListener,
        ToolbarConfigurationResolver,
        DataManager.LogoutAccountAsyncListener,
        StatusBarIconManagerResolver,
        AccountCanceledListener,
        VKIDBindPromo.EmailBinderHolder {

    /**
     * Static so the nested static PrivacyAgreementEvent can log through it without holding the
     * activity.
     */
    private static final Log log = Log.getLog(SlideStackActivity.class);

    private CompositeDrawerNavigator drawerNavigator;
    /**
     * Starts as STANDARD and only handleIntentSetup switches it to META_THREADS. It is written to
     * the saved state in onSaveInstanceState and read back in onCreate.
     */
    private ActionBarConfiguration actionBarConfiguration = ActionBarConfiguration.STANDARD;
    private ToolbarManager toolbarManager;
    private CustomToolbar toolbar;
    /**
     * Created lazily by getToolBarAnimator and replaced when action mode starts or finishes, so it
     * drives either the action mode bar or the toolbar layout.
     */
    private ToolBarAnimator toolBarAnimator;
    private ToolBarAnimator.InnerScrollListenerDelegate innerScrollListenerDelegate;
    /**
     * Set once, in onBottomBarAttached, and null before that. getSnackbarUpdater and
     * getMailsAbstractFragment return the activity's own updater or null until it is set.
     */
    private MailsFragment mailsFragment;
    private SnackbarUpdaterImpl snackbarUpdater;
    private ActivityTutorialDelegate tutorialDelegate;
    /**
     * Non-null only in two-pane mode, that is on a tablet whose resources set has_two_panes.
     * getToolbarHeight then adds its extra height.
     */
    @Nullable
    private SlideStackTabletLandscapeDelegate tabletLandscapeDelegate;
    private FadeDelegate fadeDelegate;
    private DesignManager designManager;
    /**
     * Weak reference to this activity seen as a ThemeLoaderListener. It is handed to every theme
     * load and reload, so the theme manager does not keep the activity alive.
     */
    private WeakReference<ThemeLoaderListener> themeLoaderListenerRef;
    private CoordinatorLayout coordinatorLayout;
    private ThemeToolbarConfiguration themeToolbarConfiguration;
    private ThemeToolbarAnimator themeToolbarAnimator;
    private BackDropDelegateImpl backDropDelegate;
    private Background background;
    private StatusBarIconManagerImpl statusBarIconManager;
    private PermissionHost permissionHost;
    private EmailBinderPromoDelegate emailBinderPromoDelegate;
    private SnackbarParamsProvider snackbarParamsProvider;

    /**
     * Stays null unless the app update config is enabled. It is set to null again in onDestroy.
     */
    @Nullable
    private AppUpdateFlowListener appUpdateFlowListener;
    private BaseAppUpdateManager appUpdateManager;

    private NavigationDrawerDelegate navigationDrawerDelegate;
    /**
     * setDrawerEnabled and lockDrawer/unlockDrawer write these two flags. openDrawer needs them to
     * be true and false respectively, and updateDrawer closes an open drawer otherwise.
     */
    private boolean drawerEnabled = true;
    private boolean drawerLocked;

    /**
     * Reloads the theme whenever a mailbox profile changes. It is registered in onResume and
     * unregistered in onPause, so changes made while the screen is paused do not reach it.
     */
    private final MailboxProfileResourceObserver profileResourceObserver = new MailboxProfileResourceObserver() {

        @Override
        public void onChanged() {
            super.onChanged();
            loadTheme();
        }
    };

    /**
     * Both deeplink observers are added in onCreate only when the portal is disabled, but
     * onDestroy removes them in every case.
     */
    private final DeeplinkObserver myTrackerDeeplinkObserver = SlideStackStaticDeeplinkObserver.INSTANCE;
    private final DeeplinkObserver accountDeeplinkObserver = new SlideStackDeeplinkObserver(this);


    /**
     * Access event run through the access fragment. It checks the license agreement and either
     * shows the changed-agreement dialog or syncs newsletter consent per profile. It is a static
     * nested class, so it reaches the activity only through its owner fragment.
     */
    static class PrivacyAgreementEvent extends FragmentAccessEvent<AccessFragment, EmptyCallHandler> {
        private static final long serialVersionUID = -52246621814243799L;

        PrivacyAgreementEvent(AccessFragment owner) {
            super(owner);
        }

        /**
         * For each profile: a profile that is not logged in is only logged; a logged-in profile
         * whose mailbox is not available gets its newsletter agreement sent, and on success
         * becomes visible. A separate check, run for every profile, activates profiles that are
         * synced but inactive.
         */
        private void syncNewsletterAgreements(AccessCallBackHolder accessCallBackHolder,
                                              final CommonDataManager commonDataManager) throws
                AccessibilityException {
            for (MailboxProfile profile : commonDataManager.getMailboxProfiles()) {
                final String profileLogin = profile.getLogin();
                if (!commonDataManager.isProfileLoggedIn(profile)) {
                    log.w("Profile with login = " + profileLogin + " is invalid or not supported receive newsletters feature");
                } else if (!commonDataManager.isMailboxAvailable(profileLogin)) {
                    // The third argument passes whether the profile is available. The callback
                    // only fills in a listener, which the data manager invokes when the request
                    // ends.
                    commonDataManager.getPersonalDataProcessingManager().agreeReceiveNewsletters(accessCallBackHolder,
                            profileLogin,
                            commonDataManager.isProfileAvailable(profileLogin),
                            new DataManager.Callback<DataManager.AgreeReceiveNewslettersListener>() {

                                @Override
                                public void handle(DataManager.Call<DataManager.AgreeReceiveNewslettersListener> listenerCall) {
                                    listenerCall.call(new DataManager.AgreeReceiveNewslettersListener() {

                                        @Override
                                        public void onSuccess() {
                                            commonDataManager.setAccountVisible(
                                                    profileLogin, true);
                                        }

                                        // An error leaves the account's visibility as it was, and
                                        // nothing is retried here.
                                        @Override
                                        public void onError() {

                                        }
                                    });
                                }
                            });
                }
                // This check runs for every profile, including ones skipped above as not logged
                // in.
                if (commonDataManager.isProfileSynced(profile) &&
                        !commonDataManager.isProfileActive(profileLogin)) {
                    commonDataManager.setContextActive(new BaseMailboxContext(profile), true);
                }
            }
            // The relocation check runs once, after all profiles are processed.
            AccountRelocationManagerImpl.from(commonDataManager.getApplicationContext()).checkRelocation();
        }

        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            // Nothing happens without an agreement. With an actual agreement the profiles are
            // refreshed and the dialog is shown. With a non-actual one, newsletter consents are
            // synced instead.
            LicenseAgreementManager licenseAgreementManager = LicenseAgreementManager.from(getAppContextOrThrow());
            CommonDataManager commonDataManager = getDataManagerOrThrow();
            if (licenseAgreementManager.hasAgreement()) {
                if (licenseAgreementManager.isAgreementActual()) {
                    commonDataManager.refreshProfiles();
                    // sendStartupEvents runs on every resume, so this tag lookup keeps a second
                    // copy of the dialog from being added while one is already present.
                    if (getOwnerOrThrow().getParentFragmentManager().
                            findFragmentByTag("privacy_agreement_changed") == null) {
                        PrivacyAgreementChangedDialog privacyAgreementChangedDialog =
                                PrivacyAgreementChangedDialog.newInstance(
                                        licenseAgreementManager.isPartnerNewslettersChecked(),
                                        licenseAgreementManager.isAgreementShown());
                        // commitAllowingStateLoss lets the transaction go through even after the
                        // state is saved. The dialog can then be lost on recreation, but the next
                        // resume adds it again.
                        getOwnerOrThrow().getParentFragmentManager()
                                .beginTransaction()
                                .add(privacyAgreementChangedDialog, "privacy_agreement_changed")
                                .commitAllowingStateLoss();
                        MailAppDependencies.analytics(getAppContextOrThrow()).onAgreementPromptDialogShown();
                    }

                } else {
                    syncNewsletterAgreements(accessCallBackHolder, commonDataManager);
                }
            }
            // Reached on every path that does not throw, including when no agreement exists.
            onEventComplete();
        }

        /**
         * The event needs no result handling, so it uses an empty handler.
         */
        @NonNull
        @Override
        protected EmptyCallHandler getCallHandler(@NonNull AccessFragment owner) {
            return new EmptyCallHandler();
        }
    }

    /**
     * Access event that loads the stored send parameters and shows a dialog with their count when
     * the list is not empty. The same tag check as above keeps duplicates out.
     */
    private static class DetectOutdatedSendingMailsEvent extends FragmentAccessEvent<AccessFragment, EmptyCallHandler> {
        private static final long serialVersionUID = -5522404488829486892L;

        DetectOutdatedSendingMailsEvent(AccessFragment owner) {
            super(owner);
        }

        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            // The result is delivered on the main thread, and only on success. A failed load shows
            // nothing.
            getDataManagerOrThrow().getSendMessageParamsFuture().observe(Schedulers.mainThread(), new SuccessObserver<List<SendMessagePersistParamsImpl>>() {

                @Override
                public void onDone(List<SendMessagePersistParamsImpl> result) {
                    // An empty list means no outgoing mails are pending, so no dialog is shown.
                    if (!result.isEmpty()) {
                        // The owner is read again when the result arrives because the fragment may
                        // have gone by then. A null owner drops the result.
                        Fragment owner = getOwner();
                        if (owner != null && owner.getFragmentManager()
                                .findFragmentByTag("outdated_mails_dialog") == null) {
                            owner.getFragmentManager()
                                    .beginTransaction()
                                    .add(OperationOnOutdatedSendingMailsDialog.newInstance(result.size()),
                                            "outdated_mails_dialog").commitAllowingStateLoss();
                            MailAppDependencies.analytics(owner.getContext())
                                    .outdateSendingConfirmationView();
                        }
                    }
                }
            });
            // Called right after subscribing, not when the result arrives. The event is therefore
            // complete before the dialog decision is made.
            onEventComplete();

        }

        @NonNull
        @Override
        protected EmptyCallHandler getCallHandler(@NonNull AccessFragment owner) {
            return new EmptyCallHandler();
        }
    }

    /**
     * Called from onResume. It is skipped while finishing, so a screen that has already called
     * finish queues no events or consent dialog.
     */
    private void sendStartupEvents() {
        if (!isFinishing()) {
            sendAccessEvent(new PrivacyAgreementEvent(getAccessFragment()));
            sendAccessEvent(new DetectOutdatedSendingMailsEvent(getAccessFragment()));
            getDataManager().showConsentDialogIfNeeded("SlideStackActivity", getSupportFragmentManager());
        }
    }

    /**
     * Every folder switch goes through here, so the toolbar animator is refreshed and the toolbar
     * shown after each change. Folder 0 is what goBackToInbox selects.
     */
    private void selectFolder(long folderId) {
        getDataManager().setFolderId(folderId);
        refreshToolBarAnimator();
    }

    private ActivityTutorialDelegate createTutorialDelegate() {
        return new ActivityTutorialDelegate(this);
    }

    private SlideStackTabletLandscapeDelegate createTabletLandscapeDelegate() {
        return new SlideStackTabletLandscapeDelegate(this);
    }

    /**
     * isSelectable picks the animated view: true animates the action mode bar, false the toolbar
     * layout. Both are animated inside the same container with the settings toolbar offset.
     */
    private ToolBarAnimator createToolBarAnimator(boolean isSelectable) {
        int navigationViewId = isSelectable ? com.vk.qr.R.id.action_mode_bar : com.my.mail.R.id.toolbar_layout;
        return ToolBarAnimatorImpl.create(findViewById(com.vk.qr.R.id.container),
                findViewById(navigationViewId), BaseSettingsActivity.getToolbarOffset(this));
    }

    @Nullable
    private String getOpenAppId() {
        return getIntent().getStringExtra("open_app_id_extra");
    }

    private Configuration getConfiguration() {
        return ConfigurationRepository.getRepository(getApplicationContext()).getConfiguration();
    }

    private Long getCurrentFolderId() {
        return getDataManager().getCurrentFolderId();
    }

    /**
     * Snackbars go through the mails fragment once it is attached. Until then they go through the
     * activity's own MailSnackbarUpdaterImpl on the coordinator layout.
     */
    private SnackbarUpdater getSnackbarUpdater() {
        return mailsFragment == null ? snackbarUpdater : mailsFragment;
    }

    private boolean hasOpenMail() {
        return getMailViewFragment() != null;
    }

    private void setupNavigation() {
        drawerNavigator.setUp();
    }

    private void configureStatusBar() {
        StatusBarConfigurator.configure(this, SlideStackStatusBar.INSTANCE);
    }

    /**
     * The logo animates only on a fresh start that did not come from a meta-thread intent. The
     * portal-theme flag needs both portal mode and a selected theme. The last flag is true unless
     * compact toolbar mode is on.
     */
    private void setupThemeToolbarAnimator(ThemeManager themeManager, boolean isTwoPaneMode, Bundle savedInstanceState) {
        ThemeImageView themeBackground = (ThemeImageView) findViewById(com.my.mail.R.id.theme_background);
        boolean canAnimateLogo = savedInstanceState == null && !getIntent().hasExtra("extra_meta_thread_folder");
        themeToolbarAnimator = new ThemeToolbarAnimator(this,
                statusBarIconManager,
                themeToolbarConfiguration,
                themeBackground,
                getSupportActionBar(),
                toolbarManager,
                canAnimateLogo,
                isTwoPaneMode,
                navigationDrawerDelegate,
                themeManager.getTheme(),
                getPortalManager().isPortalEnabled() && themeManager.isThemeSelected(),
                !ToolbarPreferences.from(getApplicationContext()).isCompactMode());
    }

    /**
     * Must run before setupThemeToolbarAnimator and before the backdrop is created, since both
     * read toolbar, toolbarManager and themeToolbarConfiguration. Long titles are cut in the
     * middle.
     */
    private void setupToolbar() {
        toolbar = (CustomToolbar) findViewById(com.my.mail.R.id.toolbar);
        setSupportActionBar(toolbar);
        themeToolbarConfiguration = new SlideStackToolbarConfigurationCreator(getApplicationContext()).create();
        toolbarManager = new ToolbarManagerFactory().createSupportToolbarManager(this, themeToolbarConfiguration, toolbar);
        toolbar.getTitleView().setEllipsize(TextUtils.TruncateAt.MIDDLE);
        View shadow = findViewById(com.my.mail.R.id.toolbar_shadow);
        shadow.setVisibility(themeToolbarConfiguration.getVisibleShadowVisibility());
    }

    /**
     * When an update is available, the update flow starts at once. After a download, the reinstall
     * snackbar is offered only for the FLEXIBLE_ACCEPT flow type; other types show nothing here.
     */
    private void createAppUpdateListener() {
        appUpdateFlowListener = new AppUpdateFlowListener() {
            @Override
            public void onUpdateAvailable() {
                appUpdateManager.startFlow(SlideStackActivity.this);
            }

            @Override
            public void onUpdateDownloaded(AppUpdateFlowType flowType) {
                if (flowType == AppUpdateFlowType.FLEXIBLE_ACCEPT) {
                    showAppUpdateSnackbar();
                }
            }
        };
    }

    private boolean isPlusOneOrGooglePay(RequestCode reqCode) {
        return reqCode == RequestCode.PLUS_ONE || reqCode == RequestCode.GOOGLE_PAY;
    }

    private boolean isMetaThreadIntent(@NonNull Intent intent) {
        // Meta-thread intents are recognised by their action string alone, compared with a string
        // resource.
        return getString(com.my.mail.R.string.action_open_meta_thread_folder).equals(intent.getAction());
    }

    /**
     * Returns false when the data manager, its mailbox context or the profile is null. Otherwise
     * it returns the threads setting stored for that profile.
     */
    private boolean isThreadPreferenceEnabled() {
        Context context = getApplicationContext();
        MailboxProfile profile = null;
        CommonDataManager dataManager = CommonDataManager.getInstance(context);
        boolean isProfileNull = true;

        if (dataManager != null) {
            MailboxContext mailboxContext = dataManager.getMailboxContext();
            if (mailboxContext != null) {
                profile = mailboxContext.getProfile();
                isProfileNull = profile == null;
            }
        }
        return !isProfileNull && ThreadPreferenceActivity.isThreadsEnabled(context, profile);
    }

    static void handlePortalDeeplink(Uri data) {
        Uri uri = data.buildUpon()
                .scheme("portal")
                .build();
        Portal.router().navigate(uri, new RoutedFrom("deeplink", true));
    }

    static void handleDeeplink(SlideStackActivity activity, Uri data) {
        // The universal link manager maps the link to a navigation URI. A link it cannot resolve
        // (null) is ignored.
        Uri navUri = activity.getUniversalLinkManager().resolve(data);
        if (navUri != null) {
            Portal.router().navigate(navUri, new RoutedFrom("deeplink", true));
        }
    }

    /**
     * Opens a single mini-app screen when the extra holds a non-empty id other than "MailApp".
     * Inside onCreate this happens only on a fresh start. onNewIntent passes null, so every new
     * intent carrying an id opens it.
     */
    private void openAppFromExtra(@Nullable Bundle savedInstanceState) {
        String appId = getOpenAppId();
        boolean hasAppId = !TextUtils.isEmpty(appId);
        boolean shouldOpenApp = !Objects.equals(appId, "MailApp");
        if (hasAppId && shouldOpenApp && savedInstanceState == null) {
            startActivity(SingleMailAppActivity.createIntent(this, appId));
        }
    }

    /**
     * Plus-one and Google Pay results reach the mails fragment whatever the result code, but only
     * once it is attached. Beyond that, only a RESULT_OK for SET_CHILDBOX_PASS_SUCCESS shows a
     * success snackbar; every other code is ignored.
     */
    private void handleRequestResult(RequestCode reqCode, int resultCode, Intent data) {
        if (isPlusOneOrGooglePay(reqCode)) {
            if (mailsFragment != null) {
                mailsFragment.onRequestResult(reqCode, resultCode, data);
            }
        }

        if (resultCode != RESULT_OK) {
            return;
        }

        switch (reqCode) {
            case SET_CHILDBOX_PASS_SUCCESS:
                showSnackbar(snackbarParamsProvider.createSuccessParams());
                break;
        }
    }

    /**
     * Resets the mode to STANDARD and refreshes the list's edit-mode UI. configureActionBar does
     * not touch the navigation icon.
     */
    private void resetActionBar() {
        actionBarConfiguration = ActionBarConfiguration.STANDARD;
        actionBarConfiguration.configureActionBar(this);
    }

    /**
     * On resume the META_THREADS mode is kept while the current folder is a meta folder. Any other
     * folder resets it to STANDARD.
     */
    private void updateActionBarIfNeeded() {
        boolean fromMeta = ContextualMailBoxFolder.isMetaFolder(getCurrentFolderId());
        if (!fromMeta) {
            resetActionBar();
        }
    }

    private void restoreActionBarConfiguration(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Overwrites the field initialiser only when a saved state exists.
            actionBarConfiguration = (ActionBarConfiguration) savedInstanceState.getSerializable("extra_action_bar_configuration");
        }
    }

    /**
     * Does nothing on a fresh start. The backdrop icon state is restored only when no drawer is
     * open, so an open drawer keeps its own icon state.
     */
    private void restoreThemeState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }

        themeToolbarAnimator.restoreState(savedInstanceState);

        if (!navigationDrawerDelegate.hasOpenedDrawer()) {
            statusBarIconManager.setIconState("backdrop", savedInstanceState.getBoolean("backdrop_tag"));
        }
    }

    /**
     * The snackbar stays for 7000 ms. Its button first records the click and then starts the
     * reinstall.
     */
    private void showAppUpdateSnackbar() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appUpdateManager.onReinstallClicked();
                appUpdateManager.startReinstall();
            }
        };

        showSnackbar(new SnackbarParams()
                .setMessage(getString(com.my.mail.R.string.reinstall_app_snackbar_text))
                .setAction(getString(com.my.mail.R.string.reinstall_app_button_text), onClickListener)
                .setDuration(7000)
        );
    }

    /**
     * Reloads with the current background (DEFAULT from onCreate) and the weak listener. It is
     * called on resume, on profile changes, and after a logout or callback that keeps the screen
     * open.
     */
    private void loadTheme() {
        designManager.getThemeManager().reload(background, themeLoaderListenerRef);
    }

    public static boolean hasTwoPanes(Resources res) {
        return res.getBoolean(com.my.mail.R.bool.has_two_panes);
    }

    /**
     * getDataManager() must return a DefaultDataManagerImpl, or the cast throws. When no profile
     * is available to switch to, the activity closes.
     */
    private void selectFirstAccountOrFinish() {
        // The cast assumes the concrete data manager. The profile to switch to is looked up
        // relative to the profile currently in the mailbox context.
        DefaultDataManagerImpl profileManager = (DefaultDataManagerImpl) getDataManager();
        MailboxProfile switchProfile = profileManager.findOtherProfile(profileManager.getMailboxContext().getProfile());
        if (switchProfile != null) {
            log.d("Setting account = " + switchProfile);
            getDataManager().updateProfile(switchProfile);
        } else {
            finish();
        }
    }

    /**
     * The backdrop must be attached to the animator before restoreThemeState and the first theme
     * load, which then runs with the background set in onCreate.
     */
    private void applyThemeState(ThemeManager themeManager, Bundle savedInstanceState) {
        themeToolbarAnimator.setBackDropDelegate(backDropDelegate);
        restoreThemeState(savedInstanceState);
        themeManager.load(background, themeLoaderListenerRef);
    }

    @Override
    public void onFadeShow() {
        fadeDelegate.showFade();
    }

    @Override
    protected boolean isTwoPanelCapable() {
        return true;
    }

    @Override
    protected boolean isHeaderAcceptable(@NotNull HeaderInfo headerInfo) {
        // On top of the base checks, a header is accepted only if it belongs to the current
        // account and folder and the list already has its RecyclerView.
        return super.isHeaderAcceptable(headerInfo) && isHeaderForCurrentAccount(headerInfo) && getMailsFragment().getRecyclerView() != null;
    }

    @Override
    public void onSnackbarStateChanged(@NonNull SnackbarParams params, @NonNull SnackbarParams mailSnackbarParams) {
        getSnackbarUpdater().onSnackbarStateChanged(params, mailSnackbarParams);
    }

    @NonNull
    @Override
    public EmailBinder getEmailBinder() {
        return emailBinderPromoDelegate;
    }

    @Override
    public void resetActionBarOnEvent() {
        resetActionBar();
    }

    @NotNull
    @Override
    public StatusBarIconManager getStatusBarIconManager() {
        return statusBarIconManager;
    }

    @Override
    public void toggleBottomDrawer(Boolean withAnimation) {
        // Acts on whichever bottom drawer is current. With no drawer shown, nothing happens.
        BottomDrawerFragment drawer = navigationDrawerDelegate.getCurrentDrawer();
        if (drawer != null) {

            if (withAnimation) {
                drawer.toggleAnimated();
            } else {
                drawer.toggleWithoutAnimation();
            }
        }
    }

    public void onMailListUpdated() {
        if (getMailViewFragment() != null) {
            getMailViewFragment().refreshHeader();
        }
    }

    public boolean isInMailView() {
        return isMailViewShown();
    }

    @Override
    public void onAccountDeactivated(@NonNull MailboxProfile mailboxProfile) {
        resetActionBar();
    }

    @Override
    public void showActionsDrawer() {
        if (!navigationDrawerDelegate.isActionsDrawerShown()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .addToBackStack("actions_drawer")
                    .add(
                            com.my.mail.R.id.bottom_sheet_container,
                            new NewActionsDrawer(),
                            "actions_drawer"
                    ).commitAllowingStateLoss();
        }
    }

    @Override
    public void onEditModeChanged(boolean enabled) {
        super.onEditModeChanged(enabled);

        setInteractionEnabled(!enabled);

        MailViewFragment mailViewFragment = getMailViewFragment();
        if (mailViewFragment != null && enabled) {
            mailViewFragment.finishWebActionMode();
        }

        HeaderInfo headerInfo = getHeaderInfo();
        // False when there is no header, so the reply menu then treats the folder as not the
        // outbox.
        boolean isOutboxFolder = headerInfo != null && ContextualMailBoxFolder.isOutbox(headerInfo.getFolderId());

        ReplyMenuPresenter replyMenuPresenter = getReplyMenuPresenter();
        if (replyMenuPresenter != null) {
            replyMenuPresenter.onEditModeChanged(enabled, isOutboxFolder);
        }

        if (enabled) {
            // The toolbar is forced visible only when entering edit mode; leaving it leaves the
            // toolbar as it is.
            getToolBarAnimator().setVisible(true, hasOpenMail());
        }

        backDropDelegate.onEditModeChanged(enabled);
        getSupportActionBar().invalidateOptionsMenu();
    }

    @Override
    public boolean showSnackbar(@NotNull SnackbarParams params) {
        return getSnackbarUpdater().showSnackbar(params);
    }

    @Override
    public void showAccountDrawer() {
        if (!navigationDrawerDelegate.isAccountDrawerShown()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .addToBackStack("account_drawer")
                    .add(
                            com.my.mail.R.id.bottom_sheet_container,
                            new AccountsDrawer(),
                            "account_drawer"
                    )
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onResultReceived(RequestCode reqCode, int resultCode, Intent data) {
        // The activity's handling runs before the base class sees the result.
        handleRequestResult(reqCode, resultCode, data);
        super.onResultReceived(reqCode, resultCode, data);
    }

    public void onSwipeAccountChanged(MailboxProfile virtualAccount) {
        // Switches account like onAccountSelected but does not refresh the toolbar animator
        // afterwards.
        log.d("On account changed from swipe = " + virtualAccount);
        startSetAccount(new SwitchAccountEvent(this, this, this, virtualAccount));
    }

    @Override
    public EditModeTutorialProvider getEditModeTutorialProvider() {
        return tutorialDelegate;
    }

    @Override
    public int getToolbarHeight(boolean isActionMode) {
        if (tabletLandscapeDelegate != null) {
            return super.getToolbarHeight(isActionMode) + tabletLandscapeDelegate.getExtraHeight();
        }
        return super.getToolbarHeight(isActionMode);
    }

    @Override
    public ToolbarManager getToolbarManager() {
        return toolbarManager;
    }

    @Override
    public void hideReplyMenu() {
        ReplyMenuPresenter replyMenuPresenter = getReplyMenuPresenter();
        if (replyMenuPresenter != null) {
            replyMenuPresenter.hide();
        }
    }

    @Override
    public void onBottomBarAttached() {
        if (mailsFragment == null) {
            mailsFragment = getMailsFragment();
            BottomToolBar bottomToolBar = mailsFragment.getBottomToolBar();
            if (bottomToolBar != null) {
                backDropDelegate.setBottomToolBar(bottomToolBar);
            }
        }

        super.onBottomBarAttached();
    }

    @Override
    public DrawerDelegate getDrawerDelegate() {
        return navigationDrawerDelegate;
    }

    @Override
    public void showBottomDrawer() {
        BottomDrawerFragment drawer = navigationDrawerDelegate.getAccountsDrawer();
        if (drawer != null) {
            drawer.toggleAnimated();
        }
    }

    @Override
    public void onFadeHide() {
        fadeDelegate.hideFade();
    }

    @Override
    public ToolBarAnimator getToolBarAnimator() {
        // Built on first use for the toolbar layout. Action mode callbacks replace it later.
        if (toolBarAnimator == null) {
            toolBarAnimator = createToolBarAnimator(false);
        }
        return toolBarAnimator;
    }

    @Override
    protected void handleIntentSetup() throws AccessibilityException {
        if (isMetaThreadIntent(getIntent())) {
            MailsFragment mailsFragment = getMailsFragment();
            mailsFragment.replaceHideableViews(HideableViewsIdProvider.ReplacingHideableViewVariant.FROM_INBOX_TO_META_THREAD);
            long folderId = getIntent().getLongExtra("extra_meta_thread_folder", 0);
            actionBarConfiguration = ActionBarConfiguration.META_THREADS;
            selectFolder(folderId);
            actionBarConfiguration.configureActionBar(this);
            setIntent(new Intent(this, SlideStackActivity.class));
        } else {
            super.handleIntentSetup();
        }
    }

    @Override
    public void setNavigationIcon(@Nullable Drawable drawable) {
        // STANDARD uses the drawable passed in. META_THREADS ignores it and shows its own tinted
        // back icon.
        actionBarConfiguration.setNavigationIcon(this, drawable);
    }

    @NotNull
    protected MailsFragment getMailsFragment() {
        // Found by the tag "navigation_drawer_mails". The caller gets whatever fragment holds that
        // tag, cast to MailsFragment.
        return (MailsFragment) getSupportFragmentManager().findFragmentByTag("navigation_drawer_mails");
    }

    @Override
    protected boolean canShowReplyMenu() {
        // No reply menu while the list is in edit mode.
        return super.canShowReplyMenu() && !getMailsFragment().isEditModeActive();
    }

    @Override
    public SnackbarUpdaterImpl getSnackbarUpdaterImpl() {
        return snackbarUpdater;
    }

    @Override
    public void runOnUiCallback() {
        // Callers may be on any thread, so the theme load is posted to the UI thread.
        runOnUiThread(this::loadTheme);
    }

    @Override
    public void startRequestPermissions(List<Permission> permissions) {
        // Every list of permissions uses the same external storage request code, whichever
        // permissions it contains.
        requestPermissionsFor(permissions, RequestCode.GET_EXTERNAL_STORAGE_PERMISSION);
    }

    @Override
    protected BaseReplyMenuFragment createReplyMenuFragment() {
        BaseReplyMenuFragment.Mode mode = getReplyMenuMode();
        if (mode == BaseReplyMenuFragment.Mode.BOTTOM_LINE) {
            return new BottomLineReplyMessageMenuFragment();
        }
        return new ReplyMessageMenuFragment();
    }

    @Override
    public void setToolbarTag(String tag) {
        // The tag is set only when the layout has a toolbar; otherwise the call does nothing.
        View toolbar = findViewById(com.my.mail.R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTag(tag);
        }
    }

    @Override
    public View getCurrentView() {
        // While a mail is shown this returns its container. Otherwise it returns the list's view,
        // which is null when the list fragment or its view is missing.
        if (isMailViewShown()) {
            return getMailViewContainer();
        } else {
            Fragment fragment = getMailsFragment();
            return fragment == null ? null : fragment.getView();
        }
    }

    @Override
    @Nullable
    protected MailsAbstractFragment getMailsAbstractFragment() {
        // Returns the cached field, not a lookup by tag, so it is null before onBottomBarAttached.
        return mailsFragment;
    }

    @Override
    public void queueSnackbar(@NonNull SnackbarParams snackbarParams) {
        getSnackbarUpdater().queueSnackbar(snackbarParams);
    }

    @Override
    @Nullable
    protected ViewGroup getMailViewContainer() {
        return findViewById(com.my.mail.R.id.mail_view_fragment_container);
    }

    public void onMailViewRefresh() {
        if (getMailViewFragment() != null) {
            getMailViewFragment().refreshContent();
        }
    }

    @Override
    @Nullable
    protected ViewGroup getReplyMenuContainer() {
        return findViewById(com.my.mail.R.id.floating_menu_fragment_container);
    }

    @Override
    public void openFolderFromDrawer(long folderId) {
        drawerNavigator.hideDrawer();
        resetActionBar();
        selectFolder(folderId);
    }

    @Override
    public boolean isMetaThreadMode() {
        return actionBarConfiguration == ActionBarConfiguration.META_THREADS;
    }

    @Override
    @Nullable
    protected RelativeLayoutPosition getRelativeLayoutPosition() {
        return findViewById(com.vk.qr.R.id.container);
    }

    @Override
    protected BaseReplyMenuFragment.Mode getReplyMenuMode() {
        // The mode follows the layout: BOTTOM_LINE when it includes a mail view container,
        // FLOATING_ACTION_BUTTON when it does not.
        if (getMailViewContainer() != null) {
            return BaseReplyMenuFragment.Mode.BOTTOM_LINE;
        } else {
            return BaseReplyMenuFragment.Mode.FLOATING_ACTION_BUTTON;
        }
    }

    @Override
    public void closeAccountsDrawer() {
        AccountsDrawer accountsDrawer = navigationDrawerDelegate.getAccountsDrawer();
        if (accountsDrawer != null) {
            accountsDrawer.dismissDrawer();
        }
    }

    @Override
    public void openNavigationDrawer() {
        if (!drawerNavigator.isDrawerOpened()) {
            drawerNavigator.openDrawer();
        }
    }

    public boolean isHeaderForCurrentAccount(@NotNull HeaderInfo headerInfo) {
        // The header's account name must be non-null and equal the current login, so a null
        // current profile never matches. A virtual current folder accepts a header from any
        // folder; otherwise the ids must match. For example, current folder 5 with header folder 5
        // gives true, and header folder 7 gives false.
        MailboxContext mailboxContext = getDataManager().getMailboxContext();
        MailboxProfile profile = mailboxContext.getProfile();
        String profileName = profile == null ? null : profile.getLogin();
        long folderId = getDataManager().getCurrentFolderId();
        return headerInfo.getAccountName() != null && headerInfo.getAccountName().equals(profileName)
                && (ContextualMailBoxFolder.isVirtual(folderId) || headerInfo.getFolderId() == folderId);
    }

    @Override
    public void applyTheme(@NotNull ThemeBean theme) {
        themeToolbarAnimator.applyTheme(theme);
    }

    @Override
    public void onAccountSelected(MailboxProfile virtualAccount) {
        log.d("On account selected = " + virtualAccount);
        startSetAccount(new SwitchAccountEvent(this, this, this, virtualAccount));
        refreshToolBarAnimator();
    }

    @Override
    public void onHomeButtonPressed() {
        if (!actionBarConfiguration.onHomePressed(this)) {
            drawerNavigator.toggleDrawer();
        } else {
            mailsFragment.replaceHideableViews(HideableViewsIdProvider.ReplacingHideableViewVariant.FROM_META_THREAD_TO_INBOX);
        }
    }

    /**
     * The list's home button acts as the toolbar's: drawer or back to the inbox.
     */
    @Override
    public void onHomePressed() {
        // Delegates to onHomeButtonPressed, the toolbar's home handler.
        onHomeButtonPressed();
    }

    @Override
    public int getThemeToolbarHeight() {
        return themeToolbarConfiguration.getMinHeight();
    }

    @Override
    public void onSelectionModeChanged(boolean forceReload) {
        getSupportActionBar().invalidateOptionsMenu();
    }

    @Override
    public void onActionModeFinished() {
        findViewById(com.my.mail.R.id.toolbar_layout).setVisibility(View.VISIBLE);
        toolBarAnimator = createToolBarAnimator(false);
        ReplyMenuPresenter replyMenuPresenter = getReplyMenuPresenter();
        if (replyMenuPresenter != null) {
            replyMenuPresenter.onActionModeFinished();
        }
        getMailViewFragment().onActionModeChanged();
    }

    @Override
    public void onActionModeStarted() {
        getMailsFragment().onMailActionModeStarted();
        // INVISIBLE keeps the toolbar layout's space while it is hidden. The new animator drives
        // the action mode bar instead.
        findViewById(com.my.mail.R.id.toolbar_layout).setVisibility(View.INVISIBLE);
        toolBarAnimator = createToolBarAnimator(true);
        ReplyMenuPresenter replyMenuPresenter = getReplyMenuPresenter();
        if (replyMenuPresenter != null) {
            replyMenuPresenter.onActionModeStarted();
        }
        getMailViewFragment().onActionModeChanged();
    }

    @Override
    public void onBackPressed() {
        if (navigationDrawerDelegate.hasOpenedDrawer()) {
            super.onBackPressed();
            return;
        }

        // Looked up by tag rather than through the field, so the fragment can take back presses
        // even before onBottomBarAttached.
        MailsAbstractFragment mailsFragment = (MailsAbstractFragment) findFragmentByTag("navigation_drawer_mails");
        if (mailsFragment != null && mailsFragment.onBackPressed()) {
            return;
        }

        if (!actionBarConfiguration.onBackPressed(this)) {
            super.onBackPressed();
        } else {
            this.mailsFragment.replaceHideableViews(HideableViewsIdProvider.ReplacingHideableViewVariant.FROM_META_THREAD_TO_INBOX);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The design manager, delegates and status bar icon manager are set before super.onCreate.
        // The activity load trace started below is stopped at the end of onResume.
        designManager = Locator.from(asFragmentActivity()).locate(DesignManager.class);
        SessionTracker.from(getApplicationContext()).onAppOpened();

        PerformanceMonitor.getInstance(getApplicationContext()).getSlideStackActivityLoadTrace().start();
        PerformanceMonitor.getInstance(getApplicationContext()).getSlideStackMailsListLoadTrace().start();
        tutorialDelegate = createTutorialDelegate();
        statusBarIconManager = new StatusBarIconManagerImpl(this);
        navigationDrawerDelegate = new NavigationDrawerDelegate(this);
        super.onCreate(savedInstanceState);
        drawerNavigator = new NavigationDrawerManager().create(this);
        // The drawer navigator supplies the root view, and the toolbar and the other views below
        // are looked up inside it.
        setContentView(drawerNavigator.getRootView());
        setupToolbar();
        configureStatusBar();
        ThemeManager themeManager = designManager.getThemeManager();
        // Two-pane mode needs both a tablet and the has_two_panes resource.
        boolean isTwoPanelUiMode = SystemUtils.isTablet(getApplicationContext()) && hasTwoPanes(getResources());
        setupThemeToolbarAnimator(themeManager, isTwoPanelUiMode, savedInstanceState);
        restoreActionBarConfiguration(savedInstanceState);
        // The update manager is always located, because onResume, onPause and onDestroy call it.
        // Its listener is attached only when updates are enabled in the config.
        appUpdateManager = Locator.from(getApplicationContext()).locate(BaseAppUpdateManager.class);
        if (getConfiguration().getAppUpdateConfig().isEnabled()) {
            createAppUpdateListener();
            appUpdateManager.setFlowListener(appUpdateFlowListener);
        }
        setupNavigation();
        coordinatorLayout = (CoordinatorLayout) findViewById(com.my.mail.R.id.coordinator_layout);
        snackbarUpdater = new MailSnackbarUpdaterImpl(coordinatorLayout, getLayoutInflater(), this);
        // Needs the toolbar, the toolbar configuration and the animator from the steps above.
        // getToolBarAnimator creates the animator here if it does not exist yet.
        backDropDelegate = new BackDropDelegateImpl(this, statusBarIconManager, toolbar, getToolBarAnimator(), themeToolbarConfiguration);
        backDropDelegate.init(savedInstanceState, coordinatorLayout);
        if (isTwoPanelUiMode) {
            tabletLandscapeDelegate = createTabletLandscapeDelegate();
            tabletLandscapeDelegate.init();
        }
        fadeDelegate = new FadeDelegate(this);
        // Set before applyThemeState, which loads the theme with this background.
        background = Background.DEFAULT;
        themeLoaderListenerRef = new WeakReference<>(CastUtils.cast(asFragmentActivity(), ThemeLoaderListener.class));
        applyThemeState(themeManager, savedInstanceState);
        MailAppDependencies.analytics(this)
                .messageListViewWithThread(isPushLaunch(), isThreadPreferenceEnabled(), MailBoxFolder.getStatisticName(getCurrentFolderId()));
        ActivityCallback.Companion.register(this);
        this.permissionHost = new PermissionHost(this);
        openAppFromExtra(savedInstanceState);
        // The list is marked as showing a meta thread, and the folder is taken from the extra (0
        // when missing).
        if (isMetaThreadIntent(getIntent())) {
            getMailsFragment().setMetaThreadOpened(true);
            selectFolder(getIntent().getLongExtra("extra_meta_thread_folder", 0));
        }
        emailBinderPromoDelegate = new EmailBinderPromoDelegate(this, new ViewModelObtainer(this, this, null));
        snackbarParamsProvider = new SnackbarParamsProviderImpl(this);

        // In portal mode no deeplink observers are added here.
        if (!getPortalManager().isPortalEnabled()) {
            getDeeplinkInteractor().addObserver(MyTrackerUtils.getDeeplinkSource(this), myTrackerDeeplinkObserver);
            getDeeplinkInteractor().addObserver(getUniversalLinkManager().getDeeplinkSource(), accountDeeplinkObserver);
        }
    }

    @Override
    protected void onDestroy() {
        // Both observers are removed even when onCreate never added them (portal mode). The flow
        // listener is detached from the update manager after super.onDestroy.
        getDeeplinkInteractor().removeObserver(myTrackerDeeplinkObserver);
        getDeeplinkInteractor().removeObserver(accountDeeplinkObserver);
        super.onDestroy();
        appUpdateFlowListener = null;
        appUpdateManager.setFlowListener(null);
    }

    @Override
    public void onFolderLoginCancelled(MailBoxFolder folder) {
        // A cancelled login to any folder other than 0 falls back to folder 0. A cancelled login
        // to folder 0 switches to another account, or closes the screen when there is none.
        if (folder.getId() != 0) {
            getDataManager().setFolderId(0);
        } else {
            selectFirstAccountOrFinish();
        }
        super.onFolderLoginCancelled(folder);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The hardware menu key acts like the home button and consumes the event.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            onHomeButtonPressed();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void onLogout(MailboxProfile profile, boolean nextAccountExists) {
        // When no other account is left, the logout screen starts and this one finishes. Otherwise
        // the theme is reloaded for the account that is now current.
        if (!nextAccountExists) {
            SplashScreenActivity.startLogoutActivity(this, profile.getLogin());
            finish();
        } else {
            loadTheme();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent replaces the old one before the extras are read and the account check is
        // sent. openAppFromExtra gets null so that an app id in the new intent is always acted on.
        super.onNewIntent(intent);
        setIntent(intent);
        safelyReadExtras(intent);
        sendAccessEvent(new BaseMailActivity.ChangeAccountAccessEvent(getAccessFragment()));
        MailAppDependencies.analytics(this)
                .messageListView(isPushLaunch(), MailBoxFolder.getStatisticName(getCurrentFolderId()));
        openAppFromExtra(null);
    }

    @Override
    protected void onPause() {
        // Removes exactly the listeners and observer added in onResume, and pauses the update
        // manager and the backdrop.
        super.onPause();
        getDataManager().removeLogoutListener(this);
        getDataManager().removeAccountsChangeListener(this);
        getDataManager().removeFolderNotExistsListener(this);
        getDataManager().unregisterProfileObserver(profileResourceObserver);
        appUpdateManager.onPause();
        backDropDelegate.onPause();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results reach both the base class and the permission host.
        permissionHost.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        // Listeners and the profile observer are registered before the action bar check, the
        // startup events and the theme load. The activity load trace stops only after all of
        // these.
        super.onResume();
        getToolBarAnimator().refresh();
        getDataManager().addLogoutListener(this);
        getDataManager().registerProfileObserver(profileResourceObserver);
        getDataManager().addAccountsChangeListener(this);
        getDataManager().addFolderNotExistsListener(this);
        updateActionBarIfNeeded();
        sendStartupEvents();
        appUpdateManager.onResume();
        backDropDelegate.onResume();
        loadTheme();
        PerformanceMonitor.getInstance(getApplicationContext()).getSlideStackActivityLoadTrace().stop();
        SessionTracker.from(getApplicationContext()).onScreenShown("MailApp");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the mode, the theme animator state and the backdrop icon state.
        // restoreActionBarConfiguration and restoreThemeState read them back in onCreate.
        super.onSaveInstanceState(outState);
        outState.putSerializable("extra_action_bar_configuration", actionBarConfiguration);
        themeToolbarAnimator.saveState(outState);
        outState.putBoolean("backdrop_tag", statusBarIconManager.getIconState("backdrop"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The account check is sent on every start; onNewIntent sends it again for new intents.
        sendAccessEvent(new BaseMailActivity.ChangeAccountAccessEvent(getAccessFragment()));
    }

    @Override
    protected void onStop() {
        super.onStop();
        MailAppDependencies.analytics(this).sendOnStopSlideStackActivity();
    }

    public void onBackdropRefresh() {
        // Does nothing without an open mail.
        if (getMailViewFragment() != null) {
            getMailViewFragment().postScrollUpdate();
        }
    }

    @NotNull
    @Override
    public BackDropDelegate getBackDropDelegate() {
        return backDropDelegate;
    }

    @Override
    public ToolBarAnimator.InnerScrollListenerDelegate getScrollListenerDelegate() {
        return getInnerScrollListenerDelegate();
    }

    public ToolBarAnimator.InnerScrollListenerDelegate getInnerScrollListenerDelegate() {
        // Created once and reused for every caller.
        if (innerScrollListenerDelegate == null) {
            innerScrollListenerDelegate = new MailsScrollListenerDelegate();
        }
        return innerScrollListenerDelegate;
    }

    /**
     * Shows or hides the toolbar as scrolling allows. The second flag is true only when the
     * toolbar is available and a mail is open.
     */
    public class MailsScrollListenerDelegate extends ToolBarAnimator.InnerScrollListenerDelegateImpl {

        @Override
        public void onToolbarVisibilityChanged(boolean isAvailable) {
            SlideStackActivity.this.getToolBarAnimator().setVisible(isAvailable, isAvailable && hasOpenMail());
        }
    }

    @Override
    protected boolean handleEditorRequest(RequestCode reqCode, int resultCode, Intent data) {
        // A result counts as an editor result only when it is RESULT_OK and its request code maps
        // to an EntityAction.
        return resultCode == RESULT_OK && EntityAction.from(reqCode) != null;
    }

    @Override
    @NotNull
    public ThemeToolbarConfiguration getToolbarConfiguration() {
        return themeToolbarConfiguration;
    }

    @Override
    protected boolean canCloseHeader() {
        // A header can be closed only while a mail view fragment exists.
        return getMailViewFragment() != null;
    }

    @NotNull
    @Override
    public CoordinatorLayout getCoordinatorLayout() {
        return coordinatorLayout;
    }

    @Override
    public void closeNavigationDrawerIfOpen() {
        if (drawerNavigator.isDrawerOpened()) {
            // Closes the drawer only if it is open.
            drawerNavigator.closeDrawer();
        }
    }

    /**
     * Opens the accounts drawer (what the folders drawer's header asks for).
     */
    public void openAccountDrawer() {
        showAccountDrawer();
    }

    @Override
    public void setDrawerEnabled(Boolean enabled) {
        // Null counts as enabled. For example, setDrawerEnabled(null) and setDrawerEnabled(true)
        // both leave the drawer enabled, while false closes an open drawer through updateDrawer.
        drawerEnabled = enabled == null || enabled;
        updateDrawer();
    }

    /**
     * The folders drawer opens only while it is enabled and not locked.
     */
    @Override
    public void openDrawer() {
        if (drawerEnabled && !drawerLocked) {
            openNavigationDrawer();
        }
    }

    @Override
    public void closeDrawer() {
        closeNavigationDrawerIfOpen();
    }

    @Override
    public void lockDrawer() {
        // Locking alone does not close an open drawer; that happens on the next updateDrawer call.
        drawerLocked = true;
    }

    @Override
    public void unlockDrawer() {
        // Unlocking does not reopen the drawer; openDrawer has to be called again.
        drawerLocked = false;
    }

    /**
     * A drawer left open when it got disabled or locked is closed.
     */
    @Override
    public void updateDrawer() {
        if (!drawerEnabled || drawerLocked) {
            closeNavigationDrawerIfOpen();
        }
    }

    @Override
    protected void onHeaderChanged(HeaderInfo headerInfo) {
        super.onHeaderChanged(headerInfo);
        // The base class handles the header first, and then the list fragment gets the same
        // header.
        getMailsFragment().updateHeader(headerInfo);
    }

    @Override
    public void onItemSelectionChanged(int allSelectedCount, int newSelectedCount, @NonNull SelectionChangedReason selectionChangedReason, boolean forceUpdate) {
        // Every selection change, whatever its counts or reason, only rebuilds the options menu.
        getSupportActionBar().invalidateOptionsMenu();
    }

    @Override
    protected void refreshToolBarAnimator() {
        // After the base refresh the toolbar is shown with the second flag false, whether or not a
        // mail is open.
        super.refreshToolBarAnimator();
        getToolBarAnimator().setVisible(true, false);
    }

    /**
     * Switching to another account was cancelled at its sign-in: the bars show the account that
     * stays current.
     */
    @Override
    public void onAccountCanceled() {
        // Resets the mode and shows the toolbar again, with no folder change.
        resetActionBar();
        refreshToolBarAnimator();
    }

    /**
     * Logging out of all accounts (the exit dialog) has gone on to its background part: the screen
     * shows the theme of the account that is current now.
     */
    @Override
    public void onLogoutCompleted() {
        // Posted to the UI thread, as the callback may arrive on another thread.
        runOnUiThread(this::loadTheme);
    }

    /**
     * The folder shown was removed (on another device or screen): the inbox is shown instead.
     */
    @Override
    public void onFolderNotExists() {
        // Both steps run on the UI thread. The mode is reset before folder 0 is selected.
        runOnUiThread(() -> {
            resetActionBar();
            selectFolder(0);
        });
    }

    @Override
    public void onAccountActivated(@NonNull MailboxProfile mailboxProfile) {
        // Activating or deactivating an account resets the action bar mode.
        resetActionBar();
    }

    @Override
    public EditModeTutorialListener getEditModeTutorialListener() {
        return tutorialDelegate;
    }

    @Override
    @Nullable
    public HeaderInfo getCurrentHeaderInfo() {
        return getHeaderInfo();
    }

    @Override
    public void onMailIdSelected(String mailId) {
        super.onMailIdSelected(mailId);
        // After selecting a mail, the toolbar is shown, and the second flag follows whether a mail
        // view is now open.
        getToolBarAnimator().setVisible(true, hasOpenMail());
    }

    /**
     * Per-mode behaviour for back, home and the navigation icon. onBackPressed and onHomePressed
     * return true when they fully handled the event; the activity then swaps the list back to its
     * inbox views instead of running the default action.
     */
    private enum ActionBarConfiguration {
        STANDARD {
            @Override
            boolean onBackPressed(@NonNull SlideStackActivity activity) {
                // At folder 0 this returns false, so the activity's default back runs. Any other
                // folder returns to folder 0 and consumes the event.
                long currentFolderId = activity.getCurrentFolderId();
                if (currentFolderId != 0) {
                    goBackToInbox(activity, true);
                    return true;
                }
                return false;
            }

            @Override
            boolean onHomePressed(@NonNull SlideStackActivity activity) {
                return false;
            }

            @Override
            void setNavigationIcon(@NonNull SlideStackActivity activity, @Nullable Drawable drawable) {
                setActionBarNavigationIcon(activity, drawable);
            }
        },
        META_THREADS {
            @Override
            boolean onBackPressed(@NonNull SlideStackActivity activity) {
                // Without the portal, back goes to folder 0, restores STANDARD and is consumed.
                // With the portal, folder 0 is selected but the mode stays META_THREADS, and false
                // lets the default back run.
                boolean openedFromLegacy = !activity.getPortalManager().isPortalEnabled();
                goBackToInbox(activity, openedFromLegacy);
                return openedFromLegacy;
            }

            @Override
            boolean onHomePressed(@NonNull SlideStackActivity activity) {
                // With the portal, activity.onBackPressed re-enters this enum's onBackPressed
                // while the mode is still META_THREADS (folder 0, default back). goBackToInbox
                // then sets STANDARD, and false makes the caller toggle the drawer.
                if (activity.getPortalManager().isPortalEnabled()) {
                    activity.onBackPressed();
                    goBackToInbox(activity, true);
                    return false;
                } else {
                    goBackToInbox(activity, true);
                    return true;
                }
            }

            @Override
            void setNavigationIcon(@NonNull SlideStackActivity activity, @Nullable Drawable drawable) {
                // The drawable passed in is replaced by the configuration's back icon, tinted with
                // its non-selected icon colour. If the icon cannot be loaded, null is set and the
                // navigation icon is cleared.
                drawable = AppCompatResources.getDrawable(activity, activity.themeToolbarConfiguration.getBackIcon());
                if (drawable != null) {
                    drawable.setTint(activity.themeToolbarConfiguration.getIconColor(false));
                }
                setActionBarNavigationIcon(activity, drawable);
            }
        };

        void configureActionBar(@NonNull SlideStackActivity activity) {
            // Only the list's edit-mode UI is refreshed. This is a no-op before the mails fragment
            // is cached in onBottomBarAttached.
            MailsAbstractFragment mailsFragment = activity.getMailsAbstractFragment();
            if (mailsFragment != null) {
                mailsFragment.updateEditModeUi();
            }
        }

        abstract boolean onBackPressed(@NonNull SlideStackActivity activity);

        abstract boolean onHomePressed(@NonNull SlideStackActivity activity);

        abstract void setNavigationIcon(@NonNull SlideStackActivity activity, @Nullable Drawable drawable);

        protected void goBackToInbox(@NonNull SlideStackActivity activity, boolean overwriteActionBarConfig) {
            // Folder 0 is always selected. The mode is switched to STANDARD and reconfigured only
            // when asked, which META_THREADS back does not do in portal mode.
            activity.selectFolder(0);
            if (overwriteActionBarConfig) {
                activity.actionBarConfiguration = STANDARD;
                configureActionBar(activity);
            }
        }

        protected void setActionBarNavigationIcon(@NonNull Activity activity, @Nullable Drawable drawable) {
            // Looks the toolbar up by id on each call instead of using the activity's field.
            Toolbar toolbar = activity.findViewById(com.my.mail.R.id.toolbar);
            toolbar.setNavigationIcon(drawable);
        }
    }
}
