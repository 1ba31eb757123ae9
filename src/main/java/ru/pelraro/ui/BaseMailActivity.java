/*
 * Acts as the shared base screen for mail activities. onCreate builds the access objects: a
 * CompositeAccessProcessor and an InteractorAccessor are fetched from DependencyStorageObtainer,
 * then wrapped by BaseViewImpl and AccessPresenter, and most access calls on the screen forward to
 * accessPresenter. The launch intent is checked for push, error push, reply and open-folder
 * actions, which decide the profile and folder to select and the notification to clear. Opening a
 * message either starts the draft editor or starts the read screen for a result, passing any
 * GetMessageEvent along as a registry id. A pending SetAccountEvent is written to the saved-state
 * bundle and tied to the sign-in dialog's result.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.Serializable;
import java.util.List;

import javax.inject.Inject;

import ru.pelraro.config.translations.DynamicStringsFactoryInstaller;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.deeplink.DeeplinkInteractor;
import ru.pelraro.deeplink.DeeplinkObserver;
import ru.pelraro.deeplink.InternalDeeplinkNavigation;
import ru.pelraro.interactor.InteractorFactoryCreator;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityErrorDelegate;
import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AuthDialogInvoker;
import ru.pelraro.logic.content.CompositeAccessProcessor;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.SetAccountEvent;
import ru.pelraro.logic.content.SimpleAccessor;
import ru.pelraro.logic.content.impl.ActionBuilderImpl;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.profile.AuthOperationExecutor;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.logic.sync.AppSettingsSync;
import ru.pelraro.logic.universallink.UniversalLinkManager;
import ru.pelraro.mailapp.service.MailServiceImpl;
import ru.pelraro.march.interactor.InteractorObtainers;
import ru.pelraro.march.internal.storage.DependencyObtainer;
import ru.pelraro.march.internal.storage.DependencyStorageObtainer;
import ru.pelraro.portal.PortalManager;
import ru.pelraro.presenter.PresenterFactory;
import ru.pelraro.presenter.PresenterFactoryCreator;
import ru.pelraro.ui.base.AccessPresenter;
import ru.pelraro.ui.base.BaseErrorResolver;
import ru.pelraro.ui.base.BaseViewImpl;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.dialogs.UpdateCredentialsDialog;
import ru.pelraro.ui.fragments.InteractorAccessor;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;
import ru.pelraro.ui.fragments.mailbox.AccessorHolder;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.SmartReplyFragmentParams;
import ru.pelraro.ui.fragments.utils.ActivityResumedUtil;
import ru.pelraro.ui.settings.ProtectionSettingsActivity;
import ru.pelraro.ui.writemail.WriteActivity;
import ru.pelraro.util.DarkThemeStateHandler;
import ru.pelraro.util.DaysOfUsageCounter;
import ru.pelraro.util.DetachableRegistryImpl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.ClearNotificationParams;
import ru.pelraro.util.push.NotificationHandler;
import ru.pelraro.util.push.NotificationMeta;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.SdkUtils;
import ru.pelraro.utils.lifecycle.OnTopStateListener;
import ru.pelraro.utils.safeutils.WebViewUpdateDialogCreator;
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager;

/**
 * Many of the implemented host interfaces are answered by delegating to accessPresenter or
 * baseView, so none of them may be called before onCreate has run.
 */
@LogConfig(logLevel = Level.D, logTag = "BaseMailActivity")
@AndroidEntryPoint
public class BaseMailActivity extends Hilt_BaseMailActivity implements FolderPasswordDialogHost,
		ResultReceiverDialog.DialogResultReceiver,
		OnTopStateListener, BaseErrorResolver, AccessorHolder, AuthDialogInvoker, AccessibilityErrorDelegateProvider {

	private static final Log log = Log.getLog(BaseMailActivity.class);

	/**
	 * Inspects the outgoing bundle at the end of every onSaveInstanceState.
	 */
	private BundleAnalyzer bundleAnalyzer;
    /**
     * Taken from the application context in onCreate and passed to baseView and the interactor
     * accessor, so all three work on the same manager.
     */
    private CommonDataManager dataManager;
    private BaseViewImpl baseView;
	/**
	 * Event waiting for the sign-in dialog's answer. startSetAccount sets it, onDialogResult
	 * clears it after one SIGN_IN_DIALOG result, onSaveInstanceState saves it, onCreate reattaches
	 * it and onDestroy detaches it.
	 */
	private SetAccountEvent setAccountEvent;
	private DarkThemeStateHandler darkThemeStateHandler;

	/**
	 * Used here only for the request whose ordinal is 127 in onRequestResult.
	 */
	@Inject
	SSLCertificatesManager sslCertificatesManager;

	/**
	 * Built in onCreate from the shared processor, the interactor accessor and baseView; it is
	 * null until then.
	 */
	protected AccessPresenter accessPresenter;
    /**
     * Created after super.onCreate from an interactor factory that needs getInteractorAccessor, so
     * accessPresenter must exist first.
     */
    private PresenterFactory presenterFactory;
	private PortalManager portalManager;

	/**
	 * Observer is added in onResume only when isDeeplinkEnabled returns true, and is removed on
	 * every pause.
	 */
	@Inject
	DeeplinkInteractor deeplinkInteractor;
	@Inject
	UniversalLinkManager universalLinkManager;
	@Inject
	AuthOperationExecutor authOperationExecutor;

	/**
	 * Returns false when the message went to the draft editor and true when the read screen was
	 * started. Only event-based opens attach transition extras, and the header state is added
	 * every time.
	 */
	private boolean openMessage(HeaderInfo message, MailViewFragment.GetMessageEvent event, HeaderInfoState state) {
		// messages of this folder are opened in the editor as drafts
		if (message.getFolderId() == 500001L) {
            // Started without a request code, so no result returns to this activity for a draft.
            startActivity(WriteActivity.createIntentForActionRes(this, R.string.action_draft)
                    .addCategory(Intent.CATEGORY_DEFAULT)
                    .putExtra("extra_new_mail_params", (Serializable) new NewMailParameters.Builder().
                            setHeaderInfo(message).
                            build()));
            return false;
        }

		// The message itself supplies the intent for the screen that shows it.
		Intent intent = createViewIntent(message);
		if (event != null) {
			intent.putExtras(createMessageExtras(event));
		}
		intent.putExtra("current_header_state", state);
		launchReadMail(intent);
		return true;
	}

    private Intent createViewIntent(HeaderInfo message) {
		return message.getViewActivityIntent(this);
    }

   	/**
   	 * The result comes back as READ_MAIL through onRequestResult; the fade-in transition is
   	 * applied right after the start.
   	 */
   	private void launchReadMail(Intent intent) {
   		startActivityForRequest(intent, RequestCode.READ_MAIL);
   		overridePendingTransition(R.anim.fade_in, R.anim.stub_anim);
   	}

	@Override
	public void onBackPressed() {
		log.d("On back pressed " + this);
		// Default back handling is not called directly; it is wrapped in a runWhenResumed request,
		// and superOnBackPressed is the only path to it.
		ActivityResumedUtil.createRequestInitiator(this)
				.runWhenResumed(new Runnable() {
					@Override
					public void run() {
						superOnBackPressed();
					}
				}).get();
	}

	private void superOnBackPressed() {
		super.onBackPressed();
		log.d("By pass back pressed " + this);
	}

    @Override
    public boolean isAccessAllowed() {
        return accessPresenter.isAccessAllowed();
    }

    /**
     * The base screen returns false, so it never listens for deeplinks; a subclass returns true to
     * have deeplinkObserver registered in onResume.
     */
    protected boolean isDeeplinkEnabled() {
		return false;
	}

    /**
     * Passing 0 for both animations turns off the transition that finish would otherwise play;
     * subclasses may override this.
     */
    protected void overrideTransitionDefault() {
        overridePendingTransition(0, 0);
    }

    public void selectFolder(MailBoxFolder folderForNavigation) {
        accessPresenter.selectFolder(folderForNavigation);
    }

	public void setPermissionGranted(boolean granted) {
		accessPresenter.setPermissionGranted(granted);
	}

	/**
	 * Passes no event, so openMessage attaches no transition extras.
	 */
	public boolean openMessageFromHeader(HeaderInfo message, HeaderInfoState state) {
		return openMessage(message, null, state);
	}

	@Override
	@NonNull
    public InteractorAccessor getInteractorAccessor() {
        return accessPresenter.getInteractorAccessor();
    }

	@Override
	public void onAccessResolved() {
	}

    public boolean openMessageEvent(MailViewFragment.GetMessageEvent evt, HeaderInfoState state) {
        return openMessage(evt.getHeaderInfo(), evt, state);
    }

	/**
	 * Permission types are mapped to platform names, and the request id is requestCode.id(). The
	 * answer arrives in onRequestPermissionsResult.
	 */
	protected void requestPermissionsFor(List<Permission> permissionTypes, RequestCode requestCode) {
		String[] permissions = Permission.permissionsToNames(this, permissionTypes);
		requestPermissions(permissions, requestCode.id());
	}

	@Override
	protected void onRequestResult(RequestCode reqCode, int resultCode, Intent data) {
		// request codes are matched by their ordinal
		switch (reqCode.ordinal()) {
			case 73:
				// Only RESULT_OK counts as granted; any other result code, including cancel, is
				// reported as denied.
				accessPresenter.setPermissionGranted(resultCode == Activity.RESULT_OK);
				break;
			case 127:
				// The manager receives the numeric id of the request code, not the ordinal used by
				// the switch.
				sslCertificatesManager.handleActivityResult(this, reqCode.id(), resultCode);
				break;
			default:
				onResultReceived(reqCode, resultCode, data);
				break;
		}
	}

	/**
	 * Results of the mail actions (move, remove, ...) go to onEditorResult, other results to
	 * handleActivityResult.
	 */
	protected void onResultReceived(RequestCode reqCode, int resultCode, Intent data) {
		// EntityAction.from returns null for request codes that are not mail actions, and those go
		// to the general handler.
		if (EntityAction.from(reqCode) != null) {
			onEditorResult(reqCode, resultCode, data);
		} else {
			handleActivityResult(reqCode, resultCode, data);
		}
	}

	/**
	 * By default this goes straight to the superclass handler; subclasses override it to consume
	 * their own results.
	 */
	protected void handleActivityResult(RequestCode requestCode, int resultCode, Intent intent) {
		super.onRequestResult(requestCode, resultCode, intent);
	}

	public void onEditorResult(RequestCode requestCode, int resultCode, Intent data) {
		super.onRequestResult(requestCode, resultCode, data);
	}

	/**
	 * Applies what the launch intent asks for: by default the account and folder it points at.
	 */
	protected void handleIntentSetup() throws AccessibilityException {
		// Throws AccessibilityException when the intent names a login that has no stored profile.
		processIntentAccount();
	}

	protected void replaceFragment(int viewId, Fragment fragment) {
		replaceFragmentWithTag(viewId, fragment, null);
	}

	/**
	 * Uses commit, not commitAllowingStateLoss, so calling this after the state has been saved
	 * throws IllegalStateException.
	 */
	protected void replaceFragmentWithTag(int viewId, Fragment fragment, String tag) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(viewId, fragment, tag);
		fragmentTransaction.commit();
	}

	public void showFragment(@NonNull Fragment fragment, String tag) {
		baseView.showFragment(fragment, tag);
	}

    public void clearAccess() {
        accessPresenter.clearAccess();
    }

	/**
	 * Finds the profile by login first. When none matches, AccessibilityException is thrown before
	 * anything changes; otherwise the profile is passed to updateProfile and then the folder id is
	 * set.
	 */
	protected void selectProfileAndFolder(String login, long folderId) throws AccessibilityException {
		MailboxProfile param = dataManager.findProfileByLogin(login);
		if(param == null) {
			throw new AccessibilityException();
		}
		dataManager.updateProfile(param);
		dataManager.setCurrentFolderId(folderId);
	}

	@Override
	public void processPendingAccess() {
		accessPresenter.processPendingAccess();
	}

	/**
	 * For push intents, the notification is cleared first. An error push then selects from its
	 * profile_id and folder_id extras, with folder 0 when folder_id is absent. Any other push
	 * selects the account and folder of the carried header, or nothing when there is no header.
	 * Open-folder intents select only when a non-null account extra exists, and every other intent
	 * leaves the selection as it is.
	 */
	protected void processIntentAccount() throws AccessibilityException {
		Intent intent = getIntent();
		if (BaseMailActivity.isPushIntent(this, intent)) {
			clearPushNotification();
			if (isErrorPush()) {
				selectProfileAndFolder(intent.getStringExtra("profile_id"), intent.getLongExtra("folder_id", 0));
			} else {
				HeaderInfo headerInfo = getHeaderInfoExtra();
				if (headerInfo != null) {
					selectProfileAndFolder(headerInfo.getAccountName(), headerInfo.getFolderId());
				}
			}
		} else if (isOpenFolderIntent(intent)) {
			Bundle extras = intent.getExtras();
			// containsKey alone is not enough, because the key may map to null.
			if (extras != null && extras.containsKey("account") && extras.getString("account") != null) {
				selectProfileAndFolder(extras.getString("account"), extras.getLong("folder_id"));
			}
		}
	}

	@Override
	@NonNull
	public AccessibilityErrorDelegate getErrorDelegate() {
		return accessPresenter.getErrorDelegate();
	}

	protected void applyDarkTheme() {
		darkThemeStateHandler.checkState();
	}

	/**
	 * The event is stored before access starts so the sign-in dialog's result can reach it. It
	 * serves as both the access event and its own callback.
	 */
	protected void startSetAccount(SetAccountEvent event) {
		setAccountEvent = event;
		getSimpleAccessor().accessWithCallback(event, event);
	}

	@Override
	public void onDialogResult(RequestCode requestCode, int resultCode, Intent data) {
		// Only SIGN_IN_DIALOG results are handled, and only while an event is pending. The event
		// is dropped after one answer of any kind.
		if (requestCode == RequestCode.SIGN_IN_DIALOG) {
			if (setAccountEvent != null) {
				if (resultCode == Activity.RESULT_OK) {
					handleCredentialsAction((UpdateCredentialsDialog.UpdateCredentialsActions) data.getSerializableExtra("extra_item_click_action"));
				} else {
					setAccountEvent.onCancelButtonClick();
				}
				setAccountEvent = null;
			}
		}
	}

	private void handleCredentialsAction(UpdateCredentialsDialog.UpdateCredentialsActions action) {
		// actions are matched by their ordinal
		switch (action.ordinal()) {
			// Ordinal 0 signs in, 1 disconnects, and any other action cancels.
			case 0:
				setAccountEvent.onSignInButtonClick();
				break;
			case 1:
				setAccountEvent.onDisconnectButtonClick();
				break;
			default:
				setAccountEvent.onCancelButtonClick();
				break;
		}
	}

	@Override
	public void onErrorDismissed() {

	}

	public Fragment findFragmentByTag(String tag) {
		return baseView.findFragment(tag);
	}

	@Override
	public void startRequestPermissions(List<Permission> list) {
		log.d("---------- startRequestPermissions() activity= " + this);
		// Asking for the permissions is handed to VitalPermissionsActivity, and its answer returns
		// through onRequestResult as GET_BASE_PERMISSIONS.
		Intent activityIntent = new Intent(this, VitalPermissionsActivity.class);
		// The list is cast to Serializable, so a list class that does not implement it fails here
		// with ClassCastException.
		activityIntent.putExtra("extra_permissions", (Serializable) list);
		startActivityForRequest(activityIntent, RequestCode.GET_BASE_PERMISSIONS);
	}

	public FragmentActivity asFragmentActivity() {
		return this;
	}

	@Override
	public void openFolder(@Nullable MailBoxFolder folder) {
		selectFolder(folder);
	}

	public AuthOperationExecutor getAuthExecutor() {
		return authOperationExecutor;
	}

    @Override
	public void finish(){
		log.d("finish() ");
		super.finish();
		// The transition override must follow super.finish to replace the closing animation.
		overrideTransitionDefault();
	}

	@Override
    public int getOrientation() {
		// Read from the application's configuration, because getResources is overridden below.
		return getResources().getConfiguration().orientation;
	}

	@Override
	public Resources getResources() {
		// Returns the application's resources instead of this activity's, so every resource lookup
		// in the class uses the application context.
		return getApplicationContext().getResources();
	}

	@Override
	@NonNull
   	public FragmentManager getSupportFragmentManager() {
   		return super.getSupportFragmentManager();
   	}

    public CommonDataManager getDataManager() {
        return dataManager;
    }

	@Keep
    protected boolean isLaunchFromPushSmartReplyChoice(){
	    Intent intent = getIntent();
	    return  intent != null && hasReplyInput(intent) && MailServiceImpl.isSmartReplyFromNotification(intent);
    }

	protected DeeplinkInteractor getDeeplinkInteractor() {
		return deeplinkInteractor;
	}

	protected PortalManager getPortalManager() {
		return portalManager;
	}

	@Override
	public void cancelAccess() {
		accessPresenter.cancelAccess();
	}

	protected final PresenterFactory getPresenterFactory() {
		return presenterFactory;
	}

	protected UniversalLinkManager getUniversalLinkManager() {
		return universalLinkManager;
	}

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		log.d("onCreate " + this);
		DynamicStringsFactoryInstaller.installForAppCompat(this);
		portalManager = Locator.locate(this, PortalManager.class);
		bundleAnalyzer = new BundleAnalyzer(this);

		dataManager = CommonDataManager.getInstance(getApplicationContext());

		// Both the processor and the interactor accessor come from this storage, and the creators
		// below supply new instances when it asks for one.
		final DependencyStorageObtainer storageObtainer = DependencyStorageObtainer.INSTANCE;

		log.d("onCreate, saveInstanceState = " +  saveInstanceState);
		final CompositeAccessProcessor accessProcessor = storageObtainer
				.obtain(this, CompositeAccessProcessor.class, new DependencyObtainer.Creator<CompositeAccessProcessor>() {
					@Override
					public CompositeAccessProcessor create() {
						return new CompositeAccessProcessor();
					}
				});
		// baseView must be built before accessPresenter, which takes it as a constructor argument.
		baseView = new BaseViewImpl(this, accessProcessor, dataManager, this);
		InteractorAccessor interactorAccessor = storageObtainer.obtain(this, InteractorAccessor.class,
				new DependencyObtainer.Creator<InteractorAccessor>() {
					@Override
					public InteractorAccessor create() {
						return new InteractorAccessor(dataManager);
					}
				});
		accessPresenter = new AccessPresenter(accessProcessor, interactorAccessor, baseView);

		// A recreated activity reattaches any saved SetAccountEvent. A fresh start instead
		// increments the usage counter and syncs settings for all stored profiles.
		if (saveInstanceState != null) {
			setAccountEvent = (SetAccountEvent) saveInstanceState.getSerializable("set_account_event");
			if (setAccountEvent != null) {
				setAccountEvent.onAttach(this);
			}
		} else {
			DaysOfUsageCounter.incrementUsageCounter(this);
			AppSettingsSync.from(this).syncProfiles(dataManager.getMailboxProfiles());
		}

		// super.onCreate runs only after the access objects exist.
		super.onCreate(saveInstanceState);
        presenterFactory = PresenterFactoryCreator.
				create(this, InteractorFactoryCreator.create(this, InteractorObtainers.from(this), getInteractorAccessor()));

		darkThemeStateHandler = new DarkThemeStateHandler(this);

		if (saveInstanceState != null) {
			// The presenter restores its state only when the activity is being recreated.
			accessPresenter.restore();
		}
		// The notification is cleared at creation; processIntentAccount clears it again for push
		// intents when it runs.
		if (isPushLaunch()) {
			clearPushNotification();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The presenter is destroyed after the superclass teardown, and any pending event is then
		// detached from this instance.
		accessPresenter.destroy();
		if (setAccountEvent != null) {
			setAccountEvent.onDetach();
		}
		log.d("onDestroy " + this);
	}

	/**
	 * Starts access for the event, detaches it, then registers it in DetachableRegistryImpl. Only
	 * the registry id travels in the intent, as a string: id 7 becomes "7" under
	 * extra_mail_view_transition, and the event object itself is not put in the extras.
	 */
	private Bundle createMessageExtras(MailViewFragment.GetMessageEvent event) {
    	getSimpleAccessor().accessWithCallback(event, event);
    	event.onDetach();
    	Bundle extras = new Bundle();
        Integer id = DetachableRegistryImpl.getRegistry(this).register(event);
        extras.putString("extra_mail_view_transition", String.valueOf(id.intValue()));
		return extras;
	}

	public void onCloseRequested() {
		finish();
	}

	@Override
	public void onFolderLoginCancelled(@NonNull MailBoxFolder folder) {

	}

	@Override
	public void onFolderLoginCompleted(MailBoxFolder folder) {
		accessPresenter.onFolderLoginCompleted(folder);
	}

	@Override
	public void onFolderLoginDenied() {
		accessPresenter.onFolderLoginDenied();
	}

	@Override
	protected void onPause() {
		// Removal runs on every pause, even when isDeeplinkEnabled kept the observer from being
		// added.
		getDeeplinkInteractor().removeObserver(deeplinkObserver);
		super.onPause();
		// Pending access is processed after super.onPause, as well as on resume.
		accessPresenter.processPendingAccess();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Reports a grant when at least one result is PERMISSION_GRANTED: {DENIED, GRANTED} gives
		// true, and an empty array gives false.
		boolean anyGranted = false;
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_GRANTED) {
				anyGranted = true;
				break;
			}
		}

		setPermissionGranted(anyGranted);
	}

    @Override
	protected void onResume() {
		super.onResume();
		// Order on resume: check the dark theme, listen for deeplinks if enabled, process pending
		// access, refresh the secure flag, then resume the presenter.
		applyDarkTheme();

		log.d("onResume");

		if (isDeeplinkEnabled()) {
			getDeeplinkInteractor().addObserver("internal", deeplinkObserver);
		}

		accessPresenter.processPendingAccess();
		updateSecureFlag(this);
		accessPresenter.resume();
	}
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
        log.d("onSaveInstanceState " + this);
        // The event is written before super, so the analyzer later sees it together with the state
        // the superclass added.
        if (setAccountEvent != null) {
            outState.putSerializable("set_account_event", setAccountEvent);
        }
        super.onSaveInstanceState(outState);
        bundleAnalyzer.analyze(outState);
    }

	@Override
	protected void onStart() {
		super.onStart();
		// Orientation settings are reapplied on every start.
		applySettingsOrientation();
	}

	@Override
    protected void onStop() {
        super.onStop();
        log.d("onStop " + this.isFinishing() + " " + this);
    }

    /**
     * An error push clears the error notification of profile_id. A reply intent closes the smart
     * reply notification of the carried message. Any other intent clears its header account's
     * notification, and does nothing when there is no header.
     */
    private void clearPushNotification() {
		Intent intent = getIntent();
		if (isErrorPush()) {
			String accountName = intent.getStringExtra("profile_id");
			NotificationHandler.from(this).clearErrorNotification(accountName);
		} else if (isReplyIntent()) {
			HeaderInfo headerInfo = getHeaderInfoExtra();
			NotificationHandler notificationHandler = NotificationHandler.from(this);
			notificationHandler.closeNotificationWithSmartReply(headerInfo.getAccountName(), headerInfo.getMailMessageId());
		} else {
			HeaderInfo headerInfo = getHeaderInfoExtra();
			if (headerInfo != null) {
				ClearNotificationParams.Builder paramsBuilder = new ClearNotificationParams.Builder(headerInfo.getAccountName());
				NotificationHandler.from(this).clearNotification(paramsBuilder.build());
			}
		}
	}

	/**
	 * Either source is enough: notification meta that has smart replies, or parcel params that
	 * have one. A missing extra counts as false.
	 */
	protected boolean hasSmartReplyExtras() {
		NotificationMeta notificationMeta = (NotificationMeta) getIntent().getSerializableExtra("extra_notification_meta");
		boolean hasNotificationReplies = notificationMeta != null && notificationMeta.getHasSmartReplies();
		SmartReplyFragmentParams parcelReplyParams = getIntent().getParcelableExtra("extra_smart_reply_params");
		boolean hasParcelReplies = parcelReplyParams != null && parcelReplyParams.hasSmartReply();
		return hasNotificationReplies || hasParcelReplies;
	}

	@Override
	public void showSignInDialog(MailboxProfile mailboxProfile) {
		// Added with commitAllowingStateLoss, so the dialog can be shown even after state was
		// saved; its result returns through onDialogResult as SIGN_IN_DIALOG.
		ResultReceiverDialog dialog = UpdateCredentialsDialog.newInstance(this, mailboxProfile);
		dialog.setRequestCode(RequestCode.SIGN_IN_DIALOG);
		getSupportFragmentManager().beginTransaction()
				.add(dialog, "SignIn")
				.commitAllowingStateLoss();
	}

	public static void updateSecureFlag(Activity ac) {
		// The secure flag is set only when protection is enabled and screenshots are not allowed.
		// Protection on with screenshots off gives true, and protection off always gives false.
		SdkUtils.applySecureFlag(ac, ProtectionSettingsActivity.isProtectionEnabled(ac) && !ProtectionSettingsActivity.isScreenshotsAllowed(ac));
	}

	/**
	 * A null intent gives false. Otherwise the meta stage flag or the parcel stage flag is enough.
	 */
	protected boolean hasSmartReplyStage() {
		Intent intent = getIntent();
		if (intent == null) {
			return false;
		}
		boolean isMetaStageReply = MailServiceImpl.hasMeta(intent) && MailServiceImpl.hasStageSmartReply(intent);
		SmartReplyFragmentParams parcelReplyParams = intent.getParcelableExtra("extra_smart_reply_params");
		boolean isParcelStageReply = parcelReplyParams != null && parcelReplyParams.hasStageSmartReply();
		return isMetaStageReply || isParcelStageReply;
	}

	public static boolean hasReplyInput(Intent intent) {
		// False for both a null and an empty reply input.
		return !TextUtils.isEmpty(MailServiceImpl.getReplyInput(intent));
	}

	public static boolean isPushIntent(Context context, Intent intent) {
		if (intent == null) return false;
		// Any of the three push actions, or a true from_push extra, marks a push. A null action
		// only fails the equals checks.
		final boolean isPushFromNotify = context.getString(R.string.action_show_push_message).equals(intent.getAction());
		final boolean isPushFromFolderNotify = context.getString(R.string.action_show_push_message_in_folder).equals(intent.getAction());
		final boolean isPushFromThreadNotify = context.getString(R.string.action_show_push_thread_message).equals(intent.getAction());
		return isPushFromFolderNotify || isPushFromNotify || isPushFromThreadNotify || intent.getBooleanExtra("from_push", false);
	}


	private boolean isOpenFolderIntent(Intent intent) {
		return intent != null && intent.getAction() != null && intent.getAction().equals(getString(R.string.action_open_messages_folder));
	}

	private boolean isErrorPush() {
		return getIntent().getBooleanExtra("error_push", false);
	}

	private boolean isReplyIntent() {
		return getString(R.string.action_reply).equals(getIntent().getAction()) && hasReplyInput(getIntent());
	}

	/**
	 * The mail this screen is about: by default the one its launching intent carries.
	 */
	@Nullable
	protected HeaderInfo getCurrentHeaderInfo() {
		return getHeaderInfoExtra();
	}

	@Nullable
	private HeaderInfo getHeaderInfoExtra() {
		// Null when the intent carries no header.
		return getIntent().getParcelableExtra("extra_mail_header_info");
	}


	/**
	 * A null intent gives false. Otherwise the default flag from either the meta or the parcel
	 * params is enough.
	 */
	protected boolean isDefaultSmartReply() {
		Intent intent = getIntent();
		if(intent == null){
			return false;
		}
		boolean isDefaultMeta = MailServiceImpl.hasMeta(intent) && MailServiceImpl.extractIsDefaultSmartReply(intent).booleanValue();
		SmartReplyFragmentParams parcelReplyParams = intent.getParcelableExtra("extra_smart_reply_params");
		boolean isDefaultParcel = parcelReplyParams != null && parcelReplyParams.isDefaultSmartReply();
		return isDefaultMeta || isDefaultParcel;
	}

	public boolean canShowActivity(Activity other) {
		return baseView.canShowActivity(other);
	}

	public boolean isAccessValid() {
		return baseView.isAccessValid();
	}

	protected boolean isPushLaunch() {
		return isPushIntent(this, getIntent());
	}

	@Override
	@NonNull
	public SimpleAccessor getSimpleAccessor() {
		return accessPresenter.getSimpleAccessor();
	}

	/**
	 * Access event bound to an AbstractAccessFragment. Running it performs the standard checks
	 * with the given callback, reapplies the owning activity's intent setup, then completes.
	 */
	public static class ChangeAccountAccessEvent extends FragmentAccessEvent<AbstractAccessFragment, EmptyCallHandler> {

		private static final long serialVersionUID = 7203419412310358565L;

		public ChangeAccountAccessEvent(AbstractAccessFragment ownerHost) {
			super(ownerHost);
		}

		@Override
		public void access(AccessCallBackHolder callBack) throws AccessibilityException {
			// If the checks or the intent setup throw, onEventComplete is not reached and the
			// exception goes to the caller.
			new ActionBuilderImpl<>(getOwnerOrThrow().getContext(), getDataManagerOrThrow())
					.withAccessCallBack(callBack)
					.performChecks();
			((BaseMailActivity) getOwnerOrThrow().getActivity()).handleIntentSetup();
			onEventComplete();
		}

		@Override
		@NonNull
		protected EmptyCallHandler getCallHandler(@NonNull AbstractAccessFragment owner) {
			// A fresh EmptyCallHandler is returned for every owner.
			return new EmptyCallHandler();
		}
	}

	/**
	 * Kept in a field so the same instance is added in onResume and removed in onPause. It reacts
	 * only to the WEBVIEW_UPDATE deeplink by showing the located update dialog, and ignores any
	 * other URI.
	 */
	private final DeeplinkObserver deeplinkObserver = new DeeplinkObserver() {
		@Override
		public void onDeeplink(@NonNull Uri deeplink) {
			if (deeplink.equals(InternalDeeplinkNavigation.WEBVIEW_UPDATE)) {
				Locator
						.from(BaseMailActivity.this)
						.locate(WebViewUpdateDialogCreator.class)
						.show(BaseMailActivity.this);
			}
		}
	};
}
