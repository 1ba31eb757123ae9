package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.arbiter.StopRequestArbiterCommand;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.util.CurrentAccountUtils;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.BannersAdvertisingContentInfo;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.SelectBannersContent;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.server.GetUserDataResult;
import ru.pelraro.data.cmd.server.GetUserVerifiedPhone;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.RequestSyncCommand;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.data.sqlitehelper.SqliteHelper;
import ru.pelraro.logic.cmd.GetMailMessageCmd;
import ru.pelraro.logic.cmd.LogoutShrinkCommand;
import ru.pelraro.logic.cmd.UndoController;
import ru.pelraro.logic.cmd.metathreads.SyncLocalMetaThreadOptionCommand;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AuthAccess;
import ru.pelraro.logic.content.ContactDataManager;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.DataManagerAccess;
import ru.pelraro.logic.content.EnumShareType;
import ru.pelraro.logic.content.FolderAccess;
import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.logic.content.MailBoxFolderManager;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.MetaThreadEnableState;
import ru.pelraro.logic.content.MetaThreadManager;
import ru.pelraro.logic.content.RequestError;
import ru.pelraro.logic.content.RequestErrorImpl;
import ru.pelraro.logic.content.ThreadManager;
import ru.pelraro.logic.content.ad.AdsManager;
import ru.pelraro.logic.content.ad.impl.AdsManagerImpl;
import ru.pelraro.logic.folders.TrashFolderResolver;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.helpers.HelperType;
import ru.pelraro.logic.helpers.HelperUpdateTransaction;
import ru.pelraro.logic.helpers.HelpersRepository;
import ru.pelraro.logic.helpers.HelpersRepositoryImpl;
import ru.pelraro.logic.personaldata.PersonalDataManagerImpl;
import ru.pelraro.logic.personaldata.PersonalDataProcessingManager;
import ru.pelraro.logic.sendmessage.SendMailService;
import ru.pelraro.logic.shrink.TransferImpl;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.pin.AccountManagerPinStorage;
import ru.pelraro.search.portalwidget.PortalWidget;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.serverapi.TornadoResponseProcessor;
import ru.pelraro.ui.addressbook.base.AddressBookCache;
import ru.pelraro.ui.addressbook.base.LastSeenCache;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountRepository;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountRepositoryImpl;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.ClearNotificationParams;
import ru.pelraro.util.push.NotificationChannelsCompat;
import ru.pelraro.util.push.NotificationHandler;
import ru.pelraro.util.push.PushMessagesTransport;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.TimeProvider;
import ru.pelraro.utils.TimeUtils;
import ru.pelraro.widget.AppWidgetHelper;

@LogConfig(logLevel = Level.D, logTag = "DefaultDataManagerImpl")
public class DefaultDataManagerImpl extends CommonDataManager {

	static final Log log = Log.getLog(DefaultDataManagerImpl.class);

	/**
	 * Listeners are kept in HashSets. Adding the same listener twice has no effect, and the order
	 * of notification is not defined.
	 */
	@NonNull
	private final Set<DataManager.AccountsChangeListener> accountsChangeListeners = new HashSet<>();

	@NonNull
	private final Set<DataManager.AccountsListChangeListener> accountsListChangeListeners = new HashSet<>();

	@NonNull
	private final Set<DataManager.UserDataListener> userDataListeners = new HashSet<>();

	@NonNull
	private final Set<DataManager.OnFolderNotExistsListener> folderNotExistsListeners = new HashSet<>();

	@NonNull
	private final Set<FoldersManager.FoldersUpdatedListener> foldersUpdatedListeners = new HashSet<>();

	@NonNull
	private final UndoController undoController = new UndoController();

	@NonNull
	private final ThreadManager threadManager = new ThreadManagerImpl(this);

	@NonNull
	private final MailManager mailManager = new MailManagerImpl(this);

	@NonNull
	private final AdsManager adsManager = new AdsManagerImpl(this);

	@NonNull
	private final ThreadMessagesLoader threadMessagesLoader = new ThreadMessagesLoader(this);

	@NonNull
	private final AccountManagerPinStorage pinStorage;

	@NonNull
	private final PersonalDataProcessingManager personalDataProcessingManager;

	@NonNull
	private final ReloadFoldersStrategy reloadFoldersStrategy;

	@NonNull
	private final MetaThreadManager metaThreadManager;

	@NonNull
	private final MailBoxFolderManager mailBoxFolderManager;

	@NonNull
	private final AppCloudInfoProvider appCloudInfoProvider;

	@NonNull
	private final FoldersRepository foldersRepository;

	@NonNull
	private final TrashFolderResolver trashFolderResolver;

	@NonNull
	private final DeleteAccountRepository deleteAccountRepository;

	@NonNull
	private final ContactDataManager contactDataManager;

	/**
	 * requestArbiter comes from the superclass, so these fields can only be built after super().
	 * The trash folder resolver is registered so that it receives folder updates.
	 */
	public DefaultDataManagerImpl(Application application, String lastActiveProfileLogin) {
		super(application, lastActiveProfileLogin);
		pinStorage = new AccountManagerPinStorage(application);
		personalDataProcessingManager = new PersonalDataManagerImpl(application, this, requestArbiter, this);
		reloadFoldersStrategy = new ReloadFoldersStrategy();
		metaThreadManager = new AppMetaThreadManager(this);
		mailBoxFolderManager = new MailBoxFolderManagerImpl(this);
		appCloudInfoProvider = new AppCloudInfoProvider(application.getApplicationContext());
		foldersRepository = new FoldersRepositoryImpl(this, this, application, requestArbiter, getMailboxAccessChecker(),
				ConfigurationRepository.getRepository(getApplicationContext()),
				getMailCache().getFoldersCache(), MailAppDependencies.analytics(getApplicationContext()));
		trashFolderResolver = new TrashFolderResolver(getApplicationContext());
		registerFoldersUpdatedListener(trashFolderResolver);
		deleteAccountRepository = new DeleteAccountRepositoryImpl(this, requestArbiter);
		contactDataManager = new ContactDataManagerImpl(application, getMailboxAccessChecker(),
				requestArbiter, this, new DataManagerChecker(this));
	}

	/**
	 * Despite the method's name, each listener receives onAccountDeactivated.
	 */
	private void notifyAccountsChanged(@NonNull MailboxProfile profile) {
		for (DataManager.AccountsChangeListener listener : accountsChangeListeners) {
			listener.onAccountDeactivated(profile);
		}
	}

	/**
	 * Each script is wrapped in a script tag and inserted directly after the closing head tag, not
	 * inside the head. Every insert goes to the same index, so scripts end up in reverse list
	 * order: [a, b] gives "</head><script…>b</script><script…>a</script>". If the markup has no
	 * "</head>", nothing is inserted and the style text comes back as is.
	 */
	private StringBuilder injectScripts(@NonNull String style, @NonNull List<String> scripts) {
		StringBuilder styledHtml = new StringBuilder(style);
		for (String script : scripts) {
			int index = styledHtml.indexOf("</head>");

			if (index != -1) {
				script = "<script type=\"text/javascript\">" + script + "</script>";
				styledHtml.insert(index + "</head>".length(), script);
			}
		}
		return styledHtml;
	}

	/**
	 * Each listener receives onAccountActivated for this profile.
	 */
	private void notifyAccountProfileChanged(@NonNull MailboxProfile profile) {
		for (DataManager.AccountsChangeListener listener : accountsChangeListeners) {
			listener.onAccountActivated(profile);
		}
	}

	/**
	 * Works the same way as injectScripts: each style goes right after "</head>", so the last list
	 * entry ends up first. Markup without a closing head tag comes back unchanged.
	 */
	private StringBuilder injectStyles(@NonNull StringBuilder styledHtml, @NonNull List<String> styles) {
		for (String style : styles) {
			int index = styledHtml.indexOf("</head>");
			if (index != -1) {
				String css = "<style>" + style + "</style>";
				styledHtml.insert(index + "</head>".length(), css);
			}
		}
		return styledHtml;
	}

	private void notifyFolderNotExists() {
		for (DataManager.OnFolderNotExistsListener listener : folderNotExistsListeners) {
			listener.onFolderNotExists();
		}
	}

	/**
	 * Looks up the folder named by the filter's move id and checks access to it. Throws
	 * FolderAccessException when the check fails.
	 */
	private void moveFolderToTrash(AccessCallBackHolder callBackHolder, FilterParameters parameters) throws FolderAccess.FolderAccessException {
		long folderId = parameters.getMoveFolderId();
		MailBoxFolder folder = getFolder(callBackHolder, folderId);
		getMailboxAccessChecker().checkFolder(folder);
	}

	private void notifyAccountAdded(@NonNull MailboxProfile profile) {
		for (DataManager.AccountsListChangeListener listener : accountsListChangeListeners) {
			listener.onAccountAdded(profile);
		}
	}

	/**
	 * The checks run in order: ready, then auth, then folder. The first one that fails throws, and
	 * the rest are skipped.
	 */
	private void addFolderToCache(AccessCallBackHolder callBackHolder, long folderId)
		throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException, FolderAccess.FolderAccessException {
		getMailboxAccessChecker().checkDataManagerReady().checkAuth().checkFolder(getFolder(callBackHolder, folderId));
	}

	/**
	 * Hands the resumed arbiter's executor selector back to the listener. It always runs on the
	 * "SYNC" executor.
	 */
	private static class OnRequestArbiterResumedCommand extends Command<DataManager.RequestArbiterStateListener, Void> {

		public OnRequestArbiterResumedCommand(DataManager.RequestArbiterStateListener params) {
			super(params);
		}

		@Nullable
		@Override
		protected Void onExecute(ExecutorSelector arbitersHolder) {
			getParams().onArbiterSelected(arbitersHolder);
			return null;
		}

		@NonNull
		@Override
		protected CommandExecutor selectCodeExecutor(ExecutorSelector arbitersHolder) {
			return arbitersHolder.getExecutor("SYNC");
		}
	}

	/**
	 * The analytics refresh is reported once, after every listener has been notified.
	 */
	final void notifyUserDataLoaded(@NonNull MailboxProfile profile, @NonNull GetUserDataResult userData) {
		for (DataManager.UserDataListener listener : userDataListeners) {
			listener.onUserDataLoaded(profile, userData);
		}
		notifyAnalyticsUserDataRefreshed();
	}

	/**
	 * Push transports are unregistered and observers dropped before the saved current account is
	 * removed.
	 */
	final void clearAccountData() {
		log.d("Clearing widget counter");
		AppWidgetHelper.clearCounter(getApplicationContext());
		log.d("Unregister push transports");
		for (PushMessagesTransport transport : ((MailApplication) getApplicationContext()).getPushComponent().getPushMessagesTransports()) {
			transport.unregister();
		}
		log.d("Unregister observers");
		unregisterAll();
		log.d("Deleting saved profiles");
		clearCurrentAccount();
		log.d("Clearing banners downloads flag");
		clearBannersDownloadFlag();
		log.d("Changing mail Info in PortalWidget");
		PortalWidget.Companion.changeMailInfo(getApplicationContext());
	}

	final void syncMetaThreadOptions(@NonNull String accountLogin, boolean localDefaultValue, @NonNull List<MetaThreadEnableState> stateList) {
		executeCommand(new SyncLocalMetaThreadOptionCommand(getApplicationContext(), new SyncLocalMetaThreadOptionCommand.Params(
				accountLogin, localDefaultValue, stateList
		)));
	}

	/**
	 * Notifications, the address book cache and the default subscript are keyed by login. The
	 * profile is marked as deleting before it is dropped from the caches. The web view session is
	 * set up again last, after the account is gone.
	 */
	final void cleanUpProfile(MailboxProfile profile) {
		log.d("Clearing notifications");
		NotificationHandler notificationHandler = NotificationHandler.from(getApplicationContext());
		notificationHandler.clearErrorNotification(profile.getLogin());
		notificationHandler.clearNotification(new ClearNotificationParams.Builder(profile.getLogin()).build());
		log.d("Cleaning up address book cache");
		AddressBookCache.clear(profile.getLogin());
		log.d("Cleaning up last seen info cache");
		LastSeenCache.clear();
		log.d("Marking profile as deleting");
		markProfileAsDeleting(profile);
		log.d("Removing account from cache");
		removeProfileFromCache(profile);
		log.d("Removing default subscript");
		BaseSettingsActivity.removeDefaultSubscript(getApplicationContext(), profile.getLogin());
		removeSystemAccount(profile);
		SendMailService.logoutAccount(getApplicationContext(), profile.getLogin());
		log.d("Removing shortcuts with contacts");
		updateShortcuts();
		log.d("Removing notification channel for contact");
		NotificationChannelsCompat.from(getApplicationContext()).deleteNewMessageUserChannel(profile.getLogin());
		log.d("Set up session in browser cookie");
		initWebView();
	}

	private void removeProfileFromCache(MailboxProfile profile) {
		getDoubledObjectCache().remove(MailboxProfile.class, profile.getLogin());
		getMailCache().getProfilesCache().remove(profile.getLogin());
	}

	/**
	 * Stores true under "banners_download". apply() writes to disk asynchronously.
	 */
	private void clearBannersDownloadFlag() {
		Context applicationContext = getApplicationContext();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("banners_download", true);
		editor.apply();
	}

	/**
	 * Removes the system account of type "com.my.mail" whose name is the login. No callback or
	 * handler is passed, so the outcome is not observed here.
	 */
	private void removeSystemAccount(MailboxProfile profile) {
		android.accounts.Account account = new android.accounts.Account(profile.getLogin(), "com.my.mail");
		Authenticator.from(getApplicationContext()).removeAccount(account, null, null);
	}

	@NonNull
	private OnAuthCommandCompletedWithListener createAuthCommandListener(AccessCallBackHolder callBackHolder, OnCommandCompleted listener, MailboxContext accessor) {
		return new OnAuthCommandCompletedWithListener(callBackHolder, accessor.getProfile(), this, listener);
	}

	/**
	 * Filters a copy, so the cached list passed in is left unchanged. The LinkedList makes removal
	 * through the iterator cheap.
	 */
	private List<MailBoxFolder> filterHiddenFolders(List<MailBoxFolder> folders) {
		List<MailBoxFolder> newFolders = new LinkedList<MailBoxFolder>(folders);
		for (Iterator<MailBoxFolder> iterator = newFolders.iterator(); iterator.hasNext(); ) {
			MailBoxFolder folder = iterator.next();
			if (folder.getShareType() == EnumShareType.HIDE) {
				iterator.remove();
			}
		}
		return newFolders;
	}

	/**
	 * The sender address is used both as the participant and as the sender.
	 */
	private BannersAdvertisingContentInfo createBannersContentInfo(AdLocation adLocation, HeaderInfo headerInfo) {
		return new BannersAdvertisingContentInfo(adLocation)
				.withParticipants(headerInfo.getFrom())
				.withCategories(getTransactionCategories(headerInfo))
				.withSender(headerInfo.getFrom());
	}

	final Command<?, ?> createProfileInitCommand(MailboxProfile profile) {
		return getBaseMailboxContext().getTransport().createInitCommand(getApplicationContext(), profile);
	}

	/**
	 * The sync is marked forced only when force is set. The command runs on the RequestArbiter
	 * found through Locator.
	 */
	private void executeSyncRequest(Account account, String provider, Bundle extras, boolean force) {
		RequestSyncCommand.Params commandParams = new RequestSyncCommand.Params(account, provider, extras);
		if (force) {
			commandParams.setForced();
		}
		RequestSyncCommand syncCommand = new RequestSyncCommand(getApplicationContext(), commandParams);
		syncCommand.execute((RequestArbiter) Locator.locate(getApplicationContext(), RequestArbiter.class));
	}

	@NonNull
	private GetMailMessageCmd.Params createMailMessageParams(HeaderInfo headerInfo, SelectMailContent.ContentType[] contentTypes) {
		return new GetMailMessageCmd.Params(headerInfo.getMailMessageId(), getMailboxContext().getProfile().getLogin(), contentTypes);
	}


	/**
	 * Changes the caller's bundle in place by adding the manual and expedited sync flags before
	 * the request is made.
	 */
	private void requestOfflineSync(String profileId, Bundle extras) {
		Account account = new Account(profileId, "com.my.mail");
		extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
		extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
		requestSync(account, "com.my.mailbox.offline", extras);
	}

	/**
	 * Reports success only when the status is OK and at least one row came back. An OK result with
	 * a count of zero still reaches onError.
	 */
	private OnCommandCompleted createSendMessageCallback(final DataManager.Callback<DataManager.SendMessageListener> callback) {
		return new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				if (DatabaseCommandBase.statusOK(command.getResult()) && ((AsyncDbHandler.CommonResponse) command.getResult()).getCount() > 0) {
					final SendMessagePersistParamsImpl item = (SendMessagePersistParamsImpl) ((AsyncDbHandler.CommonResponse) command.getResult()).getItem();
					callback.handle(new DataManager.Call<DataManager.SendMessageListener>() {
						@Override
						public void call(DataManager.SendMessageListener callee) {
							callee.onMessageSent(item);
						}
					});
				} else {
					callback.handle(new DataManager.Call<DataManager.SendMessageListener>() {
						@Override
						public void call(DataManager.SendMessageListener callee) {
							callee.onError();
						}
					});
				}
			}
		};
	}

	/**
	 * The shrink config's retention is a number of days, turned into milliseconds for the
	 * transfer. For example, 30 days gives 2,592,000,000 ms.
	 */
	final LogoutShrinkCommand createLogoutCommand() {
		SqliteHelper helper = (SqliteHelper) OrmContentProvider.getDataBaseHelper(getApplicationContext(), "com.my.mailbox.content");
		int logoutClearDataRetentionDays = ConfigurationRepository.getRepository(getApplicationContext()).getConfiguration()
				.getShrinkConfig().getDaysToKeep();
		TimeProvider timeProvider = TimeUtils.Time.from(getApplicationContext());
		TransferImpl jobStore = new TransferImpl(SqliteHelper.getEntityClasses(),
				new TransferImpl.TransferParams(
						timeProvider,
						TimeUnit.DAYS.toMillis(logoutClearDataRetentionDays)),
				getApplicationContext()
		);
		LogoutShrinkCommand cmd = new LogoutShrinkCommand(getApplicationContext(), helper, jobStore);
		return cmd;
	}

	final void requestUserVerifiedPhone(@NonNull MailboxContext accessors) {
		executeCommand(new GetUserVerifiedPhone(
				getApplicationContext(),
				new ServerCommandEmailParams(MailboxContextUtil.createAccountInfoForManager(accessors, this),
						MailboxContextUtil.toFolderState(accessors))
		));
	}

	private void clearCurrentAccount() {
		CurrentAccountUtils.removeCurrentAccount(getApplicationContext());
	}

	private void notifyAnalyticsUserDataRefreshed() {
		MailAppDependencies.analytics(getApplicationContext()).onUserDataRefreshed();
	}

	/**
	 * Returns null when the select did not finish with an OK status.
	 */
	@Nullable
	private BannersContent getBannersContent(SelectBannersContent command) {
		AsyncDbHandler.CommonResponse<BannersContent, Integer> result = (AsyncDbHandler.CommonResponse) command.getResult();
		return DatabaseCommandBase.statusOK(result) ? result.getItem() : null;
	}

	/**
	 * With now set, the stop command gets a 0 second timeout; otherwise it gets 10 seconds. The
	 * listener is told the arbiter is ready even when the stop reports failure.
	 */
	private void stopRequestArbiter(final DataManager.RequestArbiterStateListener params, boolean now) {
		final RequestArbiter arbiter = Locator.locate(getApplicationContext(), RequestArbiter.class);
		new StopRequestArbiterCommand(arbiter, now ? 0L : 10L, TimeUnit.SECONDS).execute(getSyncExecutorSelector())
				.observe(Schedulers.immediate(), new SuccessObserver<Boolean>() {

			@Override
			public void onDone(Boolean success) {
				try {
					if (!success) {
						log.w("One or more threads of RequestArbiter was frozen");
					}
					params.onArbiterReady();
				} finally {
					arbiter.resume();
					new OnRequestArbiterResumedCommand(params).execute(arbiter);
				}
			}
		});
	}

	/**
	 * With no mail category, returns null rather than an empty collection.
	 */
	@Nullable
	private Collection<MailItemTransactionCategory> getTransactionCategories(HeaderInfo headerInfo) {
		MailItemTransactionCategory transactionCategory = headerInfo.getMailCategory();
		return transactionCategory != null ? Collections.singletonList(transactionCategory) : null;
	}

	/**
	 * The order of the checks matters. The two status types are matched before the payload is
	 * looked at. An Integer payload gives the same common error as the final fallback. Only an
	 * ErrorForFlurry payload carries its message and code into the error.
	 */
	private static RequestError toRequestError(CommandStatus<?> status) {
		if (status instanceof NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED) {
			return RequestErrorImpl.retryLimitExceeded();
		} else if (status instanceof MailCommandStatus.ATTEMPTS_EXCEEDED) {
			return RequestErrorImpl.attemptsExceeded();
		} else if (status.getData() instanceof Integer) {
			return RequestErrorImpl.commonError();
		} else if (status.getData() instanceof TornadoResponseProcessor.ErrorForFlurry) {
			TornadoResponseProcessor.ErrorForFlurry errorForFlurry = (TornadoResponseProcessor.ErrorForFlurry) status.getData();
			return RequestErrorImpl.errorWithDetails(errorForFlurry.message, errorForFlurry.code);
		}
		return RequestErrorImpl.commonError();
	}

	/**
	 * The profile that findOtherProfile returns is always the return value. It is applied through
	 * updateProfile only when a current profile exists and differs from it. With no current
	 * profile, nothing is updated.
	 */
	final MailboxProfile updateCurrentProfile(MailboxProfile profileFromDataBase) {
		MailboxProfile profileFromCookie = findOtherProfile(profileFromDataBase);
		MailboxProfile current = getBaseMailboxContext().getProfile();
		if (current != null && !current.equals(profileFromCookie)) {
			updateProfile(profileFromCookie);
		}
		return profileFromCookie;
	}

	/**
	 * The data manager must be ready and authorised, or this throws before touching the cache. A
	 * reload may be started here, but the list returned is the one already cached, not the
	 * reloaded one. With no current profile, no reload is tried.
	 */
	private List<MailBoxFolder> getVisibleFolders(AccessCallBackHolder callBackHolder)
			throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
		getMailboxAccessChecker().checkDataManagerReady().checkAuth();
		List<MailBoxFolder> folders = getMailCache().getFoldersCache().getAll();

		MailboxContext accessors = getMailboxContext();
		MailboxProfile profile = accessors.getProfile();
		if (profile != null) {
			boolean isInSyncSmartRepliesFolderGroup = isSmartReplyEnabled(profile.getLogin());
			if (reloadFoldersStrategy.shouldReload(folders, isInSyncSmartRepliesFolderGroup)) {
				loadFolders(callBackHolder, accessors, profile);
			}
		}
		return filterHiddenFolders(folders);
	}

	/**
	 * Returns true only when an update transaction was submitted. Without force, nothing is sent
	 * if the stored thread setting already equals state. With localOnly, the transaction is marked
	 * local only.
	 */
	private boolean updateThreadHelperEnabled(String login, boolean state,
			HelpersRepository.UpdateOperationListener listener, boolean localOnly, boolean force) {
		boolean currentHelperState = ThreadPreferenceActivity.isThreadsEnabledInStorage(getApplicationContext(), login);
		if (force || currentHelperState != state) {
			BaseMailboxContext accessors = new BaseMailboxContext(findProfileByLogin(login));
			HelperUpdateTransaction transaction = new HelperUpdateTransaction(HelperType.THREAD_HELPER.getIndex())
					.setState(state);
			if (localOnly) {
				transaction.setLocalOnly();
			}
			HelpersRepositoryImpl.getRepository(getApplicationContext()).updateHelper(accessors, transaction, listener);
			return true;
		}
		return false;
	}

	/**
	 * The readiness, auth and folder checks run before the command is built, so a failed check
	 * means no request is made.
	 */
	private void loadMailMessage(AccessCallBackHolder callBackHolder, long folderId, GetMailMessageCmd.Params params, OnCommandCompleted callback, RequestInitiator requestInitiator)
			throws AuthAccess.AuthAccessException, FolderAccess.FolderAccessException, DataManagerAccess.DataManagerNotReadyException {
		addFolderToCache(callBackHolder, folderId);
		MailboxContext accessor = getMailboxContext();
		OnAuthCommandCompletedWithListener listener = createAuthCommandListener(callBackHolder, callback, accessor);
		executeCommandWithCallback(new GetMailMessageCmd(getApplicationContext(), accessor, params, requestInitiator), listener);
	}

	/**
	 * Cancelled commands do not reach the completion listener.
	 */
	public static class OnAuthCommandCompletedWithListener extends OnAuthCommandCompletedWithListenerUnchecked {

		public OnAuthCommandCompletedWithListener(AccessCallBackHolder callBackHolder,
												  MailboxProfile account,
												  DataManager dataManager,
												  OnCommandCompleted completeListener) {
			super(callBackHolder, account, dataManager, completeListener);
		}

		@Override
		protected boolean shouldNotifyListener(Command completedCommand) {
			return !completedCommand.isCancelled();
		}
	}

	/**
	 * These static entry points only pass through to the matching deliver methods.
	 */
	public static void executeGetAdsParametersListener(final DataManager.GetAdsParametersListener listener, Command command) {
		deliverAdsParameters(listener, command);
	}

	public static void executeUserCallback(DefaultDataManagerImpl manager, DataManager.Callback callback, Command command) {
		manager.deliverUserCallback(callback, command);
	}

	public static void executeLoadThreadRepresentations(final List handlers, final DataManager.LoadThreadRepresentationsListener listener) {
		deliverThreadRepresentations(handlers, listener);
	}

	public static void executeCommandCallback(DefaultDataManagerImpl manager, DataManager.Callback callback, Command command) {
		manager.deliverCommandCallback(callback, command);
	}

	public static void executeCallback(DataManager.Callback callback, Command command) {
		deliverCallback(callback, command);
	}

	public static void executeLoadAttach(Map result, DataManager.LoadAttachListener callback) {
		deliverAttachments(result, callback);
	}

	public static void executeGooglePay(DataManager.GooglePayListener listener, long converterId, Command command) {
		deliverGooglePayResult(listener, converterId, command);
	}

	public static void executeTaxiAddresses(DataManager.TaxiAddressesListener listener, Command command) {
		deliverTaxiAddresses(listener, command);
	}
}
