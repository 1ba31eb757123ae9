/*
 * Hosts the mail app inside a portal app host and owns its top toolbar, bottom toolbar, drawers,
 * snackbars and access checks, handing many interface calls to delegates created in onCreate.
 * onCreate builds most delegates before super.onCreate and everything that needs views or injected
 * fields after it, then registers the theme listener. The tab listener keeps mailsFragment,
 * toolbar and toolbarManager in step with the host's MailsFragment lifecycle, and onDestroy
 * removes that listener. Activity results pass first through the child box check and then through
 * ordinal dispatch, which decides whether the super implementation also sees them. The theme
 * background is requested again on resume, on profile changes and after logout.
 */
package ru.pelraro.ui.portal

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment

import com.my.mail.R

import dagger.hilt.android.AndroidEntryPoint

import java.lang.ref.WeakReference

import javax.inject.Inject

import ru.pelraro.MailApplication
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.translations.DynamicStringsFactoryInstaller
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.interactor.InteractorFactoryCreator
import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider
import ru.pelraro.logic.content.AuthDialogInvoker
import ru.pelraro.logic.content.CompositeAccessProcessor
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailboxProfileResourceObserver
import ru.pelraro.logic.content.OnMailItemSelectedListener
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.SimpleAccessor
import ru.pelraro.logic.content.impl.ActionBuilderImpl
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.design.Background
import ru.pelraro.logic.design.DesignManager
import ru.pelraro.logic.design.ThemeLoaderListener
import ru.pelraro.logic.profile.AuthOperationExecutor
import ru.pelraro.logic.search.SearchConfig
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.march.internal.storage.DependencyObtainer
import ru.pelraro.march.internal.storage.DependencyStorageObtainer
import ru.pelraro.march.viewmodel.createViewModelObtainer
import ru.pelraro.portal.kit.apphost.InternalAppHost
import ru.pelraro.portal.kit.backdrop.BackDropDelegate
import ru.pelraro.portal.kit.single.SingleMailAppActivity
import ru.pelraro.portal.kit.theme.ThemeBean
import ru.pelraro.presenter.PresenterFactoryCreator
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.AccountCanceledListener
import ru.pelraro.ui.AccountSelectionListener
import ru.pelraro.ui.ActivityCallback
import ru.pelraro.ui.BackDropDelegateResolver
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.BundleAnalyzer
import ru.pelraro.ui.CoordinatorLayoutResolver
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.EditModeListener
import ru.pelraro.ui.EditModeTutorialListener
import ru.pelraro.ui.EditModeTutorialResolver
import ru.pelraro.ui.FadeListener
import ru.pelraro.ui.FoldersFragmentListener
import ru.pelraro.ui.MailsFragmentListener
import ru.pelraro.ui.NavDrawerResolver
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.SetTagInterface
import ru.pelraro.ui.ToolbarAnimatorFactory
import ru.pelraro.ui.auth.universal.vkidbindpromo.implementations.EmailBinderPromoDelegate
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.EmailBinder
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindPromo
import ru.pelraro.ui.base.AccessPresenter
import ru.pelraro.ui.base.BaseErrorResolver
import ru.pelraro.ui.base.BaseViewImpl
import ru.pelraro.ui.bottomsheet.StatusBarIconManager
import ru.pelraro.ui.bottomsheet.StatusBarIconManagerResolver
import ru.pelraro.ui.calendar.CalendarIntentHandler
import ru.pelraro.ui.dialogs.ResultReceiverDialog
import ru.pelraro.ui.dialogs.UpdateCredentialsDialog
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.mailbox.AccessorHolder
import ru.pelraro.ui.fragments.mailbox.AccountsDrawer
import ru.pelraro.ui.fragments.mailbox.FoldersDrawer
import ru.pelraro.ui.fragments.mailbox.MailViewFragment
import ru.pelraro.ui.fragments.mailbox.MailsFragment
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor
import ru.pelraro.ui.fragments.mailbox.ToolbarConfigurationResolver
import ru.pelraro.ui.fragments.mailbox.newactions.NewActionsDrawer
import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorialProvider
import ru.pelraro.ui.fragments.view.statusbar.SlideStackStatusBar
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerFactory
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver
import ru.pelraro.ui.fragments.view.toolbar.bottom.BottomToolBar
import ru.pelraro.ui.fragments.view.toolbar.bottom.BottomToolBarFactory
import ru.pelraro.ui.fragments.view.toolbar.theme.PortalToolbarConfiguration
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration
import ru.pelraro.ui.navigation.DrawerDelegate
import ru.pelraro.ui.portal.presenter.MailPortalPresenter
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl
import ru.pelraro.uikit.animation.ToolBarAnimator
import ru.pelraro.util.DarkThemeStateHandler
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.util.SnackbarParamsProviderImpl
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.util.push.AckPushProxyHandler
import ru.pelraro.util.push.ack.AckPushHandler
import ru.pelraro.utils.CastUtils
import ru.pelraro.utils.Locator
import ru.pelraro.utils.analytics.SessionTracker
import ru.pelraro.utils.lifecycle.OnTopStateListener
import ru.pelraro.utils.safeutils.WebViewUpdateDialogCreator
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager

@AndroidEntryPoint
@LogConfig(logTag = "MailPortalActivity")
class MailPortalActivity : Hilt_MailPortalActivity(), ToolbarConfigurationResolver, AccessorHolder,
        BaseErrorResolver, ResultReceiverDialog.DialogResultReceiver, MailsFragmentListener, EditModeTutorialResolver,
        NavDrawerResolver, AccountSelectionListener, FadeListener, ToolbarManagerResolver, CoordinatorLayoutResolver,
        BackDropDelegateResolver, SetTagInterface, ToolbarAnimatorFactory, AccessibilityErrorDelegateProvider,
        OnMailItemSelectedListener, FoldersFragmentListener, BottomBarUpdater, AccountCanceledListener,
        AuthDialogInvoker, PortalHostProvider, ToolbarUpdater, EditModeListener, SnackbarUpdater,
        DataManager.LogoutLastAccountListener, StatusBarIconManagerResolver, ThemeLoaderListener,
        DataManager.LogoutAccountAsyncListener, OnTopStateListener, MailPortalPresenter.View,
        VKIDBindPromo.EmailBinderHolder {

    /**
     * Used only by handleRequestResult, for one request ordinal, and is passed the request code's
     * id rather than its ordinal.
     */
    @Inject
    lateinit var sslCertificatesManager: SSLCertificatesManager

    /**
     * Every lateinit field below is assigned in onCreate, so a call reaching these members before
     * onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var darkThemeHandler: DarkThemeStateHandler
    private lateinit var toolbarConfiguration: ThemeToolbarConfiguration
    private lateinit var uniqID: String
    private lateinit var editModeTutorialListener: EditModeTutorialListener
    private lateinit var editModeTutorialProvider: EditModeTutorialProvider
    private lateinit var mailsFragmentListener: MailsFragmentListenerImpl
    private lateinit var drawerDelegate: DrawerDelegate
    private lateinit var navDrawerResolver: NavDrawerResolver
    private lateinit var accountsSelectionListener: AccountSelectionDelegate
    private lateinit var errorResolver: ErrorResolverImpl
    private lateinit var fadeListener: FadeListener
    private lateinit var innerScrollLListenerDelegate: ToolBarAnimator.InnerScrollListenerDelegate
    private lateinit var toolBarAnimator: ToolBarAnimator
    private lateinit var bottomToolbar: BottomToolBar
    /**
     * Starts as the plain manager from createToolbarManager and is replaced by a support manager
     * in setupToolbar. appListener sets it to null whenever the host destroys any fragment of this
     * activity.
     */
    private var toolbarManager: ToolbarManager? = null
    private var toolbar: CustomToolbar? = null
    /**
     * Set when the host creates a MailsFragment or its view, and cleared when one is destroyed.
     * Calls made through ?. do nothing while it is null.
     */
    private var mailsFragment: MailsFragment? = null
    /**
     * The theme manager is given a weak reference to this activity, so its registration alone does
     * not keep the activity reachable.
     */
    private lateinit var themeLoaderListener: WeakReference<ThemeLoaderListener>
    private lateinit var designManager: DesignManager
    private lateinit var changeMailboxContextDelegate: ChangeMailboxContextDelegate
    private lateinit var accessProcessorDelegate: AccessPresenter
    private lateinit var baseView: BaseViewImpl
    private lateinit var dataManager: CommonDataManager
    private lateinit var snackbarUpdater: SnackbarUpdater
    /**
     * Created as the last step of onCreate, so getEmailBinder must not be called earlier.
     */
    private lateinit var emailBinderDelegate: EmailBinderPromoDelegate

    /**
     * Built after super.onCreate because its interactor factory needs the injected
     * authOperationExecutor.
     */
    private lateinit var portalPresenter: MailPortalPresenter
    private lateinit var bundleAnalyzer: BundleAnalyzer
    private lateinit var ackPushHandler: AckPushHandler

    /**
     * Injected and handed to InteractorFactoryCreator in onCreate.
     */
    @Inject
    lateinit var authOperationExecutor: AuthOperationExecutor

    /**
     * Added to the app host in onCreate and removed in onDestroy, so host fragment events reach
     * this activity only while it exists.
     */
    private val appListener = object : InternalAppHost.TabAppAdapterChangedListener {
        override fun onAppAdapterChanged(appId: String) {
            // Only a change to this app's own adapter, whose id comes from
            // R.string.mail_app_adapter_id, rebuilds the toolbar. Changes to other apps' adapters
            // are ignored.
            if (appId == uniqID) {
                setupToolbar()
            }
        }

        // The toolbar references are cleared for any destroyed fragment, but mailsFragment is
        // cleared only when that fragment is a MailsFragment.
        override fun onFragmentDestroyed(appId: String, fragment: Fragment) {
            if (fragment is MailsFragment) {
                mailsFragment = null
            }
            toolbar = null
            toolbarManager = null
        }

        // A new toolbar is inflated once the fragment has a view, and the fragment is then told
        // that its toolbar was recreated, with null passed.
        override fun onFragmentViewCreated(appId: String, fragment: Fragment) {
            if (fragment is MailsFragment) {
                mailsFragment = fragment
                setupToolbar()
                fragment.onToolbarRecreated(null)
            }
        }

        // The support action bar is cleared as soon as the fragment is created, so an old toolbar
        // does not remain the action bar until onFragmentViewCreated installs a new one.
        override fun onFragmentCreated(appId: String, fragment: Fragment) {
            if (fragment is MailsFragment) {
                mailsFragment = fragment
                clearSupportActionBar()
            }
        }
    }

    /**
     * Takes a folder id. isRootFolder treats id 0 as the root, and onBackPressed uses this method
     * with 0 to go back to the root. The MailBoxFolder overload further down does something
     * different.
     */
    private fun openFolder(folder: Long) {
        dataManager.setCurrentFolder(folder)
    }

    /**
     * The body runs when the simple accessor grants access. It first runs the action builder's
     * checks with the access holder, then switches the mailbox context. It is called on a fresh
     * create and again on every new intent.
     */
    private fun attachAccessorCallback() {
        getSimpleAccessor().access { holder ->
            ActionBuilderImpl<ActionBuilderImpl<*>>(this, dataManager).withAccessCallBack(holder).performChecks()
            changeMailboxContextDelegate.changeContext()
        }
    }

    /**
     * Obtained from the dependency storage by class. The creator supplies a new
     * CompositeAccessProcessor when the storage needs one.
     */
    private fun createAccessProcessor(): CompositeAccessProcessor =
            DependencyStorageObtainer.obtain(this, CompositeAccessProcessor::class.java,
                    object : DependencyObtainer.Creator<CompositeAccessProcessor> {
                        override fun create(): CompositeAccessProcessor = CompositeAccessProcessor()
                    })

    /**
     * The creator reads dataManager, so this must run after dataManager is assigned, as it is in
     * onCreate.
     */
    private fun createInteractorAccessor(): InteractorAccessor =
            DependencyStorageObtainer.obtain(this, InteractorAccessor::class.java,
                    object : DependencyObtainer.Creator<InteractorAccessor> {
                        override fun create(): InteractorAccessor = InteractorAccessor(dataManager)
                    })

    /**
     * Registered in onResume and unregistered in onPause. Each profile change while the activity
     * is resumed requests the theme background again.
     */
    private val mailboxProfileResourceObserver = object : MailboxProfileResourceObserver() {
        override fun onChanged() {
            super.onChanged()
            applyThemeBackground()
        }
    }

    private val currentMailsFragment: MailsFragment?
        get() = mailsFragment
    // The visible mails list shows snackbars itself; otherwise the activity's own updater is used
    private val activeSnackbarUpdater: SnackbarUpdater
        get() = mailsFragment ?: snackbarUpdater
    /**
     * Created on first use, for example when a child box password result succeeds.
     */
    private val snackbarParamsProvider: SnackbarParamsProviderImpl by lazy {
        SnackbarParamsProviderImpl(this)
    }

    /**
     * Builds the non-support toolbar manager during onCreate and attaches it to this activity.
     * setupToolbar replaces it once a MailsFragment view exists.
     */
    private fun createToolbarManager() {
        toolbarManager = ToolbarManagerFactory().createToolbarManager(this, toolbarConfiguration, null)
        toolbarManager?.attach(this)
    }

    private fun setupStatusBar(savedInstanceState: Bundle?) {
        // The slide stack status bar is configured on every create, since a recreated window does
        // not keep its settings.
        StatusBarConfigurator.configure(this, SlideStackStatusBar)
    }

    /**
     * Inflates a fresh toolbar layout on each call, makes it the support action bar, and builds a
     * support toolbar manager around it. The view is then handed to the app host under uniqID,
     * with an animator that knows whether search is enabled. The !! reads depend on the layout
     * holding R.id.toolbar; setSupportActionBar with that toolbar is what makes supportActionBar
     * non-null.
     */
    private fun setupToolbar() {
        val customToolbarView = View.inflate(this, R.layout.portal_mail_toolbar, null)
        toolbar = customToolbarView.findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The navigation icon is cleared on every rebuild.
        toolbar?.navigationIcon = null
        toolbarManager = ToolbarManagerFactory().createSupportToolbarManager(this, toolbarConfiguration, toolbar!!)
        // Long titles are cut in the middle, so both their start and their end stay visible.
        toolbar?.getTitleView()?.ellipsize = TextUtils.TruncateAt.MIDDLE
        toolbarManager!!.setUp()
        getAppHost().setToolbar(uniqID, customToolbarView, PortalToolbarThemeAnimator(supportActionBar!!,
                toolbarConfiguration, toolbarManager!!,
                SearchConfig.from(this).isSearchEnabled()))
    }

    /**
     * These two codes are also passed to the fragment's onRequestResult, in addition to the
     * ordinal dispatch in handleRequestResult.
     */
    private fun isPaymentRequest(requestCode: RequestCode) = (requestCode == RequestCode.PLUS_ONE
            || requestCode == RequestCode.GOOGLE_PAY)

    /**
     * Reads the folder id from the data manager's current mailbox context. Id 0 counts as the
     * root.
     */
    private fun isRootFolder() = dataManager.getMailboxContext().folderId == 0L

    /**
     * Returns true when onActivityResult should also call the super implementation. Every branch
     * passes the intent to the fragment's undo handling. For example, a payment code whose ordinal
     * is neither 73 nor 127 reaches the fragment twice, through onRequestResult and then
     * handleUndoIntent, and the method returns true.
     */
    private fun handleRequestResult(requestCode: RequestCode, resultCode: Int, intent: Intent?): Boolean {
        if (isPaymentRequest(requestCode)) {
            mailsFragment?.onRequestResult(requestCode, resultCode, intent)
        }
        // Dispatched by the request code's position in the enum; other codes go on to the super implementation
        return when (requestCode.ordinal) {
            73 -> {
                // The sign-in outcome is reduced to a Boolean: true only for RESULT_OK.
                accessProcessorDelegate.onSignInResult(resultCode == RESULT_OK)
                mailsFragment?.handleUndoIntent(intent)
                false
            }
            127 -> {
                sslCertificatesManager.handleActivityResult(this, requestCode.id(), resultCode)
                mailsFragment?.handleUndoIntent(intent)
                false
            }
            else -> {
                mailsFragment?.handleUndoIntent(intent)
                true
            }
        }
    }

    /**
     * Non-OK results are ignored. Among OK results, only SET_CHILDBOX_PASS_SUCCESS does anything,
     * showing a success snackbar through the activity's own updater rather than the fragment's.
     * This runs before handleRequestResult and does not affect its return value.
     */
    private fun handleChildboxPassResult(requestCode: RequestCode, resultCode: Int, intent: Intent?) {
        if (resultCode != RESULT_OK) {
            return
        }
        when (requestCode) {
            RequestCode.SET_CHILDBOX_PASS_SUCCESS -> {
                snackbarUpdater.showSnackbar(snackbarParamsProvider.createSuccessParams())
            }
            else -> {
            }
        }
    }

    /**
     * Asks the theme manager for the Background theme, using the weak listener registered in
     * onCreate.
     */
    private fun applyThemeBackground() {
        designManager.getThemeManager().requestTheme(Background, themeLoaderListener)
    }

    /**
     * The steps before super.onCreate need no views. The steps after it use findViewById and
     * injected fields, which are ready only after that call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        SessionTracker.getInstance(applicationContext).onEnteredInMailPortalActivity()
        // Both traces start here. The activity load trace is stopped in onResume.
        PerformanceMonitor.getInstance(applicationContext).getPortalMailsListLoadTrace().start()
        PerformanceMonitor.getInstance(applicationContext).getPortalActivityLoadTrace().start()
        DarkThemeUtils.applyNightMode(this)
        DynamicStringsFactoryInstaller.installForAppCompat(this)
        darkThemeHandler = DarkThemeStateHandler(this)
        toolbarConfiguration = PortalToolbarConfiguration(this)
        uniqID = getString(R.string.mail_app_adapter_id)
        dataManager = CommonDataManager.from(applicationContext)
        val processor = createAccessProcessor()
        // BaseViewImpl is created inline and also kept in baseView through also.
        accessProcessorDelegate = AccessPresenter(processor,
                createInteractorAccessor(), BaseViewImpl(this, processor, dataManager, this)
                .also { baseView = it })
        editModeTutorialListener = EmptyEditModeTutorialListener()
        editModeTutorialProvider = EmptyEditModeTutorialProvider()
        mailsFragmentListener = MailsFragmentListenerImpl(this, accessProcessorDelegate)
        drawerDelegate = DrawerDelegateImpl(this@MailPortalActivity.getAppHost().getBottomSheetNavigator())
        // This needs drawerDelegate to be a DrawerDelegateImpl, which it is, because it is created
        // that way on the line above.
        navDrawerResolver = NavDrawerResolverImpl(drawerDelegate as DrawerDelegateImpl, getAppHost().getBottomSheetNavigator())
        // Receives savedInstanceState to restore its state. That state is written back in
        // onSaveInstanceState.
        accountsSelectionListener = AccountSelectionDelegate(this, this, this,
                getSimpleAccessor(), getBottomSheetNavigatorImpl(), savedInstanceState)
        errorResolver = ErrorResolverImpl(this)
        fadeListener = PortalFadeDelegate(this)
        innerScrollLListenerDelegate = EmptyInnerScrollLListenerDelegate()
        toolBarAnimator = EmptyToolbarAnimator()
        designManager = Locator.from(this).locate(DesignManager::class.java)
        // The cast makes this activity the theme listener that applyThemeBackground and the
        // register call both pass to the theme manager.
        themeLoaderListener = WeakReference(CastUtils.cast(this, ThemeLoaderListener::class.java))
        // Registered before super.onCreate, so the listener is already in place for any fragment
        // events raised during that call.
        getAppHost().addTabAppAdapterChangedListener(appListener)
        changeMailboxContextDelegate = ChangeMailboxContextDelegate(this, dataManager)
        bundleAnalyzer = BundleAnalyzer(this)
        ackPushHandler = AckPushProxyHandler(this)
        // Ack push intents are handled at launch here and again in onNewIntent.
        ackPushHandler.handleAckPushIntent(intent)
        super.onCreate(savedInstanceState)
        log.d("On create; saveInstanceState = $savedInstanceState ; Intent = ${intent}")
        // The injected authOperationExecutor is usable from here on because super.onCreate has
        // run.
        val interactorFactory = InteractorFactoryCreator.create(this, InteractorObtainers.from(this), getInteractorAccessor(), authOperationExecutor)
        val presenterFactory = PresenterFactoryCreator.create(this, interactorFactory)
        portalPresenter = presenterFactory
                .createMailPortalPresenter(accessProcessorDelegate.getAccessibilityErrorDelegate(), this)
        bottomToolbar = BottomToolBarFactory(this).createBottomToolBar(accountsSelectionListener, fadeListener, presenterFactory, drawerDelegate, this)
        val container = findViewById<CoordinatorLayout>(R.id.coordinator_layout)
        // Here the handler also gets savedInstanceState. The onNewIntent path calls it without a
        // bundle.
        CalendarIntentHandler(this, dataManager, MailAppDependencies.analytics(this)).handleIntent(intent, savedInstanceState)
        createToolbarManager()
        setupStatusBar(savedInstanceState)

        designManager = Locator.from(this).locate(DesignManager::class.java)
        // The snackbarUpdater field is assigned only inside createSnackbarUpdater.
        // showSnackbarMessage and the child box path read that field directly.
        bottomToolbar.setSnackbarUpdater(getSnackbarUpdater())
        // The bottom toolbar reads the coordinator container through a lambda over the view found
        // above.
        bottomToolbar.setUp(this, navDrawerResolver, { container }, savedInstanceState, getAppHost())
        designManager.getThemeManager().register(Background, themeLoaderListener)
        ActivityCallback.register(this)
        // The access callback is attached only on a fresh start. After recreation from saved state
        // it is not attached here; onNewIntent attaches it again whenever a new intent arrives.
        if (savedInstanceState == null) {
            attachAccessorCallback()
        }
        emailBinderDelegate = EmailBinderPromoDelegate(this, createViewModelObtainer(this))
    }

    /**
     * Removing appListener last means the host sends no fragment events to this instance after it
     * is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        accessProcessorDelegate.onDestroy()
        bottomToolbar.onDestroy()
        accountsSelectionListener.onDestroy()
        getAppHost().removeTabAppAdapterChangedListener(appListener)
    }

    override fun onFolderLoginCancelled(folder: MailBoxFolder) {
        errorResolver.onFolderLoginCancelled(folder)
    }

    /**
     * With no next profile, the logout splash screen starts with the current login and this
     * activity finishes. Otherwise the background is requested again for the profile that remains.
     */
    override fun onLogout(currentProfile: MailboxProfile?, hasNextProfile: Boolean) {
        if (!hasNextProfile) {
            SplashScreenActivity.startLogoutActivity(this, currentProfile?.login)
            finish()
        } else {
            applyThemeBackground()
        }
    }

    /**
     * Undo handling runs only when the intent carries extra_undo. The calendar handler and the
     * access callback run for every new intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        log.d("On new intent : $intent")
        ackPushHandler.handleAckPushIntent(intent)
        if (intent.hasExtra("extra_undo")) {
            currentMailsFragment?.handleUndoIntent(intent)
        }
        CalendarIntentHandler(this, dataManager, MailAppDependencies.analytics(this)).handleIntent(intent)
        attachAccessorCallback()
    }

    /**
     * Pending access is cancelled and the profile observer removed before super.onPause, so no
     * profile change is handled while paused.
     */
    override fun onPause() {
        accessProcessorDelegate.cancelPendingAccess()
        dataManager.unregisterProfileObserver(mailboxProfileResourceObserver)
        super.onPause()
    }

    /**
     * Because the observer was removed during the pause, the background is requested right after
     * registering it again, which covers profile changes missed meanwhile. Pending access is
     * cancelled before the presenter's own onResume.
     */
    override fun onResume() {
        super.onResume()
        accessProcessorDelegate.cancelPendingAccess()
        BaseMailActivity.updateSecureFlag(this)
        accessProcessorDelegate.onResume()
        darkThemeHandler.checkState()
        dataManager.registerProfileObserver(mailboxProfileResourceObserver)
        applyThemeBackground()
        bottomToolbar.onResume()
        // This stops the activity load trace that onCreate started.
        PerformanceMonitor.getInstance(applicationContext).getPortalActivityLoadTrace().stop()
        dataManager.showConsentDialogIfNeeded("MailPortalActivity", supportFragmentManager)
    }

    /**
     * The saved bundle holds the bottom toolbar and account selection state that onCreate passes
     * back in. The analyzer runs last, on the complete bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        bottomToolbar.saveState(outState)
        accountsSelectionListener.onSaveInstanceState(outState)
        bundleAnalyzer.analyze(outState)
    }

    override fun onStop() {
        super.onStop()
        MailAppDependencies.analytics(this).sendOnStopMailPortalActivity()
    }

    override fun openSingleApp(appId: String) {
        startActivity(SingleMailAppActivity.createIntent(this, appId))
    }

    override fun getBackDropDelegate(): BackDropDelegate? = getAppHost().getBackDropDelegate()

    override fun getScrollListenerDelegate(): ToolBarAnimator.InnerScrollListenerDelegate = innerScrollLListenerDelegate

    /**
     * commitAllowingStateLoss lets the dialog be added even after state was saved. Its result
     * comes back through onDialogResult with SIGN_IN_DIALOG.
     */
    override fun showSignInDialog(profile: MailboxProfile?) {
        val dialog: ResultReceiverDialog = UpdateCredentialsDialog.newInstance(this, profile)
        dialog.setRequestCode(RequestCode.SIGN_IN_DIALOG)
        supportFragmentManager.beginTransaction().add(dialog, "SignIn").commitAllowingStateLoss()
    }

    fun onFolderSelected(folder: MailBoxFolder?) {
        accessProcessorDelegate.onFolderSelected(folder)
    }

    /**
     * Expects the application object to be a MailApplication. It runs from onAppReady.
     */
    private fun syncPortalApps() {
        (application as MailApplication).getPushComponent().pusherTransport.syncPortalAppsIfNeeded()
    }

    override fun getEmailBinder(): EmailBinder = emailBinderDelegate

    override fun getSimpleAccessor(): SimpleAccessor = accessProcessorDelegate.getSimpleAccessor()
    override fun getInteractorAccessor(): InteractorAccessor = accessProcessorDelegate.getInteractorAccessor()

    override fun getToolbarConfiguration(): ThemeToolbarConfiguration = toolbarConfiguration

    /**
     * Always null. The coordinator that snackbars and the bottom toolbar use is looked up by id
     * instead.
     */
    override val coordinatorLayout: CoordinatorLayout?
        get() = null

    override fun getDrawerDelegate(): DrawerDelegate = drawerDelegate

    fun getDataManager(): DataManager = dataManager

    override fun hideNavDrawer() {
        navDrawerResolver.hideNavDrawer()
    }

    override fun setNavDrawerVisible(withAnimation: Boolean) {
        navDrawerResolver.setNavDrawerVisible(withAnimation)
    }

    /**
     * Hides the drawer, collapses the backdrop when the host has one, and then switches to the
     * folder by id.
     */
    override fun openFolderFromDrawer(folder: Long) {
        navDrawerResolver.hideNavDrawer()
        getAppHost().getBackDropDelegate()?.collapse()
        openFolder(folder)
    }

    override fun refreshBottomBar() {
        bottomToolbar.refresh(this, navDrawerResolver, getAppHost())
    }

    override fun getStatusBarIconManager(): StatusBarIconManager = getPortalStatusBarIconManager()

    /**
     * Only the old and new selection sizes are passed on. The reason and the update flag are
     * dropped.
     */
    override fun onItemSelectionChanged(oldSize: Int, newSize: Int, reason: OnMailItemSelectedListener.SelectionChangedReason, updatingDataSetAllowed: Boolean) {
        mailsFragmentListener.onItemSelectionChanged(oldSize, newSize)
    }

    override fun getEditModeTutorialListener(): EditModeTutorialListener = editModeTutorialListener

    override fun getEditModeTutorialProvider(): EditModeTutorialProvider = editModeTutorialProvider

    fun pauseAccessProcessing() {
        accessProcessorDelegate.cancelPendingAccess()
    }

    fun resetAccessState() {
        accessProcessorDelegate.resetAccess()
    }

    override fun onMessageEvent(event: MailViewFragment.GetMessageEvent) {
        mailsFragmentListener.onMessageRequested(event)
    }

    fun getMailsSelectedCount(): Int = mailsFragmentListener.getMailsSelectedCount()

    fun getMailsItemCount(): Int = mailsFragmentListener.getMailsItemCount()

    fun isMailsFragmentReady(): Boolean = mailsFragmentListener.isMailsFragmentReady()

    fun isMailsAvailable(): Boolean = mailsFragmentListener.isMailsAvailable()

    override fun onEditModeChanged(enabled: Boolean) {
    }

    override fun showNewActionsDrawer() {
        getAppHost().getBottomSheetNavigator().show(NewActionsDrawer(), "actions_drawer")
    }

    override fun showAccountsDrawer() {
        getAppHost().getBottomSheetNavigator().show(AccountsDrawer(), "account_drawer")
    }

    /**
     * Does nothing when no fragment tagged account_drawer is present, because the nullable cast
     * gives null.
     */
    override fun dismissAccountsDrawer() {
        (getAppHost().getBottomSheetNavigator().findFragment("account_drawer") as AccountsDrawer?)?.dismissDrawer()
    }

    override fun onAccountSelected(mailboxProfile: MailboxProfile) {
        accountsSelectionListener.onAccountSelected(mailboxProfile)
    }

    fun onAccountRemoved(mailboxProfile: MailboxProfile) {
        accountsSelectionListener.onAccountRemoved(mailboxProfile)
    }

    fun onAccountsUpdated() {
        accountsSelectionListener.handleAccountsUpdated()
    }

    /**
     * Uses the same resource id as uniqID, so this selects the same app that the tab listener
     * watches.
     */
    override fun setMailAppSelected(selected: Boolean) {
        getAppHost().setAppSelected(getString(R.string.mail_app_adapter_id), selected)
    }

    /**
     * Always shows through the activity's updater, even when a MailsFragment exists. queueSnackbar
     * and showSnackbar go to the fragment first instead.
     */
    override fun showSnackbarMessage(message: String) {
        snackbarUpdater.showSnackbar(SnackbarParams().setMessage(message, SnackbarParams.TextAlignment.CENTER))
    }

    override fun queueSnackbar(params: SnackbarParams) {
        activeSnackbarUpdater.queueSnackbar(params)
    }

    override fun showSnackbar(params: SnackbarParams): Boolean {
        return activeSnackbarUpdater.showSnackbar(params)
    }

    override fun getToolBarAnimator(): ToolBarAnimator = toolBarAnimator

    override fun getErrorDelegate(): AccessibilityErrorDelegate = accessProcessorDelegate.getAccessibilityErrorDelegate()

    override fun onSnackbarStateChanged(oldState: SnackbarParams, newState: SnackbarParams) {
        activeSnackbarUpdater.onSnackbarStateChanged(oldState, newState)
    }

    override fun onFadeHide() = fadeListener.onFadeHide()

    /**
     * The press is handled by the first of these that takes it: a visible MailsFragment, a return
     * to the root folder, the bottom toolbar, and finally the default handling. For example,
     * inside folder 5, if the fragment does not consume the press, folder 0 opens. A second press
     * at the root goes to the bottom toolbar and then to super.
     */
    override fun onBackPressed() {
        mailsFragment?.takeIf { it.isVisible }?.run {
            // Inside run, onBackPressed() resolves to the fragment's own method, because it is the
            // innermost receiver. Its Boolean tells whether the fragment consumed the press.
            if (onBackPressed()) return
            if (!isRootFolder()) {
                openFolder(0)
                return
            }
        }
        if (bottomToolbar.onBackPressed()) return
        super.onBackPressed()
    }

    override fun onFadeShow() = fadeListener.onFadeShow()

    /**
     * Also called when a MailsFragment is created, before setupToolbar installs its toolbar.
     */
    fun clearSupportActionBar() = setSupportActionBar(null)

    override fun setToolbarTag(tag: String?) {
        toolbar?.tag = tag
    }

    override fun updateToolbar() {
        setupToolbar()
    }

    override fun onSelectionModeChanged(selectionMode: Boolean) {
    }

    override fun onAppReady() {
        super.onAppReady()
        syncPortalApps()
    }

    /**
     * Besides returning the updater, this stores it in snackbarUpdater, which other methods read
     * directly. It needs the coordinator layout to be present in the view hierarchy.
     */
    override fun createSnackbarUpdater(): SnackbarUpdater = MailSnackbarUpdaterImpl(
            findViewById<CoordinatorLayout>(R.id.coordinator_layout), layoutInflater, this, R.id.coordinator_bottom_app_bar
    ).also { snackbarUpdater = it }

    /**
     * Every dialog result is first offered to the fragment's undo handling. For SIGN_IN_DIALOG,
     * nothing more happens if accountsSelectionListener has already handled the result. Otherwise
     * the OK path reads the serialized action extra, which requires data to be non-null, and both
     * the OK and cancelled paths end with onSignInDialogClosed.
     */
    override fun onDialogResult(requestCode: RequestCode?, resultCode: Int, data: Intent?) {
        mailsFragment?.handleUndoIntent(data)
        if (requestCode === RequestCode.SIGN_IN_DIALOG) {
            if (!accountsSelectionListener.isDialogResultHandled()) {
                if (resultCode == RESULT_OK) {
                    val actions = data!!.getSerializableExtra("extra_item_click_action") as UpdateCredentialsDialog.UpdateCredentialsActions?
                    accountsSelectionListener.onUpdateCredentialsAction(actions)
                } else {
                    accountsSelectionListener.onUpdateCredentialsCancelled()
                }
                accountsSelectionListener.onSignInDialogClosed()
            }
        }
    }

    override fun showFoldersDrawer() {
        getAppHost().getBottomSheetNavigator().show(FoldersDrawer(), "folders_drawer")
    }

    override fun getToolbarManager(): ToolbarManager? = toolbarManager

    override fun onAccessResolved() {
        errorResolver.resolveError()
    }

    override fun applyTheme(bean: ThemeBean) {
        getThemeApplier().applyTheme(bean)
    }

    override fun startRequestPermissions(permissions: MutableList<Permission>?) {
        errorResolver.handlePermissionsError(permissions)
    }

    fun onMailsCleared() {
        mailsFragmentListener.onMailsCleared()
    }

    override fun getOrientation(): Int = resources.configuration.orientation

    override fun setBottomBarCounter(counter: Long) {
        bottomToolbar.setCounter(counter)
    }

    fun onMailsRefresh() {
        mailsFragmentListener.onMailsRefresh()
    }

    /**
     * The raw code is converted once. The child box check runs first, and super is called only
     * when handleRequestResult returns true.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        RequestCode.from(requestCode).let {
            handleChildboxPassResult(it, resultCode, data)
            if (handleRequestResult(it, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * The callback may arrive off the main thread, so the theme request is posted to the UI
     * thread.
     */
    override fun runOnUiCallback() {
        runOnUiThread { applyThemeBackground() }
    }

    fun onMailsDismissed() {
        mailsFragmentListener.onMailsDismissed()
    }

    fun hasAccessPending(): Boolean = accessProcessorDelegate.hasPendingAccess()

    /**
     * Unlike openFolder(Long), this overload does not change the current folder. It passes the
     * folder to the error resolver.
     */
    override fun openFolder(folder: MailBoxFolder?) {
        errorResolver.handleFolderError(folder)
    }

    override fun showWebViewUpdateDialog() {
        Locator.from(this).locate(WebViewUpdateDialogCreator::class.java).showIfNeeded(this)
    }

    override fun isAccessAllowed(): Boolean = accessProcessorDelegate.isAccessAllowed()

    override fun processPendingAccess() {
        accessProcessorDelegate.processPendingAccess()
    }

    /**
     * Dismissing an error resets the access state through resetAccessState.
     */
    override fun onErrorDismissed() {
        resetAccessState()
    }

    override fun cancelAccess() {
        accessProcessorDelegate.cancelAccess()
    }

    override fun onFolderLoginCompleted(folder: MailBoxFolder?) {
        accessProcessorDelegate.onFolderLoginCompleted(folder)
    }

    override fun onFolderLoginDenied() {
        accessProcessorDelegate.onFolderLoginDenied()
    }

    override fun setDrawerEnabled(enabled: Boolean?) {
        navDrawerResolver.setDrawerEnabled(enabled)
    }

    override fun openDrawer() {
        navDrawerResolver.openDrawer()
    }

    override fun closeDrawer() {
        navDrawerResolver.closeDrawer()
    }

    override fun lockDrawer() {
        navDrawerResolver.lockDrawer()
    }

    override fun unlockDrawer() {
        navDrawerResolver.unlockDrawer()
    }

    override fun updateDrawer() {
        navDrawerResolver.updateDrawer()
    }

    override fun onAccountCanceled() {
        // A cancelled account change only redraws the bottom bar.
        refreshBottomBar()
    }

    /**
     * After a logout finishes, the background is requested again for whichever profile is now
     * current.
     */
    override fun onLogoutCompleted() {
        applyThemeBackground()
    }

    override fun isHeaderSelectionEnabled(): Boolean = mailsFragmentListener.isHeaderSelectionEnabled()

    override fun onHomePressed() {
        mailsFragmentListener.onHomePressed()
    }

    override fun getHeaderOffset(): Int = mailsFragmentListener.getHeaderOffset()

    override fun hasCustomBackHandling(): Boolean = mailsFragmentListener.hasCustomBackHandling()

    override fun onUiReady() {
        mailsFragmentListener.onUiReady()
    }

    override fun getDefaultMenuId(): Int = mailsFragmentListener.getDefaultMenuId()

    override fun onTagSelected(tag: String?) {
        mailsFragmentListener.onTagSelected(tag)
    }

    override fun shouldUseArrowAsNavIcon(): Boolean = mailsFragmentListener.shouldUseArrowAsNavIcon()

    override fun onCloseRequested() {
        mailsFragmentListener.onCloseRequested()
    }

    override fun getToolbarMinHeight(): Int = mailsFragmentListener.getToolbarMinHeight()

    override fun onSelectionCleared() {
        mailsFragmentListener.onSelectionCleared()
    }

    companion object {
        private val log = Log.getLog(MailPortalActivity::class.java)
    }
}
