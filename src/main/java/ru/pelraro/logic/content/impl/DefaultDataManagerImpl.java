/*
 * Runs the app's data operations on top of CommonDataManager. Each public operation checks access
 * where needed, builds one command or command group and runs it through executeCommand or
 * executeCommandWithCallback. The finished command's result then becomes a call on a listener,
 * usually wrapped in a DataManager.Call handed to the caller's Callback. Listener sets held in
 * fields are filled by add/remove methods and walked by the notify helpers when accounts, folders
 * or user data change. Logging accounts out or back in goes through stopRequestArbiter:
 * onArbiterReady does the synchronous cleanup first, then, once the arbiter is resumed,
 * onArbiterSelected runs database cleanup groups and a storage shrink. The init command is wrapped
 * so accounts flagged for logout are removed at startup, and message loading joins the message and
 * two banner queries before answering.
 */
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
import android.net.Uri;
import androidx.annotation.UiThread;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.GoogleApiClient;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.data.cmd.database.ClearUserProfileDataCommand;
import ru.pelraro.data.cmd.database.DatabaseCommandGroup;
import ru.pelraro.data.cmd.database.DeleteProfileCommand;
import ru.pelraro.data.cmd.database.InsertUserProfileDataCommand;
import ru.pelraro.data.cmd.database.LoadOrderedFoldersForFilter;
import ru.pelraro.data.cmd.database.RemoveAccountDataFromCacheCommand;
import ru.pelraro.data.cmd.database.SerialCommand;
import ru.pelraro.data.cmd.database.sync.DeleteAllPendingSyncActionDbCmd;
import ru.pelraro.data.cmd.fs.CleanLogCommand;
import ru.pelraro.data.cmd.fs.DeleteFilesCommand;
import ru.pelraro.data.cmd.server.AdsConfiguration;
import ru.pelraro.data.cmd.server.ChangePhoneConfirmCommand;
import ru.pelraro.data.cmd.server.PaymentCheckCommand;
import ru.pelraro.data.entities.ad.AdvertisingParameters;
import ru.pelraro.error_resolver.interceptor.CommandFutureResult;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.cmd.AddFilterCmd;
import ru.pelraro.logic.cmd.FolderLoginCmd;
import ru.pelraro.logic.cmd.UpdateFilterCmd;
import ru.pelraro.logic.cmd.metathreads.NewEnableMetaThreadsOnServerCommand;
import ru.pelraro.logic.content.FolderLogin;
import ru.pelraro.logic.content.SendMessageProgressDetachableStatus;
import ru.pelraro.logic.content.SendMessageProgressReceiver;
import ru.pelraro.logic.content.ad.impl.command.SelectAdConfigurationCommand;
import ru.pelraro.logic.mailboxquotas.SharedPrefMailQuotasStorage;
import ru.pelraro.logic.plates.taxi.Result;
import ru.pelraro.logic.sendmessage.NotificationType;
import ru.pelraro.logic.sync.ResolveTaxiPlateInfoCmd;
import ru.pelraro.mailapp.service.profilesharing.UserProfileData;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.util.CommandResultLogEvaluator;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.data.cmd.database.LoadAliasesFromDbCmd;
import ru.pelraro.data.cmd.database.pushfilters.LoadFiltersDbCommand;
import ru.pelraro.data.cmd.image.LoadImageCommand;
import ru.pelraro.data.cmd.server.AttachesDownloadCmd;
import ru.pelraro.data.cmd.server.ChangePhoneCommand;
import ru.pelraro.data.cmd.server.CheckPhoneConfirmCommand;
import ru.pelraro.data.cmd.server.DeleteAccountConfirmCommand;
import ru.pelraro.data.cmd.server.MailCategoryFeedbackCommand;
import ru.pelraro.data.cmd.server.SaveAttachmentsToCloudCommand;
import ru.pelraro.data.cmd.server.SimpleDependentStatusCmd;
import ru.pelraro.data.cmd.server.TokensSendCommand;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.filemanager.thumbsource.ThumbnailSource;
import ru.pelraro.logic.cmd.MarkBannersInvisibleCmd;
import ru.pelraro.logic.cmd.RefreshMoneyAttachesCmd;
import ru.pelraro.logic.cmd.SaveWebViewImageCmd;
import ru.pelraro.logic.cmd.SyncLocalChangesCommand;
import ru.pelraro.logic.cmd.sendmessage.SelectOutdatedSendingMessagesForNotification;
import ru.pelraro.logic.cmd.sendmessage.SelectSendMessagePersistParamsById;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.PermissionAccess;
import ru.pelraro.logic.content.sync.ChangeMetaThreadParams;
import ru.pelraro.logic.content.sync.SyncActionType;
import ru.pelraro.logic.mytarget.AppwallAdWrapper;
import ru.pelraro.logic.mytarget.LoadMyTargetAdsCommand;
import ru.pelraro.logic.mytarget.MyTargetAdsManager;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.sync.SyncCommandBuilder;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.serverapi.DependentStatusCmd;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.LoadThumbnailsCommand;
import androidx.annotation.RequiresApi;
import java.util.Date;
import org.jetbrains.annotations.NotNull;
import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.auth.request.AuthType;
import ru.pelraro.data.cmd.database.AccountAndIdParams;
import ru.pelraro.data.cmd.database.GetAdsParametersCommand;
import ru.pelraro.data.cmd.database.InsertPongUrlCommand;
import ru.pelraro.data.cmd.database.LoadThread;
import ru.pelraro.data.cmd.database.SaveRecentSearchCmd;
import ru.pelraro.data.cmd.server.DeleteFilter;
import ru.pelraro.data.cmd.server.DeleteFolder;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.PongUrl;
import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.logic.auth.ChangeAuthTypeCommand;
import ru.pelraro.logic.cmd.FiltersLoader;
import ru.pelraro.logic.cmd.FoldersLoader;
import ru.pelraro.logic.cmd.GooglePayCmd;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.SyncAdvertisingCmd;
import ru.pelraro.logic.cmd.attachments.MoveAttachmentToUriCommand;
import ru.pelraro.logic.cmd.attachments.SaveAttachmentToDownloads;
import ru.pelraro.logic.content.OnAuthorizedCommandCompleted;
import ru.pelraro.logic.search.InsertMailsDbCommand;
import ru.pelraro.network.NetworkServiceFactory;
import ru.pelraro.network.RequestDurationAnalytics;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.data.cache.FiltersCache;
import ru.pelraro.data.cmd.database.LoadMessageDbCmd;
import ru.pelraro.data.cmd.database.SelectAttachMoneyByMessageContent;
import ru.pelraro.data.cmd.database.pushfilters.MarkGroupPushFilterDbCommand;
import ru.pelraro.data.cmd.database.pushfilters.MarkPushFilterDbCommand;
import ru.pelraro.data.cmd.pin.CheckPinCommand;
import ru.pelraro.data.cmd.pin.SavePinCommand;
import ru.pelraro.data.cmd.server.AttachLinkLoadCommand;
import ru.pelraro.data.cmd.server.ChangeAvatarCommand;
import ru.pelraro.data.cmd.server.LoadSmartReplyCmd;
import ru.pelraro.data.cmd.server.LoadThreadSmartReplyCmd;
import ru.pelraro.data.cmd.server.RemoveTempFile;
import ru.pelraro.data.cmd.server.TranslateLetterCommand;
import ru.pelraro.data.cmd.server.UserEditCommand;
import ru.pelraro.data.cmd.server.UserEditCommandFactory;
import ru.pelraro.data.entities.Alias;
import ru.pelraro.data.entities.SmartReplyInfo;
import ru.pelraro.logic.cmd.AttachLinkCmd;
import ru.pelraro.logic.cmd.CalcImageAttachSizes;
import ru.pelraro.logic.cmd.UpdateThumbnailsCommand;
import ru.pelraro.logic.cmd.UserEditCmd;
import ru.pelraro.logic.cmd.metathreads.EnableMetaThreadsOnServerCommand;
import ru.pelraro.logic.cmd.sendmessage.DeleteSendMessageParamsCmd;
import ru.pelraro.logic.cmd.sendmessage.PrepareAndInsertMessageParamsCmd;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.logic.content.ThumbnailsRange;
import ru.pelraro.logic.content.sync.ChangeMailCategoryParams;
import ru.pelraro.logic.content.sync.UpdateSnoozeParams;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushGroupFilterEntity;
import ru.pelraro.logic.sync.AppSettingsSync;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.pin.PinCode;
import ru.pelraro.pin.check.CheckPinListener;
import ru.pelraro.pin.check.CheckPinStatus;
import ru.pelraro.pin.check.SavePinListener;
import ru.pelraro.ui.fragments.mailbox.fastreply.ReplyContainer;
import ru.pelraro.util.push.SettingsUtil;
import ru.pelraro.auth.VKAuthenticator;
import ru.pelraro.config.DarkoshaConfig;
import ru.pelraro.data.cmd.VkCountersCmd;
import ru.pelraro.data.cmd.database.AdvertisingContentInfo;
import ru.pelraro.data.cmd.database.AdvertisingSerialCommand;
import ru.pelraro.data.cmd.database.CountPendingSyncActionsDbCmd;
import ru.pelraro.data.cmd.database.InsertAttachMoneyCmd;
import ru.pelraro.data.cmd.database.UpdateAttachMoney;
import ru.pelraro.data.cmd.database.UpdateAttachMoneyInternalState;
import ru.pelraro.data.cmd.database.MergeChunkToDb;
import ru.pelraro.data.cmd.database.MergeFolders;
import ru.pelraro.data.cmd.database.UpdateFolderCommand;
import ru.pelraro.data.cmd.database.folders.mark.UpdateFolderMarkParams;
import ru.pelraro.data.cmd.database.pushfilters.MarkPushFilterItemDbCommand;
import ru.pelraro.data.cmd.fs.LoadStringAssetsCommand;
import ru.pelraro.data.cmd.server.CheckPhoneCommand;
import ru.pelraro.data.cmd.server.DeleteAccountCommand;
import ru.pelraro.data.cmd.server.GetUserDataCommand;
import ru.pelraro.data.cmd.server.GolangGetUserDataCommand;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.logic.bonus.BonusFetchingCommandGroup;
import ru.pelraro.logic.cmd.GetNewAdvertisingChunkCmd;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.cmd.RefreshUserDataAndMetaThreadsCommand;
import ru.pelraro.logic.cmd.RemoveSpamMessagesCommand;
import ru.pelraro.logic.cmd.ReplyMessageCmd;
import ru.pelraro.logic.content.UserMailCloudInfo;
import ru.pelraro.logic.content.VirtualFoldersContainer;
import ru.pelraro.logic.content.VkCountersInfo;
import ru.pelraro.logic.content.sync.DropCategoryParams;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.logic.repository.strategy.cache.LoadThreadRepresentationsCmd;
import ru.pelraro.logic.sync.SyncCancelledTransactionsWorker;
import ru.pelraro.march.internal.work.WorkRequest;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.ui.fragments.mailbox.MailPalette;
import ru.pelraro.ui.fragments.mailbox.MessageRenderJsBridge;
import ru.pelraro.ui.settings.AccountPhoneSettingsActivity;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Locale;
import ru.pelraro.data.cache.BufferedPerAccountCache;
import ru.pelraro.data.cmd.database.ClearMailItemsDbCommand;
import ru.pelraro.data.cmd.database.GetFiltersCommand;
import ru.pelraro.data.cmd.database.GetUniqueSendersByIdsCmd;
import ru.pelraro.data.cmd.database.InsertAdvertisingUrlCommand;
import ru.pelraro.data.cmd.database.folders.move.UpdateFolderMoveParams;
import ru.pelraro.data.cmd.server.GetCloudInfoCommand;
import ru.pelraro.data.cmd.server.TerminateSessionsCommand;
import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.AdvertisingUrl;
import ru.pelraro.logic.cmd.CountAllMessagesCommandGroup;
import ru.pelraro.logic.cmd.GetSystemPropertiesCmd;
import ru.pelraro.logic.cmd.MakeDebugDataZipArchiveCmd;
import ru.pelraro.logic.cmd.MoveAttachCommandDependentStatusCmd;
import ru.pelraro.logic.cmd.SyncLockTask;
import ru.pelraro.logic.cmd.attachments.MoveAttachmentCommand;
import ru.pelraro.logic.content.CloudInfoCreator;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.MetaTaxi;
import ru.pelraro.logic.content.ad.SelectAdvertisingCommandVisitor;
import ru.pelraro.util.ReferenceTableStateKeeper;
import com.google.android.gms.auth.api.credentials.CredentialsApi;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import java.util.concurrent.ExecutionException;
import org.json.JSONException;
import ru.pelraro.config.Configuration;
import ru.pelraro.data.cmd.account_manager.ClearAccountManagerCommand;
import ru.pelraro.data.cmd.database.GetFilterCommand;
import ru.pelraro.data.cmd.database.LoadAccountsInMailCacheCmd;
import ru.pelraro.data.cmd.server.GetHostsFromDomainCommandGroup;
import ru.pelraro.data.cmd.server.TokenResult;
import ru.pelraro.data.cmd.server.UsersLastSeenRequest;
import ru.pelraro.logic.cmd.CheckFilterExistingCmd;
import ru.pelraro.logic.cmd.ScheduleLocalPushPollingCmd;
import ru.pelraro.logic.content.ParsedAddress;
import ru.pelraro.ui.addressbook.model.UsersLastSeenInfo;
import ru.pelraro.ui.fragments.adapter.MyTargetSection;

/**
 * Wires DataManager commands to listener callbacks and runs account logout. Static handle* methods
 * turn a finished command's result into exactly one listener outcome, and the public dispatch*
 * methods expose them unchanged.
 */
// Runs the app's data operations as commands on the mailbox contexts.
@LogConfig(logLevel = Level.D, logTag = "DefaultDataManagerImpl")
public class DefaultDataManagerImpl extends CommonDataManager {

	/**
	 * Logger under this class's tag. Nested static classes such as MessageContentReadyNotifier and
	 * CountAllMessagesCommandGroupListener reach it as DefaultDataManagerImpl.log, while most
	 * instance code further down uses LOG, which is created the same way.
	 */
	static final Log log = Log.getLog(DefaultDataManagerImpl.class);

	/**
	 * Listeners told when the current account is activated or deactivated. Because this is a
	 * HashSet, a listener added twice is held once, and listeners are called in no fixed order.
	 * addAccountsChangeListener and removeAccountsChangeListener maintain it;
	 * notifyAccountsChanged and notifyAccountProfileChanged walk it.
	 */
	@NonNull
	private final Set<DataManager.AccountsChangeListener> accountsChangeListeners = new HashSet<>();

	/**
	 * Listeners for accounts being added to or removed from the account list; filled by
	 * addAccountsListListener and walked by notifyAccountAdded and notifyAccountRemoved.
	 */
	@NonNull
	private final Set<DataManager.AccountsListChangeListener> accountsListChangeListeners = new HashSet<>();

	/**
	 * Receivers of loaded user data: updateUserData adds a listener, loadUserData removes it, and
	 * notifyUserDataLoaded calls each one before reporting the refresh to analytics.
	 */
	@NonNull
	private final Set<DataManager.UserDataListener> userDataListeners = new HashSet<>();

	/**
	 * Listeners told that the selected folder no longer exists. resetData fires them after
	 * resetting the folder id to 0, and addFolderNotExistsListener/removeFolderNotExistsListener
	 * maintain the set.
	 */
	@NonNull
	private final Set<DataManager.OnFolderNotExistsListener> folderNotExistsListeners = new HashSet<>();

	/**
	 * Receivers of folder list updates. The constructor registers the trash folder resolver here,
	 * so every notifyFoldersUpdated call reaches it along with any listener added later.
	 */
	@NonNull
	private final Set<FoldersManager.FoldersUpdatedListener> foldersUpdatedListeners = new HashSet<>();

	/**
	 * One undo controller per manager instance, handed out unchanged by getUndoController.
	 */
	@NonNull
	private final UndoController undoController = new UndoController();

	/**
	 * This field and the next three collaborators are created in field initializers with this.
	 * Those run after the superclass constructor but before the constructor body, so fields
	 * assigned in the body, such as pinStorage, are still null while these four are being
	 * constructed.
	 */
	@NonNull
	private final ThreadManager threadManager = new ThreadManagerImpl(this);

	@NonNull
	private final MailManager mailManager = new MailManagerImpl(this);

	@NonNull
	private final AdsManager adsManager = new AdsManagerImpl(this);

	@NonNull
	private final ThreadMessagesLoader threadMessagesLoader = new ThreadMessagesLoader(this);

	/**
	 * Pin storage backed by the account manager; savePin and checkPin pass it to their commands
	 * through getPinStorage.
	 */
	@NonNull
	private final AccountManagerPinStorage pinStorage;

	/**
	 * Built in the constructor with this passed in two roles and with requestArbiter. This class
	 * does not declare requestArbiter, so it must already be set when super returns.
	 */
	@NonNull
	private final PersonalDataProcessingManager personalDataProcessingManager;

	/**
	 * Decides, from the cached folder list and whether the smart-reply folder group is enabled,
	 * whether getVisibleFolders should start a folder reload.
	 */
	@NonNull
	private final ReloadFoldersStrategy reloadFoldersStrategy;

	@NonNull
	private final MetaThreadManager metaThreadManager;

	@NonNull
	private final MailBoxFolderManager mailBoxFolderManager;

	/**
	 * Answers isContextActive (whether a cloud info request is due) and getUserMailCloudInfo (the
	 * cloud info found for a mailbox context).
	 */
	@NonNull
	private final AppCloudInfoProvider appCloudInfoProvider;

	/**
	 * Receives the access checker, the configuration repository, the folders part of the mail
	 * cache and the analytics instance at construction; getFoldersRepository returns it.
	 */
	@NonNull
	private final FoldersRepository foldersRepository;

	/**
	 * Created from the application context and subscribed to folder updates right after, in the
	 * constructor.
	 */
	@NonNull
	private final TrashFolderResolver trashFolderResolver;

	/**
	 * Target of changeAccountPassword, which forwards message id, folder id and thread id to it
	 * together with the current mailbox context.
	 */
	@NonNull
	private final MessageStatusUpdater messageStatusUpdater;

	/**
	 * Returned by getDeleteAccountRepository; it shares the inherited request arbiter.
	 */
	@NonNull
	private final DeleteAccountRepository deleteAccountRepository;

	/**
	 * Receives its own DataManagerChecker wrapping this manager, plus the access checker and the
	 * request arbiter.
	 */
	@NonNull
	private final ContactDataManager contactDataManager;

	/**
	 * super must run first: the body reads requestArbiter, getMailboxAccessChecker() and
	 * getMailCache(), none of which this class declares. The remaining steps are independent of
	 * each other, except that trashFolderResolver has to exist before it is registered as a
	 * folders-updated listener.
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
		// Registered once per manager; notifyFoldersUpdated passes every folder list and account
		// name to the resolver.
		addFoldersUpdatedListener(trashFolderResolver);
		messageStatusUpdater = new MessageStatusUpdater(application);
		deleteAccountRepository = new DeleteAccountRepositoryImpl(this, requestArbiter);
		contactDataManager = new ContactDataManagerImpl(application, getMailboxAccessChecker(),
				requestArbiter, this, new DataManagerChecker(this));
	}

	/**
	 * Calls onAccountDeactivated on each accounts-change listener. handleProfileChange calls it
	 * with the base profile whenever one is set after a profile change.
	 */
	private void notifyAccountsChanged(@NonNull MailboxProfile profile) {
		for (DataManager.AccountsChangeListener listener : accountsChangeListeners) {
			listener.onAccountDeactivated(profile);
		}
	}

	/**
	 * Wraps each script in a text/javascript script element and inserts it directly after the
	 * first </head>. Every insert lands at the same spot, so later scripts end up in front of
	 * earlier ones: for scripts [a, b] the markup becomes
	 * </head><script…>b</script><script…>a</script>. If the html has no </head>, nothing is
	 * inserted and the input comes back unchanged as a builder.
	 */
	private StringBuilder injectScripts(@NonNull String style, @NonNull List<String> scripts) {
		StringBuilder styledHtml = new StringBuilder(style);
		for (String script : scripts) {
			// Searched again on each pass; the inserted scripts come after the tag, so the index
			// found stays the same.
			int index = styledHtml.indexOf("</head>");

			if (index != -1) {
				script = "<script type=\"text/javascript\">" + script + "</script>";
				styledHtml.insert(index + "</head>".length(), script);
			}
		}
		return styledHtml;
	}

	/**
	 * Calls onAccountActivated on each accounts-change listener; logoutAllAccounts uses it with
	 * the current profile just before starting the logout.
	 */
	private void notifyAccountProfileChanged(@NonNull MailboxProfile profile) {
		for (DataManager.AccountsChangeListener listener : accountsChangeListeners) {
			listener.onAccountActivated(profile);
		}
	}

	/**
	 * Inserts each style as a style element directly after the first </head>, by the same rule as
	 * injectScripts. Applied to the output of injectScripts, the styles land in front of all
	 * scripts, again in reverse order: styles [s1, s2] with script [a] give
	 * </head><style>s2</style><style>s1</style><script…>a</script>.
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

	/**
	 * Fires every folder-not-exists listener; the only caller in this class is resetData.
	 */
	private void notifyFolderNotExists() {
		for (DataManager.OnFolderNotExistsListener listener : folderNotExistsListeners) {
			listener.onFolderNotExists();
		}
	}

	/**
	 * Resolves the filter's move-target folder and runs the folder access check on it; nothing is
	 * moved here. createFilter and updateFilter call it before queuing their command, so a
	 * FolderAccessException stops them before anything is sent.
	 */
	private void moveFolderToTrash(AccessCallBackHolder callBackHolder, FilterParameters parameters) throws FolderAccess.FolderAccessException {
		long folderId = parameters.getMoveFolderId();
		MailBoxFolder folder = getFolder(callBackHolder, folderId);
		getMailboxAccessChecker().checkFolders(folder);
	}

	/**
	 * Calls onAccountAdded on each accounts-list listener; handleProfileChange calls it only when
	 * isAccountAdded is true.
	 */
	private void notifyAccountAdded(@NonNull MailboxProfile profile) {
		for (DataManager.AccountsListChangeListener listener : accountsListChangeListeners) {
			listener.onAccountAdded(profile);
		}
	}

	/**
	 * Resolves the folder and runs three checks in order: data manager ready, authorised, folder
	 * accessible. The first check that fails throws its own exception type, and the later checks
	 * do not run. The message and content loaders call it before queuing any command.
	 */
	private void addFolderToCache(AccessCallBackHolder callBackHolder, long folderId)
		throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException, FolderAccess.FolderAccessException {
		getMailboxAccessChecker().checkDataManager().checkAuth().checkFolders(getFolder(callBackHolder, folderId));
	}

	/**
	 * Carries a RequestArbiterStateListener into the arbiter's queue. stopRequestArbiter executes
	 * it after resuming the arbiter, so the listener's onArbiterSelected gets an executor selector
	 * only after onArbiterReady has returned or thrown.
	 */
	private static class OnRequestArbiterResumedCommand extends Command<DataManager.RequestArbiterStateListener, Void> {

		public OnRequestArbiterResumedCommand(DataManager.RequestArbiterStateListener params) {
			super(params);
		}

		@Nullable
		@Override
		protected Void onExecute(ExecutorSelector arbitersHolder) {
			// Hands the selector to the listener and returns no result; the listener chooses the
			// executors for its own commands.
			getParams().onArbiterSelected(arbitersHolder);
			return null;
		}

		@NonNull
		@Override
		protected CommandExecutor selectCodeExecutor(ExecutorSelector arbitersHolder) {
			// The listener's code runs on the executor registered as SYNC.
			return arbitersHolder.getExecutor("SYNC");
		}

  }

	/**
	 * Each user-data listener gets the profile and result first. The analytics refresh event is
	 * sent once afterwards, even when no listener is registered.
	 */
	final void notifyUserDataLoaded(@NonNull MailboxProfile profile, @NonNull GetUserDataResult userData) {
		for (DataManager.UserDataListener listener : userDataListeners) {
			listener.onUserDataLoaded(profile, userData);
		}
		notifyAnalyticsUserDataRefreshed();
	}

	/**
	 * Clears global state once no account remains: widget counter, push transport registrations,
	 * observers, the stored current account, the banners preference and the portal widget's mail
	 * info. clearCachesFor and startLogout call it only when updateCurrentProfile returned null;
	 * logIn calls it unconditionally before resetting the profile.
	 */
	final void clearAccountData() {
		log.d("Clearing widget counter");
		AppWidgetHelper.clearCounter(getApplicationContext());
		log.d("Unregister push transports");
		// The application context is cast to MailApplication to reach the push component, and each
		// transport is unregistered in turn.
		for (PushMessagesTransport transport : ((MailApplication) getApplicationContext()).getPushComponent().getPushMessagesTransports()) {
			transport.unregister();
		}
		log.d("Unregister observers");
		unregisterAll();
		log.d("Deleting saved profiles");
		clearCurrentAccount();
		log.d("Clearing banners downloads flag");
		// Stores true under the banners download preference key.
		clearBannersDownloadFlag();
		log.d("Changing mail Info in PortalWidget");
		PortalWidget.Companion.changeMailInfo(getApplicationContext());
	}

	/**
	 * Fire-and-forget: queues a command carrying the login, the local default and the per-thread
	 * states; no result is reported back.
	 */
	final void syncMetaThreadOptions(@NonNull String accountLogin, boolean localDefaultValue, @NonNull List<MetaThreadEnableState> stateList) {
		executeCommand(new SyncLocalMetaThreadOptionCommand(getApplicationContext(), new SyncLocalMetaThreadOptionCommand.Params(
				accountLogin, localDefaultValue, stateList
		)));
	}

	/**
	 * Removes one account's local traces on the calling thread, in this order: notifications,
	 * address book and last-seen caches, the deletion marker in the account manager, cache
	 * entries, default subscript, the system account, pending sends, contact shortcuts and the
	 * new-message channel. The marker is written before removeSystemAccount, so the account
	 * already carries it while removal runs. initWebView is called last, after the account data is
	 * gone.
	 */
	final void cleanUpProfile(MailboxProfile profile) {
		log.d("Clearing notifications");
		NotificationHandler notificationHandler = NotificationHandler.from(getApplicationContext());
		notificationHandler.clearErrorNotification(profile.getLogin());
		notificationHandler.clearNotification(new ClearNotificationParams.Builder(profile.getLogin()).build());
		log.d("Cleaning up address book cache");
		AddressBookCache.clear(profile.getLogin());
		log.d("Cleaning up last seen info cache");
		// LastSeenCache.clear takes no login, so the last-seen info of every account is dropped,
		// not only this one's.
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
		// The profile is keyed by login in both the doubled object cache and the account cache, so
		// both entries are removed.
		getDoubledObjectCache().remove(MailboxProfile.class, profile.getLogin());
		getMailCache().getAccountCache().remove(profile.getLogin());
	}

	private void clearBannersDownloadFlag() {
		// Writes true under banners_download with apply, which returns before the preference
		// reaches disk.
		Context applicationContext = getApplicationContext();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("banners_download", true);
		editor.apply();
	}

	/**
	 * The archive folder the current folder's mails go to: the owner's archive for a shared
	 * folder, else the standard archive (500010).
	 */
	int getFromArchiveFolderId() {
		return (int) ru.pelraro.glasha.utils.FolderGrantsManager.getArchiveFolderId(getCurrentFolderId(), 500010L);
	}

	/**
	 * The account stays until it is removed, but its counters are no longer summed up.
	 */
	private void markProfileAsDeleting(MailboxProfile profile) {
		// The account handle is rebuilt from the login and the app's account type, and the
		// key/value pair is written as that account's user data.
		android.accounts.Account account = new android.accounts.Account(profile.getLogin(), "com.my.mail");
		Authenticator.getAccountManager(getApplicationContext()).setUserData(account, "account_key_deleted", "account_value_deleted");
	}

	private void removeSystemAccount(MailboxProfile profile) {
		android.accounts.Account account = new android.accounts.Account(profile.getLogin(), "com.my.mail");
		// Passes a null callback and a null handler, so the outcome of the removal is not observed
		// here.
		Authenticator.from(getApplicationContext()).removeAccount(account, null, null);
	}

	@NonNull
	private OnAuthCommandCompletedWithListener createAuthCommandListener(AccessCallBackHolder callBackHolder, OnCommandCompleted listener, MailboxContext accessor) {
		// Binds the listener to the profile of the given context through the checked wrapper, so a
		// cancelled command never reaches the listener.
		return new OnAuthCommandCompletedWithListener(callBackHolder, accessor.getProfile(), this, listener);
	}

	private List<MailBoxFolder> filterHiddenFolders(List<MailBoxFolder> folders) {
		// Works on a LinkedList copy, so the cached list passed in is not changed; iterator
		// removal keeps the order of the folders that remain. Example: [Inbox, X (HIDE), Sent]
		// gives [Inbox, Sent].
		List<MailBoxFolder> newFolders = new LinkedList<MailBoxFolder>(folders);
		for (Iterator<MailBoxFolder> iterator = newFolders.iterator(); iterator.hasNext(); ) {
			MailBoxFolder folder = iterator.next();
			if (folder.getShareType() == EnumShareType.HIDE) {
				iterator.remove();
			}
		}
		return newFolders;
	}

	private BannersAdvertisingContentInfo createBannersContentInfo(AdLocation adLocation, HeaderInfo headerInfo) {
		// The header's from address fills both the participants and the sender. Categories come
		// from getTransactionCategories, so they are null when the header has no mail category.
		return new BannersAdvertisingContentInfo(adLocation)
				.withParticipants(headerInfo.getFrom())
				.withCategories(getTransactionCategories(headerInfo))
				.withSender(headerInfo.getFrom());
	}

	final Command<?, ?> createProfileInitCommand(MailboxProfile profile) {
		// Asks the base mailbox context's transport for the profile's init command; the logout and
		// login groups queue one for each profile they clear.
		return getBaseMailboxContext().getTransport().createProfileCommand(getApplicationContext(), profile);
	}

	/**
	 * Builds the sync command; force marks it forced, which requestAccountSync asks for and
	 * requestSync does not. The command runs on the RequestArbiter looked up through Locator, not
	 * on the inherited field, and its result is not observed.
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
		// The login always comes from the current mailbox context, not from the header.
		return new GetMailMessageCmd.Params(headerInfo.getMailMessageId(), getMailboxContext().getProfile().getLogin(), contentTypes);
	}


	/**
	 * Adds the manual and expedited flags to the caller's bundle, so the bundle passed in is
	 * modified. It then requests a sync of the offline provider for the account with that login.
	 */
	private void requestOfflineSync(String profileId, Bundle extras) {
		Account account = new Account(profileId, "com.my.mail");
		extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
		extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
		requestSync(account, "com.my.mailbox.offline", extras);
	}

	/**
	 * Success needs both an OK database status and a count above 0; the response item is then cast
	 * to SendMessagePersistParamsImpl and passed to onMessageSent. A response with count 0 goes to
	 * onError, the same as a failure.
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
	 * Builds a fresh shrink command on each call. The retention from configuration is in days and
	 * is converted to milliseconds: 7 days gives 604,800,000 ms. TransferImpl receives every
	 * entity class of the database helper, the time provider and that retention.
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
		// Fire-and-forget server request for the verified phone, using an account info built for
		// this manager and the context's folder state.
		executeCommand(new GetUserVerifiedPhone(
				getApplicationContext(),
				new ServerCommandEmailParams(MailboxContextUtil.createAccountInfoForManager(accessors, this),
						MailboxContextUtil.toFolderState(accessors))
		));
	}

	/**
	 * Keeps the name the server gave for the user in the account's data.
	 */
	final void updateAccountName(@NonNull String login, String firstName, String lastName) {
		// Writes the first and last name under the profile's name keys as user data of the account
		// with that login.
		AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(getApplicationContext());
		Account account = new Account(login, "com.my.mail");
		accountManager.setUserData(account, MailboxProfile.ACCOUNT_KEY_FIRST_NAME, firstName);
		accountManager.setUserData(account, MailboxProfile.ACCOUNT_KEY_LAST_NAME, lastName);
	}

	private void clearCurrentAccount() {
		CurrentAccountUtils.removeCurrentAccount(getApplicationContext());
	}

	private void notifyAnalyticsUserDataRefreshed() {
		MailAppDependencies.analytics(getApplicationContext()).onUserDataRefreshed();
	}

	@Nullable
	private BannersContent getBannersContent(SelectBannersContent command) {
		// Returns the banners item only when the database status is OK, otherwise null.
		// loadMessage passes that null on to the notifier as the banner.
		AsyncDbHandler.CommonResponse<BannersContent, Integer> result = (AsyncDbHandler.CommonResponse) command.getResult();
		return DatabaseCommandBase.statusOK(result) ? result.getItem() : null;
	}

	/**
	 * Stops the arbiter, then always resumes it; now selects a 0-second wait, otherwise 10
	 * seconds. onDone runs on whichever thread finishes the stop, because it is observed with the
	 * immediate scheduler. success false is only logged. The finally block resumes the arbiter and
	 * queues OnRequestArbiterResumedCommand even when onArbiterReady throws, so onArbiterSelected
	 * still runs.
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

	@Nullable
	private Collection<MailItemTransactionCategory> getTransactionCategories(HeaderInfo headerInfo) {
		MailItemTransactionCategory transactionCategory = headerInfo.getMailCategory();
		return transactionCategory != null ? Collections.singletonList(transactionCategory) : null;
	}

	/**
	 * Checked in this order: retry limit exceeded gives a timeout; attempts exceeded gives that
	 * error; Integer data gives the generic error; the response processor's error data gives an
	 * unable-to-complete error carrying its message; anything else is generic too. Status classes
	 * are tested first, so a retry-limit status is a timeout whatever data it holds.
	 */
	private static RequestError toRequestError(CommandStatus<?> status) {
		if (status instanceof NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED) {
			return RequestErrorImpl.createTimeout();
		} else if (status instanceof MailCommandStatus.ATTEMPTS_EXCEEDED) {
			return RequestErrorImpl.createAttemptsExceeded();
		} else if (status.getData() instanceof Integer) {
			return RequestErrorImpl.createGeneric();
		} else if (status.getData() instanceof TornadoResponseProcessor.ErrorForFlurry) {
			TornadoResponseProcessor.ErrorForFlurry errorForFlurry = (TornadoResponseProcessor.ErrorForFlurry) status.getData();
			return RequestErrorImpl.create(com.my.mail.R.string.unable_to_complete_request, errorForFlurry.message);
		}
		return RequestErrorImpl.createGeneric();
	}

	/**
	 * Picks the first profile that differs from the one given, and switches to it only when a
	 * current profile exists and differs from it. With profiles [a, b], a given and a current, b
	 * is returned and made current. With only a listed and a current, null is returned and
	 * updateProfile(null) runs. The candidate is returned even when no switch happened.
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
	 * Checks readiness and auth, then reads the cached folders. If reloadFoldersStrategy asks for
	 * a reload, loadFolders is queued but not awaited, so this call still returns the folders
	 * cached before the reload. Hidden folders are removed from the returned copy.
	 */
	private List<MailBoxFolder> getVisibleFolders(AccessCallBackHolder callBackHolder)
			throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
		getMailboxAccessChecker().checkDataManager().checkAuth();
		List<MailBoxFolder> folders = getMailCache().getFoldersCache().getAccountItems();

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
	 * Returns true when an update transaction was handed to the helpers repository, false when
	 * skipped. A skip happens only when force is false and the stored thread setting already
	 * equals state: stored true, state true, force false returns false. setAccountEnabled forces a
	 * non-local update, updateSmartSetting sets the local-only flag, and updateHelperSetting does
	 * neither.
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
	 * Shared by the public message loaders: the access checks throw before anything is queued,
	 * then the load command runs behind a listener that ignores cancelled commands.
	 */
	private void loadMailMessage(AccessCallBackHolder callBackHolder, long folderId, GetMailMessageCmd.Params params, OnCommandCompleted callback, RequestInitiator requestInitiator)
			throws AuthAccess.AuthAccessException, FolderAccess.FolderAccessException, DataManagerAccess.DataManagerNotReadyException {
		addFolderToCache(callBackHolder, folderId);
		MailboxContext accessor = getMailboxContext();
		OnAuthCommandCompletedWithListener listener = createAuthCommandListener(callBackHolder, callback, accessor);
		executeCommandWithCallback(new GetMailMessageCmd(getApplicationContext(), accessor, params, requestInitiator), listener);
	}

	/**
	 * The checked variant: the wrapped listener is skipped when the command was cancelled. Most
	 * command callbacks in this class go through it, so they are not called for cancelled
	 * commands.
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
	 * The public static execute* and dispatch* methods only forward to private handlers, so code
	 * outside this class can reuse the same result handling without those methods being widened.
	 */
	public static void executeGetAdsParametersListener(final DataManager.GetAdsParametersListener listener, Command command) {
		handleAdsParametersResult(listener, command);
	}

	/**
	 * Takes the manager instance because the filter update handler is an instance method.
	 */
	public static void executeUserCallback(DefaultDataManagerImpl manager, DataManager.Callback callback, Command command) {
		manager.handleUpdateFilterResult(callback, command);
	}

	/**
	 * Forwards the list straight to onRepresentationsLoaded.
	 */
	public static void executeLoadThreadRepresentations(final List handlers, final DataManager.LoadThreadRepresentationsListener listener) {
		notifyThreadRepresentationsLoaded(handlers, listener);
	}

	/**
	 * Instance forward to the move-attachment handler.
	 */
	public static void executeCommandCallback(DefaultDataManagerImpl manager, DataManager.Callback callback, Command command) {
		manager.handleMoveAttachResult(callback, command);
	}

	/**
	 * Forwards to handleDbListResult, which reports thread representations or an error.
	 */
	public static void executeCallback(DataManager.Callback callback, Command command) {
		handleDbListResult(callback, command);
	}

	/**
	 * Forwards the map straight to onAttachesLoaded.
	 */
	public static void executeLoadAttach(Map result, DataManager.LoadAttachListener callback) {
		notifyAttachLoaded(result, callback);
	}

	/**
	 * The long is passed through to the handler unchanged and only echoed back to the listener.
	 */
	public static void executeGooglePay(DataManager.GooglePayListener listener, long converterId, Command command) {
		handleGooglePayResult(listener, converterId, command);
	}

	/**
	 * Forwards to the taxi handler, which does no status check.
	 */
	public static void executeTaxiAddresses(DataManager.TaxiAddressesListener listener, Command command) {
		handleTaxiAddressesResult(listener, command);
	}

    /**
     * Second logger for the same class; the methods from here on log through it.
     */
    static final Log LOG = Log.getLog(DefaultDataManagerImpl.class);

    /**
     * No status check: the command is cast to ResolveTaxiPlateInfoCmd, and its raw result,
     * possibly null, goes straight to the listener.
     */
    private static void handleTaxiAddressesResult(DataManager.TaxiAddressesListener listener, Command command) {
        listener.onTaxiAddressesLoaded((Result) ((ResolveTaxiPlateInfoCmd) command).getResult());
    }

    /**
     * Public entry to the save-image handler.
     */
    public static void dispatchSaveImageResult(DataManager.Callback callback, Command command) {
        handleSaveImageResult(callback, command);
    }

    /**
     * An OK status's data is cast to the saved image's Uri and reported through notifyImageSaved;
     * any other result gives onError. The listener is reached only through callback.handle.
     */
    private static void handleSaveImageResult(DataManager.Callback callback, Command command) {
        if (NetworkCommand.statusOK(command.getResult())) {
            final Uri uri = (Uri) ((CommandStatus) command.getResult()).getData();
            callback.handle(new DataManager.Call<DataManager.SaveWebViewImageListener>() {
                @Override
                public void call(DataManager.SaveWebViewImageListener listener) {
                    notifyImageSaved(uri, listener);
                }
            });
        } else {
            callback.handle(new DataManager.Call<DataManager.SaveWebViewImageListener>() {
                @Override
                public void call(DataManager.SaveWebViewImageListener listener) {
                    listener.onError();
                }
            });
        }
    }

    /**
     * Public entry that reports the Uri straight to onImageSaved.
     */
    public static void dispatchImageSaved(Uri uri, DataManager.SaveWebViewImageListener listener) {
        notifyImageSaved(uri, listener);
    }

    private static void notifyImageSaved(Uri uri, DataManager.SaveWebViewImageListener listener) {
        listener.onImageSaved(uri);
    }

    /**
     * With a null listener nothing happens. A Result.Success reports success. Any other result
     * reports an error unless the command was cancelled, in which case the listener gets no call
     * at all. The long argument is only echoed back to the listener.
     */
    private static void handleGooglePayResult(DataManager.GooglePayListener listener, long feeCents, Command command) {
        Object result = command.getResult();
        if (listener != null) {
            if (result instanceof ru.pelraro.mailbox.cmd.Result.Success) {
                listener.onPaymentSuccess(feeCents);
            } else if (!command.isCancelled()) {
                listener.onPaymentError(feeCents);
            }
        }
    }

    /**
     * Public entry to the fee handler with the echoed long.
     */
    public static void dispatchFeeResult(DataManager.FeeRequestListener listener, long feeCents, Command command) {
        handleFeeResult(listener, feeCents, command);
    }

    /**
     * With a null listener nothing happens. CommandStatus.OK carries a PaymentCheckCommand.Result,
     * whose amount and currency are reported with the echoed long. A non-OK result of a cancelled
     * command is dropped; any other non-OK result is reported as an error.
     */
    private static void handleFeeResult(DataManager.FeeRequestListener listener, long feeCents, Command command) {
        Object result = command.getResult();
        if (listener != null) {
            if (result instanceof CommandStatus.OK) {
                PaymentCheckCommand.Result paymentResult = (PaymentCheckCommand.Result) ((CommandStatus.OK) result).getData();
                listener.onFeeReceived(paymentResult.getAmount(), paymentResult.getCurrency(), feeCents);
            } else if (!command.isCancelled()) {
                listener.onFeeRequestError(feeCents);
            }
        }
    }

    public static void dispatchAdsConfigurationResult(DataManager.LoadAdsConfigurationListener listener, Command command) {
        handleAdsConfigurationResult(listener, command);
    }

    /**
     * A null result is reported as an error. Otherwise the configuration is read from the typed
     * command's result, and a null configuration is also an error.
     */
    private static void handleAdsConfigurationResult(DataManager.LoadAdsConfigurationListener listener,
                                                     Command command) {
        if (command.getResult() == null) {
            listener.onError();
            return;
        }
        AdsConfiguration adsConfiguration = ((SelectAdConfigurationCommand) command).getResult().getAdsConfiguration();
        if (adsConfiguration != null) {
            listener.onAdsConfigurationLoaded(adsConfiguration);
        } else {
            listener.onError();
        }
    }

    public static void dispatchServerAdsResult(DataManager.LoadServerAdsListener listener, Command command) {
        handleServerAdsResult(listener, command);
    }

    /**
     * onServerAdsFinished is always called first. After it, an OK result delivers the
     * configuration, and only the ads post-execute error or the retry-limit status delivers
     * onError. Any other non-OK status ends with onServerAdsFinished alone.
     */
    private static void handleServerAdsResult(DataManager.LoadServerAdsListener listener,
                                              Command command) {
        listener.onServerAdsFinished();
        Object result = command.getResult();
        if (NetworkCommand.statusOK(result)) {
            listener.onServerAdsLoaded((AdsConfiguration) ((CommandStatus.OK) result).getData());
        } else if (result instanceof MailCommandStatus.ADS_POST_EXECUTE_ERROR
                || result instanceof NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED) {
            listener.onError();
        }
    }

    /**
     * No status check: a null result gives the listener null parameters; otherwise the response
     * item is cast and passed on, null or not.
     */
    private static void handleAdsParametersResult(DataManager.GetAdsParametersListener listener,
                                                  Command command) {
        Object result = command.getResult();
        AdvertisingParameters params = result == null
                ? null
                : (AdvertisingParameters) ((AsyncDbHandler.CommonResponse) result).getItem();
        listener.onAdsParametersLoaded(params);
    }

    public static void dispatchAttachResult(DataManager.Callback callback, Command command) {
        handleAttachResult(callback, command);
    }

    /**
     * An OK status whose data is not a Map becomes onError through the caught ClassCastException.
     * Attach-not-found has its own callback, and everything else is onError.
     */
    private static void handleAttachResult(DataManager.Callback callback, Command command) {
        Object result = command.getResult();
        if (NetworkCommand.statusOK(result)) {
            final Map data;
            try {
                // The cast is the only step here that can fail. Casting a null data value
                // succeeds, so a null is passed on as the map.
                data = (Map) ((CommandStatus.OK) result).getData();
            } catch (ClassCastException e) {
                callback.handle(new DataManager.Call<DataManager.LoadAttachListener>() {
                    @Override
                    public void call(DataManager.LoadAttachListener listener) {
                        listener.onError();
                    }
                });
                return;
            }

            callback.handle(new DataManager.Call<DataManager.LoadAttachListener>() {
                @Override
                public void call(DataManager.LoadAttachListener listener) {
                    notifyAttachLoaded(data, listener);
                }
            });
        } else if (result instanceof MailCommandStatus.ERROR_ATTACH_NOT_FOUND) {
            callback.handle(new DataManager.Call<DataManager.LoadAttachListener>() {
                @Override
                public void call(DataManager.LoadAttachListener listener) {
                    listener.onAttachNotFound();
                }
            });
        } else {
            callback.handle(new DataManager.Call<DataManager.LoadAttachListener>() {
                @Override
                public void call(DataManager.LoadAttachListener listener) {
                    listener.onError();
                }
            });
        }
    }

    /**
     * Hands the map to onAttachesLoaded.
     */
    private static void notifyAttachLoaded(Map map, DataManager.LoadAttachListener listener) {
        listener.onAttachesLoaded(map);
    }

    public static void dispatchConfirmPhoneResult(DataManager.Callback callback, Command command) {
        handleConfirmPhoneResult(callback, command);
    }

    /**
     * The result is cast to CommandStatus up front. OK data is read as the change-phone confirm
     * result and its phone is reported; anything else goes through toRequestError.
     */
    private static void handleConfirmPhoneResult(DataManager.Callback callback,
                                                 Command command) {
        final CommandStatus result = (CommandStatus) command.getResult();
        if (NetworkCommand.statusOK(result)) {
            final String phone = ((ChangePhoneConfirmCommand.Result) result.getData()).getPhone();
            callback.handle(new DataManager.Call<DataManager.ConfirmNewPhoneListener>() {
                @Override
                public void call(DataManager.ConfirmNewPhoneListener listener) {
                    notifyPhoneConfirmed(phone, listener);
                }
            });
        } else {
            final RequestError error = toRequestError(result);
            callback.handle(new DataManager.Call<DataManager.ConfirmNewPhoneListener>() {
                @Override
                public void call(DataManager.ConfirmNewPhoneListener listener) {
                    notifyConfirmPhoneError(error, listener);
                }
            });
        }
    }

    public static void dispatchPhoneConfirmed(String phone, DataManager.ConfirmNewPhoneListener listener) {
        notifyPhoneConfirmed(phone, listener);
    }

    private static void notifyPhoneConfirmed(String phone, DataManager.ConfirmNewPhoneListener listener) {
        listener.onSuccess(phone);
    }

    public static void dispatchConfirmPhoneError(RequestError error, DataManager.ConfirmNewPhoneListener listener) {
        notifyConfirmPhoneError(error, listener);
    }

    private static void notifyConfirmPhoneError(RequestError error, DataManager.ConfirmNewPhoneListener listener) {
        listener.onConfirmPhoneError(error);
    }

    public static void dispatchFilterCheckResult(DataManager.Callback callback, Command command) {
        handleFilterCheckResult(callback, command);
    }

    /**
     * The new filters are read from the command before its status is checked. On failure the log
     * evaluator turns the command into the message text, and notifyCreateFilterResult picks the
     * listener method from the command's own flags.
     */
    private static void handleFilterCheckResult(DataManager.Callback callback, Command command) {
        final AddFilterCmd checkCommand = (AddFilterCmd) command;
        final List<String> filters = checkCommand.getFilters();
        final String recipients;
        if (NetworkCommand.statusOK(checkCommand.getResult())) {
            callback.handle(new DataManager.Call<DataManager.CreateFilterListener>() {
                @Override
                public void call(DataManager.CreateFilterListener listener) {
                    notifyFiltersCreated(filters, listener);
                }
            });
        } else {
            recipients = new CommandResultLogEvaluator().evaluate(checkCommand);
            callback.handle(new DataManager.Call<DataManager.CreateFilterListener>() {
                @Override
                public void call(DataManager.CreateFilterListener listener) {
                    notifyCreateFilterResult(checkCommand, recipients, listener);
                }
            });
        }
    }

    public static void dispatchFiltersCreated(List filters, DataManager.CreateFilterListener listener) {
        notifyFiltersCreated(filters, listener);
    }

    private static void notifyFiltersCreated(List filters, DataManager.CreateFilterListener listener) {
        listener.onFilterCreated(filters);
    }

    public static void dispatchCreateFilterResult(AddFilterCmd cmd, String message,
                                                  DataManager.CreateFilterListener listener) {
        notifyCreateFilterResult(cmd, message, listener);
    }

    /**
     * exists takes precedence over over-limit, so a command reporting both gives
     * onFilterCreateRejected. When neither flag is set, the result is onError with the message.
     */
    private static void notifyCreateFilterResult(AddFilterCmd cmd, String message,
                                                 DataManager.CreateFilterListener listener) {
        if (cmd.isExists()) {
            listener.onFilterCreateRejected(message);
        } else if (cmd.isOverLimit()) {
            listener.onFilterCreateFailed(message);
        } else {
            listener.onError(message);
        }
    }

    public static void dispatchFoldersLoaded(FoldersManager.LoadFoldersListener listener, Command command) {
        handleFoldersLoaded(listener, command);
    }

    /**
     * Success needs all three conditions: the command is a DatabaseCommandGroup, its last command
     * is LoadOrderedFoldersForFilter, and the status is OK. loadFolders(String,
     * LoadFoldersListener) builds such a single-command group; any other command shape is reported
     * as onError.
     */
    private static void handleFoldersLoaded(FoldersManager.LoadFoldersListener listener, Command command) {
        if (command instanceof DatabaseCommandGroup
                && ((DatabaseCommandGroup) command).getLastCommandClass().equals(LoadOrderedFoldersForFilter.class)
                && DatabaseCommandBase.statusOK(command.getResult())) {
            listener.onFoldersLoaded(((AsyncDbHandler.CommonResponse) command.getResult()).getItems());
        } else {
            listener.onError();
        }
    }

    public static void dispatchAssetsLoaded(DefaultDataManagerImpl impl, DataManager.Callback callback,
                                            Command command) {
        impl.handleAssetsLoaded(callback, command);
    }

    /**
     * No status check: the raw result is cast to List and passed on as is, so a null result
     * reaches onCompleted as null.
     */
    private void handleAssetsLoaded(final DataManager.Callback callback, Command command) {
        final List assets = (List) command.getResult();
        callback.handle(new DataManager.Call<DataManager.LoadAssetsListener>() {
            @Override
            public void call(DataManager.LoadAssetsListener listener) {
                listener.onCompleted(assets);
            }
        });
    }

    /**
     * An OK status sends the response items to onRepresentationsLoaded; anything else goes to
     * onError.
     */
    private static void handleDbListResult(DataManager.Callback callback, Command command) {
        if (DatabaseCommandBase.statusOK(command.getResult())) {
            final List list = ((AsyncDbHandler.CommonResponse) command.getResult()).getItems();
            callback.handle(new DataManager.Call<DataManager.LoadThreadRepresentationsListener>() {
                @Override
                public void call(DataManager.LoadThreadRepresentationsListener listener) {
                    notifyThreadRepresentationsLoaded(list, listener);
                }
            });
        } else {
            callback.handle(new DataManager.Call<DataManager.LoadThreadRepresentationsListener>() {
                @Override
                public void call(DataManager.LoadThreadRepresentationsListener listener) {
                    listener.onError();
                }
            });
        }
    }

    private static void notifyThreadRepresentationsLoaded(List list,
                                                          DataManager.LoadThreadRepresentationsListener listener) {
        listener.onRepresentationsLoaded(list);
    }

    /**
     * The filters are read from the command first. The OK path also passes the command's okData;
     * the failure path passes the evaluator's text for the command instead.
     */
    private void handleUpdateFilterResult(DataManager.Callback callback, Command command) {

        UpdateFilterCmd updateFilterCommand = (UpdateFilterCmd) command;


        final List filters = updateFilterCommand.getFilters();
        final String recipients;
        if (NetworkCommand.statusOK(command.getResult())) {
            final String okData = updateFilterCommand.getOkData();
            callback.handle(new DataManager.Call<DataManager.UpdateFilterListener>() {
                @Override
                public void call(DataManager.UpdateFilterListener listener) {
                    listener.onFilterUpdated(filters, okData);
                }
            });
        } else {
            recipients = new CommandResultLogEvaluator().evaluate(command);
            callback.handle(new DataManager.Call<DataManager.UpdateFilterListener>() {
                @Override
                public void call(DataManager.UpdateFilterListener listener) {
                    listener.onFilterUpdateFailed(filters, recipients);
                }
            });
        }
    }

    /**
     * OK data is the moved File; anything else is reported as onError.
     */
    private void handleMoveAttachResult(DataManager.Callback callback, Command command) {

        final CommandStatus result = (CommandStatus) command.getResult();
        if (NetworkCommand.statusOK(result)) {
            final File file = (File) result.getData();
            callback.handle(new DataManager.Call<DataManager.MoveAttachListener>() {
                @Override
                public void call(DataManager.MoveAttachListener listener) {
                    listener.onAttachMoved(file);
                }
            });
        } else {
            callback.handle(new DataManager.Call<DataManager.MoveAttachListener>() {
                @Override
                public void call(DataManager.MoveAttachListener listener) {
                    listener.onError();
                }
            });
        }
    }

    /**
     * Logs out a list of accounts. An empty list completes at once without touching the arbiter.
     * Otherwise image loading stops and the arbiter is stopped with the 10-second wait.
     * onArbiterReady clears each account and switches the current one; onArbiterSelected then runs
     * the database cleanup and the shrink. onComplete is called from a finally block, so it fires
     * once whatever the async part throws.
     */
    private void clearCachesFor(final List<MailboxContext> contexts, final DataManager.OnCompleteListener onComplete) {
        if (contexts.isEmpty()) {
            onComplete.onCompleted();
            return;
        }
        stopImageLoader();
        stopRequestArbiter(new DataManager.RequestArbiterStateListener() {
            @Override
            @UiThread
            public void onArbiterReady() {
                // Captured before any cleanUpProfile runs, so updateCurrentProfile compares
                // against the account that was current when logout started.
                final MailboxProfile currentProfile = getMailboxContext().getProfile();
                for (MailboxContext context : contexts) {
                    clearSmartLockCredentials(context);
                    updatePrefetcher(context);
                    cleanUpProfile(context.getProfile());
                    LOG.d("remove boxQuotas keys from shared pref");
                    // Mailbox quota keys are stored per login, so each removed account's storage
                    // is cleared separately.
                    new SharedPrefMailQuotasStorage(getApplicationContext(), context.getProfile().getLogin()).clear();
                }
                LOG.d("Switching to next account");
                // Switches to the first remaining profile different from the old current one, or
                // to none.
                final MailboxProfile newCurrentProfile = updateCurrentProfile(currentProfile);
                LOG.d("Switched to account " + newCurrentProfile);

                // With no account left, the global state is cleared as well.
                if (newCurrentProfile == null) {
                    clearAccountData();
                }

                // Removal is announced only after the switch, so listeners already see the new
                // current account.
                for (MailboxContext context : contexts) {
                    notifyAccountRemoved(context.getProfile());
                }
            }

            @Override
            public void onArbiterSelected(ExecutorSelector arbiterSelector) {
                LOG.d("Starting async part of logout");
                // Queued in an instance initializer, per account: delete the profile row, clear
                // its profile data, drop its cached data, delete its pending sync actions, clear
                // its image cache if it has a loader, then run its init command.
                final Command<Void, Object> command = new CommandGroup() {
                    {
                        final Application applicationContext = getApplicationContext();

                        for (MailboxContext context : contexts) {
                            final MailboxProfile profile = context.getProfile();

                            addCommand(new DeleteProfileCommand(applicationContext, profile));
                            addCommand(new ClearUserProfileDataCommand(applicationContext, profile.getLogin()));
                            addCommand(new RemoveAccountDataFromCacheCommand(getDoubledObjectCache(), profile.getLogin()));
                            addCommand(new DeleteAllPendingSyncActionDbCmd(applicationContext, profile.getLogin()));
                            // A login may have no image loader; without one, the cache-clear step
                            // is left out.
                            ImageLoader loader = Locator.from(applicationContext)
                                    .locate(ImageLoaderRepository.class)
                                    .getImageLoader(profile.getLogin());
                            if (loader != null) {
                                addCommand(loader.createClearCacheCommand(applicationContext));
                            }

                            addCommand(createProfileInitCommand(profile));
                        }

                        // no accounts left: drop logs and previews as well
                        if (getMailboxContext().getProfile() == null) {
                            // Reached only if there is no current profile when this group is
                            // built. onArbiterSelected runs after onArbiterReady has made the
                            // switch, so this means the last account was just logged out.
                            DirectoryRepository directoryRepository = DirectoryRepository.from(getApplicationContext());
                            File rootDir = directoryRepository.getRootDir();
                            addCommand(new CleanLogCommand(rootDir));
                            addCommand(new DeleteFilesCommand(Collections.singletonList(directoryRepository.getPreviewDir())));
                        }
                    }
                };
                ObservableFuture logoutCommandFuture = null;
                try {
                    // getOrThrow blocks the selected executor's thread until the whole group
                    // finishes, so the shrink below starts only after it. The completion observer
                    // itself runs on the main thread.
                    command.execute(arbiterSelector).observe(Schedulers.mainThread(), new CompleteObserver<Object>() {
                        @Override
                        public void onComplete() {
                            LOG.d("Async part of login is complete");
                            // Widget counters are recalculated only while accounts remain; with
                            // none left, clearAccountData has already cleared the counter.
                            if (getMailboxProfiles().size() != 0) {
                                LOG.d("Request arbitor not stopped: still have accounts");
                                LOG.d("Recalculation widget counters after logout");
                                AppWidgetHelper.recalculateCounters(getApplicationContext(), getTotalUnreadCount());
                            }
                        }
                    }).getOrThrow();


                    // shrink after logout, waiting at most one minute
                    logoutCommandFuture = createLogoutCommand().execute(arbiterSelector);
                    // A timeout lands in the first catch, which cancels the still-running shrink;
                    // any other failure is only logged.
                    logoutCommandFuture.getOrThrow(1L, TimeUnit.MINUTES);
                } catch (TimeoutException e) {
                    LOG.e("Shrink after logout timeout", e);
                    if (logoutCommandFuture != null) {
                        logoutCommandFuture.cancel();
                    }
                } catch (Exception e) {
                    LOG.e("Shrink after logout exception", e);
                } finally {
                    onComplete.onCompleted();
                }
            }
        }, false);
    }

    /**
     * Public entry to the append helper.
     */
    public static void dispatchAppendResult(final List toAppend, final DataManager.Callback
            callback, final DataManager.Call call, final Command command) {
        appendResultAndHandle(toAppend, callback, call, command);
    }

    /**
     * The command's result must be a non-null List. Its items are appended to the caller's list
     * before the prepared call is handed to the callback, so the call sees the grown list.
     */
    private static void appendResultAndHandle(List toAppend, DataManager.Callback callback,
                                              DataManager.Call call, Command command) {
        List list = (List) command.getResult();
        toAppend.addAll(list);
        callback.handle(call);
    }

    // accounts bound to the given one as their parent-control parent
    private List<MailboxContext> findChildMailboxContexts(final MailboxContext parentMailboxContext) {
        // Reads the parent login stored as user data on every known account and keeps those whose
        // value equals the given context's login, wrapping each in a fresh BaseMailboxContext.
        // Accounts with no stored parent are skipped.
        final AccountManagerWrapper am = Authenticator.getAccountManagerWrapper(getApplicationContext());
        List<MailboxContext> result = new ArrayList<>();
        for (MailboxProfile mailboxProfile : getMailboxProfiles()) {
            final Account account = new Account(mailboxProfile.getLogin(), "com.my.mail");
            String parentAccountLogin = am.getUserData(
                    account, "account_key_parent_control_bounded_parent_account");
            if (parentAccountLogin != null && parentAccountLogin.equals(parentMailboxContext.getProfile().getLogin())) {
                result.add(new BaseMailboxContext(mailboxProfile));
            }
        }
        return result;
    }

    /**
     * Copies e-mail, names, birthday, phone and its verified flag into the stored profile data,
     * sets the avatar URL separately, and inserts the data as a one-command database group.
     * listener may be null.
     */
    final void saveUserProfileData(@NonNull GetUserDataResult data, @Nullable OnCommandCompleted listener) {
        UserProfileData profileData = new UserProfileData(data.getEmail(), data.getFirstName(), data.getLastName(),
                data.getBirthday(), data.getPhone(), data.isPhoneVerified());
        profileData.setAvatar(data.getAvatarUrl());
        executeCommandWithCallback(DatabaseCommandGroup.of(
                new InsertUserProfileDataCommand(getApplicationContext(), profileData)), listener);
    }

    /**
     * Logs out one account together with every account bound to it as a parent-control child. The
     * children come first in the list and the parent last, so cleanup and callbacks handle the
     * parent after its children. A logout progress update is posted before anything else, and the
     * arbiter is stopped with the 10-second wait.
     */
    private void startLogout(final MailboxContext mailboxContext, final Command logoutCommand,
                             final DataManager.LogoutLastAccountListener listener,
                             final DataManager.LogoutAccountAsyncListener stateListener) {
        LOG.d("Logout begin");
        Locator.from(getApplicationContext())
                .locate(SendMessageProgressReceiver.class)
                .updateProgress(SendMessageProgressDetachableStatus.builder()
                        .setAccount(mailboxContext.getProfile().getLogin())
                        .setNotificationType(NotificationType.LOGOUT).build());

        stopImageLoader();
        final List<MailboxContext> logoutAccountList = findChildMailboxContexts(mailboxContext);
        logoutAccountList.add(mailboxContext);
        stopRequestArbiter(new DataManager.RequestArbiterStateListener() {
            // Written in onArbiterReady and read in the finally block of onArbiterSelected;
            // stopRequestArbiter runs the two in that order.
            private MailboxProfile newCurrentProfile;

            @Override
            @UiThread
            public void onArbiterReady() {
                // Captured before the per-account cleanup, for updateCurrentProfile, as in
                // clearCachesFor.
                final MailboxProfile currentProfile = getMailboxContext().getProfile();
                for (MailboxContext context : logoutAccountList) {
                    // stateListener is optional; when given, started is sent for each account
                    // before its cleanup.
                    if (stateListener != null) {
                        stateListener.started(context);
                    }
                    clearSmartLockCredentials(context);
                    updatePrefetcher(context);
                    cleanUpProfile(context.getProfile());
                    // A second removal call, through Authenticator.removeAccount with the wrapper,
                    // after the one cleanUpProfile already made; clearCachesFor does not make it.
                    removeAuthenticatorAccount(context.getProfile());
                    new SharedPrefMailQuotasStorage(getApplicationContext(), context.getProfile().getLogin()).clear();
                }
                newCurrentProfile = updateCurrentProfile(currentProfile);
                LOG.d("Switched to account " + newCurrentProfile);
                if (newCurrentProfile == null) {
                    clearAccountData();
                }
                for (MailboxContext context : logoutAccountList) {
                    notifyAccountRemoved(context.getProfile());
                }
            }

            @Override
            public void onArbiterSelected(ExecutorSelector arbiterSelector) {
                LOG.d("Starting async part of logout");
                // The same per-account cleanup as clearCachesFor, but without the image cache and
                // log steps: profile row, profile data, cached data, pending sync actions, then
                // the init command.
                final Command<Void, Object> command = new CommandGroup() {
                    {
                        final Application applicationContext = getApplicationContext();
                        for (MailboxContext context : logoutAccountList) {
                            final MailboxProfile profile = context.getProfile();
                            addCommand(new DeleteProfileCommand(applicationContext, profile));
                            addCommand(new ClearUserProfileDataCommand(applicationContext, profile.getLogin()));
                            addCommand(new RemoveAccountDataFromCacheCommand(getDoubledObjectCache(), profile.getLogin()));
                            addCommand(new DeleteAllPendingSyncActionDbCmd(applicationContext, profile.getLogin()));
                            addCommand(createProfileInitCommand(profile));
                        }
                    }
                };
                try {
                    // logoutAccount passes no extra command. logoutAllAccounts passes the current
                    // profile's init command, which then runs before the cleanup group.
                    if (logoutCommand != null) {
                        logoutCommand.execute(arbiterSelector).getOrThrow();
                    }
                    command.execute(arbiterSelector).getOrThrow();
                    // The shrink is waited on for at most a minute. A timeout is caught by the
                    // general catch like any other failure, and the shrink future is not cancelled
                    // here.
                    createLogoutCommand().execute(arbiterSelector).getOrThrow(1L, TimeUnit.MINUTES);
                } catch (Exception e) {
                    LOG.e("Shrink after logout exception", e);
                } finally {
                    // Runs whatever failed above: each account gets complete with a context for
                    // the new current profile, or null when none is left.
                    for (MailboxContext context : logoutAccountList) {
                        if (stateListener != null) {
                            stateListener.complete(context,
                                    newCurrentProfile != null ? new BaseMailboxContext(newCurrentProfile) : null);
                        }
                    }
                    // onLogout is sent only when no account remains, and always with false.
                    if (listener != null && newCurrentProfile == null) {
                        listener.onLogout(mailboxContext.getProfile(), false);
                    }
                }
            }
        }, false);
    }

    /**
     * Deletes the account's saved credential through the Play services credentials API and turns
     * off auto sign-in. The credential is identified by the login, with no password. The callback
     * is given the client and credential before connect because onConnected needs both; each call
     * makes and connects its own client.
     */
    final void clearSmartLockCredentials(MailboxContext logoutAccount) {
        String email = logoutAccount.getProfile().getLogin();
        Credential credential = new Credential.Builder(email).setPassword(null).build();
        SmartLockLogoutConnectionCallback smartLockLogoutConnectionCallback = new SmartLockLogoutConnectionCallback();
        GoogleApiClient apiClient = new GoogleApiClient.Builder(getApplicationContext())
                .addConnectionCallbacks(smartLockLogoutConnectionCallback)
                .addOnConnectionFailedListener(smartLockLogoutConnectionCallback)
                .addApi(Auth.CREDENTIALS_API)
                .build();
        smartLockLogoutConnectionCallback.apiClient = apiClient;
        smartLockLogoutConnectionCallback.credential = credential;
        apiClient.connect();
    }

    /**
     * Removes the system account with this login and the app's account type through the account
     * manager wrapper.
     */
    private void removeAuthenticatorAccount(final MailboxProfile currentProfile) {
        AccountManagerWrapper amw = Authenticator.getAccountManagerWrapper(getApplicationContext());
        final Account account = new Account(currentProfile.getLogin(), "com.my.mail");
        Authenticator.removeAccount(amw, account);
    }

    /**
     * Calls onAccountRemoved on each accounts-list listener.
     */
    final void notifyAccountRemoved(@NonNull final MailboxProfile profile) {
        for (DataManager.AccountsListChangeListener listener : accountsListChangeListeners) {
            listener.onAccountRemoved(profile);
        }
    }

    /**
     * Checks readiness and auth, then runs a folder login on the current mailbox context; the
     * passed context only supplies the profile reported by onAuthRequired. Outcomes: cancelled
     * gives onCancelled, NO_AUTH gives onAuthRequired, denied folder access gives onAccessDenied,
     * an OK status gives onSuccess, and anything else gives onError.
     */
    @Override
    public void loginToFolder(AccessCallBackHolder holder, final MailboxContext mailboxContext, @NonNull FolderLogin folderLogin,
                              final FoldersManager.FolderLoginListener listener)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        getMailboxAccessChecker().checkDataManager().checkAuth();
        OnCommandCompleted callback = new OnCommandCompleted() {

            @Override
            public void onCommandCompleted(Command command) {
                if (!command.isCancelled()) {
                    if (command.getResult() instanceof NetworkCommandStatus.NO_AUTH) {
                        final MailboxProfile profile = mailboxContext.getProfile();
                        listener.onAuthRequired(profile);
                    } else if (command.getResult() instanceof NetworkCommandStatus.FOLDER_ACCESS_DENIED) {
                        listener.onAccessDenied();
                    } else if (NetworkCommand.statusOK(command.getResult())) {
                        listener.onSuccess();
                    } else {
                        listener.onError();
                    }
                } else {
                    listener.onCancelled();
                }
            }
        };

        executeCommandWithCallback(new FolderLoginCmd(getApplicationContext(), getMailboxContext(), folderLogin), callback);
    }

    /**
     * Reads the accept_receive_newsletter user data of the account with this login. The string
     * true in any letter case gives true, and a missing value gives false. setPushEnabled writes
     * this key.
     */
    @Override
    public boolean isProfileAvailable(String login) {
        Account account = new Account(login, "com.my.mail");
        AccountManagerWrapper accountManagerWrapper = Authenticator.getAccountManagerWrapper(getApplicationContext());
        return Boolean.parseBoolean(accountManagerWrapper.getUserData(
                account, "accept_receive_newsletter"));
    }

    /**
     * Reads the was_login preference, false when it was never set. markLoggedIn sets it to true,
     * and handleProfileChange calls markLoggedIn while it is still false.
     */
    @Override
    public boolean hasActiveProfiles() {
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("was_login", false);
    }

    /**
     * Reads the is_accept_receive_newslatters preference, false when unset; setNewsletterAccepted
     * writes the same key.
     */
    @Override
    public boolean isSyncInProgress() {
        return PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext())
                .getBoolean("is_accept_receive_newslatters", false);
    }

    /**
     * Checks readiness and auth, then queues the server command for the given states as a serial
     * command; the caller waits on the returned future.
     */
    @Override
    public CommandFutureResult setMetaThreadsEnabled(List<MetaThreadEnableState> metaThreads) throws
            DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        getMailboxAccessChecker().checkDataManager().checkAuth();
        NewEnableMetaThreadsOnServerCommand command = new NewEnableMetaThreadsOnServerCommand(getApplicationContext(), getMailboxContext(), metaThreads);
        return executeCommand(SerialCommand.toSerial(command));
    }

    /**
     * Duplicates are held once by the set; the constructor registers the trash folder resolver
     * through this method.
     */
    public void addFoldersUpdatedListener(@NonNull FoldersManager.FoldersUpdatedListener listener) {
        foldersUpdatedListeners.add(listener);
    }


	/**
	 * No status check: a non-null result is cast to the list of ad wrappers, a null one is passed
	 * on as null, and onCompleted is called in both cases.
	 */
	@Override
	public void loadMyTargetAds(final List<AppwallAdWrapper> appwallAds, final DataManager.Callback<MyTargetAdsManager.LoadAdsListener> callback) {
		LoadMyTargetAdsCommand command = new LoadMyTargetAdsCommand(getApplicationContext(), appwallAds);
		executeCommandWithCallback(command, new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				Object result = command.getResult();
				final List<AppwallAdWrapper> items = result != null ? (List<AppwallAdWrapper>) result : null;
				Call<MyTargetAdsManager.LoadAdsListener> call = new Call<MyTargetAdsManager.LoadAdsListener>() {
					@Override
					public void call(MyTargetAdsManager.LoadAdsListener callee) {
						callee.onCompleted(items);
					}
				};
				callback.handle(call);
			}
		});
	}

	@Override
	public FoldersRepository getFoldersRepository() {
		return foldersRepository;
	}

	/**
	 * The result is not inspected: the listener gets onCompleted whether or not the banner was
	 * marked invisible.
	 */
	@Override
	public void removeBanner(AdvertisingBanner advertisingBanner, final Callback<OnCompleteListener> callback) {
		MarkBannersInvisibleCmd command = new MarkBannersInvisibleCmd(getApplicationContext(), advertisingBanner);
		executeCommandWithCallback(command, new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				Call<OnCompleteListener> call = new Call<OnCompleteListener>() {
					@Override
					public void call(OnCompleteListener callee) {
						callee.onCompleted();
					}
				};
				callback.handle(call);
			}
		});
	}

	/**
	 * Queues a change-meta-thread sync action for the mail on the current context, without waiting
	 * for it or observing its result.
	 */
	@Override
	public void updateMessageStatus(long newMetaThreadId, String mailId, boolean withFilter) {
		executeCommandWithoutCallback(SyncActionType.CHANGE_MAIL_META_THREAD.getAddActionsFactory().create(getApplicationContext(), getMailboxContext(), new ChangeMetaThreadParams(newMetaThreadId, mailId, withFilter)));
	}

	/**
	 * Forced and not local-only, so the thread helper update is sent even when the stored setting
	 * already matches.
	 */
	@Override
	public void setAccountEnabled(String account, boolean enabled, HelpersRepository.UpdateOperationListener listener) {
		updateThreadHelperEnabled(account, enabled, listener, false, true);
	}

	/**
	 * Sends the registration token with the change-phone target and the new number for the account
	 * with that login. The command is wrapped as authorized, and its result passes through the
	 * checked auth listener to RequestCommandListener. That listener maps OK to the token data and
	 * anything else to a RequestError.
	 */
	@Override
	public void registerNewAccount(final AccessCallBackHolder callBackHolder, final String login, final String regTokenId, final String newPhoneNumber, final Callback<AccountActionListener> callback) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
		final MailboxContext mailboxContext = getContextForAccount(login);
		final RequestCommandListener resultsListener = new RequestCommandListener(callback);
		TokensSendCommand command = new TokensSendCommand(getApplicationContext(), new TokensSendCommand.Params(mailboxContext, this, regTokenId, TokensSendCommand.Target.CHANGE_PHONE, newPhoneNumber));
		executeCommandWithCallback(AuthorizedCommandImpl.createAuthorizedCommand(getApplicationContext(), MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getAccountType(mailboxContext), command),
				new OnAuthCommandCompletedWithListener(callBackHolder, mailboxContext.getProfile(), this, resultsListener));
	}

	/**
	 * An OK status's extra is the FilterAccessor passed to onSuccess; anything else gives onError.
	 */
	@Override
	public void loadFilters(final Callback<LoadFiltersListener> callback) {
		final Command<?, ?> command = new LoadFiltersDbCommand(getApplicationContext());

		executeCommandWithCallback(command, new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				if (DatabaseCommandBase.statusOK(command.getResult())) {
					final FilterAccessor accessor = (FilterAccessor) ((AsyncDbHandler.CommonResponse) command.getResult()).getExtra();
					Call<LoadFiltersListener> call = new Call<LoadFiltersListener>() {
						@Override
						public void call(LoadFiltersListener callee) {
							callee.onSuccess(accessor);
						}
					};
					callback.handle(call);
				} else {
					Call<LoadFiltersListener> call = new Call<LoadFiltersListener>() {
						@Override
						public void call(LoadFiltersListener callee) {
							callee.onError();
						}
					};
					callback.handle(call);
				}
			}
		});
	}

	@Override
	public void deleteFile(File file) {
		// Wraps the single file in a one-element list for the bulk delete command. It runs on the
		// serial queue, after a message queued before it has copied its attachments.
		executeCommandWithoutCallback(SerialCommand.toSerial((Command) new DeleteFilesCommand(Collections.singletonList(file))));
	}

	/**
	 * Like registerNewAccount, but sends the change-phone command with the check token and the new
	 * phone; the result goes through the same RequestCommandListener mapping.
	 */
	@Override
	public void addAccountWithCredentials(final AccessCallBackHolder callBackHolder, final String login, final String regTokenCheck, final String newPhone, final Callback<AccountActionListener> callback) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
		final MailboxContext mailboxContext = getContextForAccount(login);
		final RequestCommandListener resultsListener = new RequestCommandListener(callback);
		ChangePhoneCommand command = new ChangePhoneCommand(getApplicationContext(), new ChangePhoneCommand.Params(mailboxContext, this, regTokenCheck, newPhone));
		executeCommandWithCallback(AuthorizedCommandImpl.createAuthorizedCommand(getApplicationContext(), MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getAccountType(mailboxContext), command),
				new OnAuthCommandCompletedWithListener(callBackHolder, mailboxContext.getProfile(), this, resultsListener));
	}

	/**
	 * Sets was_login to true with apply; hasActiveProfiles reads it.
	 */
	@Override
	public void markLoggedIn() {
		PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
				.edit()
				.putBoolean("was_login", true)
				.apply();
	}

	/**
	 * No status check: the raw result is cast to ArrayList and passed to onThumbnailsLoaded, null
	 * included.
	 */
	@Override
	public void loadThumbnails(int count, ThumbnailSource source, final Callback<LoadThumbnailsListener> callback) {
		final Command<?, ?> command = new LoadThumbnailsCommand(count, source);
		executeCommandWithCallback(command, new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				final ArrayList result = (ArrayList) command.getResult();
				Call<LoadThumbnailsListener> call = new Call<LoadThumbnailsListener>() {
					@Override
					public void call(LoadThumbnailsListener callee) {
						callee.onThumbnailsLoaded(result);
					}
				};
				callback.handle(call);
			}
		});
	}

	/**
	 * Checks auth before readiness, the reverse of most methods here. The command runs directly on
	 * the inherited request arbiter rather than through executeCommand, and the future is returned
	 * together with the command.
	 */
	@Override
	public CommandFutureResult<MailCategoryFeedbackCommand.Result> sendCategoryFeedback(MailCategoryFeedbackCommand.Params params) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
		getMailboxAccessChecker().checkAuth().checkDataManager();
		final Command command = new MailCategoryFeedbackCommand(getApplicationContext(), params, null);
		final ObservableFuture future = command.execute(requestArbiter);
		return new CommandFutureResult<MailCategoryFeedbackCommand.Result>(future, command);
	}

	/**
	 * The move-folder access check runs before the command is built, so a FolderAccessException
	 * prevents any server call. The result passes through the checked auth listener to
	 * ManagerCallbackOnComplete.
	 */
	@Override
	public void updateFilter(final String login, final AccessCallBackHolder callBackHolder, final FilterParameters parameter, final String filterId, final Callback<UpdateFilterListener> callback) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException, FolderAccess.FolderAccessException {
		final MailboxContext mailboxContext = getContextForAccount(login);
		OnCommandCompleted resultsListener = new ManagerCallbackOnComplete(this, callback);
		moveFolderToTrash(callBackHolder, parameter);
		executeCommandWithCallback(new UpdateFilterCmd(getApplicationContext(), mailboxContext, parameter, filterId), new OnAuthCommandCompletedWithListener(callBackHolder, mailboxContext.getProfile(), this, resultsListener));
	}

	/**
	 * Wraps the local-changes sync built for the current context in a dependent status command and
	 * returns its future.
	 */
	@Override
	public CommandFutureResult<?> syncLocalChanges() {
		SyncLocalChangesCommand command = SyncCommandBuilder.from(getApplicationContext()).createSyncLocalChangesCommand(getMailboxContext());
		return executeCommand(new SimpleDependentStatusCmd<>(getApplicationContext(), getMailboxContext(), command));
	}

	/**
	 * Fire-and-forget refresh of one message's money attachments for the given sender.
	 */
	@Override
	public void refreshMoneyAttaches(String messageId, String from) {
		executeCommandWithoutCallback(new RefreshMoneyAttachesCmd(getApplicationContext(), getMailboxContext(), messageId, from));
	}

	/**
	 * Checks auth, readiness and write permission in that order; any failure throws before the
	 * download starts. The returned Cancelable can stop the download, progress goes to handler,
	 * and the outcome goes to AttachLoadListener.
	 */
	@Override
	public Cancelable downloadAttaches(Collection<AttachInformation> attaches, String from, String msgId, Uri destination, ProgressListener<AttachesDownloadCmd.ProgressHolder> handler, Callback<LoadAttachListener> callback) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException, PermissionAccess.PermissionException {
		getMailboxAccessChecker().checkAuth().checkDataManager().checkPermissions(Permission.WRITE_EXTERNAL_STORAGE);
		final AttachLoadListener loadListener = new AttachLoadListener(callback);
		return executeCommandWithCallback(new AttachesDownloadCmd(getApplicationContext(), getMailboxContext(), attaches, from, msgId, destination, handler), loadListener);
	}

	/**
	 * The persisted params are the command result's extra; null there means none were found for
	 * that local id and is reported as onError.
	 */
	@Override
	public void getSendMessagePersistParams(final long localId, final Callback<GetSendMessagePersistParamListener> callback) {
		OnCommandCompleted listener = new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				final SendMessagePersistParamsImpl persistParams = (SendMessagePersistParamsImpl) ((SelectSendMessagePersistParamsById) command)
						.getResult().getExtra();
				if (persistParams != null) {
					Call<GetSendMessagePersistParamListener> call = new Call<GetSendMessagePersistParamListener>() {
						@Override
						public void call(GetSendMessagePersistParamListener callee) {
							callee.onSendParamsLoaded(persistParams);
						}
					};
					callback.handle(call);
				} else {
					Call<GetSendMessagePersistParamListener> call = new Call<GetSendMessagePersistParamListener>() {
						@Override
						public void call(GetSendMessagePersistParamListener callee) {
							callee.onError();
						}
					};
					callback.handle(call);
				}
			}
		};
		executeCommandWithCallback(new SelectSendMessagePersistParamsById(getApplicationContext(), localId), listener);
	}

	/**
	 * Sends the confirmation id and code for the phone change, carried in the delete-account
	 * confirmation params type. ConfirmNewPhoneCommandListener maps the result, behind the checked
	 * auth listener.
	 */
	@Override
	public void changePhoneNumber(final AccessCallBackHolder callBackHolder, final String login, final String id, final String code, final Callback<ConfirmNewPhoneListener> callback) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
		final MailboxContext mailboxContext = getContextForAccount(login);
		final ConfirmNewPhoneCommandListener resultsListener = new ConfirmNewPhoneCommandListener(callback);
		ChangePhoneConfirmCommand command = new ChangePhoneConfirmCommand(getApplicationContext(), new DeleteAccountConfirmCommand.Params(mailboxContext, this, id, code));
		executeCommandWithCallback(AuthorizedCommandImpl.createAuthorizedCommand(getApplicationContext(), MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getAccountType(mailboxContext), command),
				new OnAuthCommandCompletedWithListener(callBackHolder, mailboxContext.getProfile(), this, resultsListener));
	}

	/**
	 * Only an OK status reaches the callback; on failure the listener gets no call at all.
	 */
	@Override
	public void loadAliases(final Callback<LoadAliasesListener> callback) {
		final Command<?, ?> command = new LoadAliasesFromDbCmd(getApplicationContext());

		executeCommandWithCallback(command, new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				final Object result = command.getResult();
				if (DatabaseCommandBase.statusOK(result)) {
					Call<LoadAliasesListener> call = new Call<LoadAliasesListener>() {
						@Override
						public void call(LoadAliasesListener callee) {
							callee.onCompleted(((AsyncDbHandler.CommonResponse) result).getItems());
						}
					};
					callback.handle(call);
				}
			}
		});
	}

	/**
	 * Selects the sending messages that count as outdated for notification, and maps the database
	 * response to the list through DbResultMapper.
	 */
	@Override
	public ObservableFuture<List<SendMessagePersistParamsImpl>> getSendMessageParamsFuture() {
		return executeCommandWithoutCallback(new SelectOutdatedSendingMessagesForNotification(getApplicationContext()))
				.map(new DbResultMapper<>());
	}

	/**
	 * True only when the profile is valid in the account manager and the named feature is enabled
	 * for its login.
	 */
	@Override
	public boolean isProfileSynced(MailboxProfile profile) {
		if (profile.isValid(Authenticator.getAccountManager(getApplicationContext()))) {
			return isFeatureEnabledFor(profile.getLogin(), MailFeature.httpQuinaryFeature);
		}
		return false;
	}

	/**
	 * Builds image load params for the URL and login, then saves the image to destination under
	 * name; SaveWebViewImageCommandListener handles the result.
	 */
	@Override
	public void saveWebViewImage(String url, String login, Uri destination, String name, Callback<SaveWebViewImageListener> callback) {
		LoadImageCommand.Params params = new LoadImageCommand.Params.Builder(url)
				.setLogin(login).build(getApplicationContext());
		SaveWebViewImageCmd.Params saveParams = new SaveWebViewImageCmd.Params(params, destination, name);
		executeCommandWithCallback(new SaveWebViewImageCmd(getApplicationContext(), saveParams), new SaveWebViewImageCommandListener(callback));
	}

	@Override
	public AccountManagerPinStorage getPinStorage() {
		return pinStorage;
	}

	/**
	 * Clears the given profiles and leaves no current account. The arbiter is stopped without
	 * waiting. onArbiterReady cleans each profile up and fills commandGroup, then clears global
	 * account state and sets the profile to null; onArbiterSelected runs the group and then the
	 * shrink. No listener is told when it finishes. refreshAllProfiles calls it with every
	 * profile.
	 */
	public void logIn(final List<MailboxProfile> profiles) {
		LOG.d("Starting async part of login");
		stopImageLoader();
		stopRequestArbiter(new DataManager.RequestArbiterStateListener() {

			// Filled in onArbiterReady and executed in onArbiterSelected; the two run in that
			// order, so the group is complete when it is executed.
			private final CommandGroup commandGroup = new CommandGroup();

			@UiThread
			@Override
			public void onArbiterReady() {
				for (MailboxProfile profile : profiles) {
					cleanUpProfile(profile);
					Application context = getApplicationContext();
					// Per profile, in this order: clear profile data, delete the profile row, run
					// its init command, drop its cached data, and clear its image cache when it
					// has a loader.
					commandGroup.addCommand(new ClearUserProfileDataCommand(context, profile.getLogin()));
					commandGroup.addCommand(new DeleteProfileCommand(context, profile));
					commandGroup.addCommand(createProfileInitCommand(profile));
					commandGroup.addCommand(new RemoveAccountDataFromCacheCommand(getDoubledObjectCache(), profile.getLogin()));
					ImageLoader imageLoader = Locator.from(context)
							.locate(ImageLoaderRepository.class)
							.getImageLoader(profile.getLogin());
					if (imageLoader != null) {
						commandGroup.addCommand(imageLoader.createClearCacheCommand(context));
					}
				}
				// Global cleanup first, then no current profile.
				clearAccountData();
				updateProfile(null);
			}

			@Override
			public void onArbiterSelected(ExecutorSelector executorSelector) {
				ObservableFuture logoutFuture = null;
				try {
					// Blocks the selected executor until the group finishes before the shrink
					// starts.
					commandGroup.execute(executorSelector)
							.observe(Schedulers.mainThread(), new CompleteObserver<Object>() {
								@Override
								public void onComplete() {
									LOG.d("Async part of login is complete");
								}
							}).getOrThrow();
					final Command<?, ?> logoutCommand = createLogoutCommand();
					logoutFuture = logoutCommand.execute(executorSelector);
					// The same one-minute shrink limit as clearCachesFor; on timeout the shrink is
					// cancelled.
					logoutFuture.getOrThrow(1L, TimeUnit.MINUTES);
				} catch (TimeoutException e) {
					LOG.e("Shrink after logout timeout", e);
					if (logoutFuture != null) {
						logoutFuture.cancel();
					}
				} catch (Exception e) {
					LOG.e("Shrink after logout exception", e);
				}
			}
		}, true);
	}

	/**
	 * Checks auth and readiness, then runs a dependent status group holding the save command. OK
	 * data gives the saved and total counts to onAttachSavedToCloud, a full cloud gives
	 * onAttachSaveFinished, and anything else gives onError. This listener does not filter
	 * cancellation, so a cancelled command is reported by its status.
	 */
	@Override
	public void saveAttachesToCloud(AccessCallBackHolder callBackHolder, final Callback<SaveAttachToCloudListener> callback, Collection<Attach> attaches, String folderName) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
		getMailboxAccessChecker().checkAuth().checkDataManager();
		final MailboxContext mailboxContext = getMailboxContext();
		final CommandGroup commandGroup = new DependentStatusCmd(getApplicationContext(), SaveAttachmentsToCloudCommand.class, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getAccountType(mailboxContext));
		SaveAttachmentsToCloudCommand.Params params = new SaveAttachmentsToCloudCommand.Params(mailboxContext, this, attaches, folderName);
		commandGroup.addCommand(new SaveAttachmentsToCloudCommand(getApplicationContext(), params));
		executeCommandWithCallback(commandGroup, new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				final Object status = command.getResult();
				if (NetworkCommand.statusOK(status)) {
					final SaveAttachmentsToCloudCommand.Result operation = (SaveAttachmentsToCloudCommand.Result) ((CommandStatus.OK) status).getData();
					Call<SaveAttachToCloudListener> call = new Call<SaveAttachToCloudListener>() {
						@Override
						public void call(SaveAttachToCloudListener callee) {
							callee.onAttachSavedToCloud(operation.getSavedCount(), operation.getTotalCount());
						}
					};
					callback.handle(call);
				} else if (status instanceof MailCommandStatus.ERROR_CLOUD_IS_FULL) {
					Call<SaveAttachToCloudListener> call = new Call<SaveAttachToCloudListener>() {
						@Override
						public void call(SaveAttachToCloudListener callee) {
							callee.onAttachSaveFinished();
						}
					};
					callback.handle(call);
				} else {
					Call<SaveAttachToCloudListener> call = new Call<SaveAttachToCloudListener>() {
						@Override
						public void call(SaveAttachToCloudListener callee) {
							callee.onError();
						}
					};
					callback.handle(call);
				}
			}
		});
	}

	@Override
	public UndoController getUndoController() {
		return undoController;
	}

	/**
	 * Only CommandStatus.OK counts as success; its data is the check result, whose phone is
	 * reported. Any other status is mapped through toRequestError.
	 */
	@Override
	public void checkPhoneConfirm(final AccessCallBackHolder callBackHolder, final String login, final String id, final String code, final Callback<CheckPhoneConfirmListener> callback) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
		final MailboxContext mailboxContext = getContextForAccount(login);
		final OnCommandCompleted onCommandCompleted = new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				final CommandStatus result = (CommandStatus) command.getResult();
				if (result instanceof CommandStatus.OK) {
					final String newPhone = ((CheckPhoneConfirmCommand.Result) result.getData()).getPhone();
					Call<CheckPhoneConfirmListener> call = new Call<DataManager.CheckPhoneConfirmListener>() {
						@Override
						public void call(CheckPhoneConfirmListener callee) {
							callee.onSuccess(newPhone);
						}
					};
					callback.handle(call);
				} else {
					final RequestError error = toRequestError(result);
					Call<CheckPhoneConfirmListener> call = new Call<DataManager.CheckPhoneConfirmListener>() {
						@Override
						public void call(CheckPhoneConfirmListener callee) {
							callee.onCheckPhoneError(error);
						}
					};
					callback.handle(call);
				}
			}
		};
		final CheckPhoneConfirmCommand command = new CheckPhoneConfirmCommand(getApplicationContext(), new DeleteAccountConfirmCommand.Params(mailboxContext, this, id, code));
		executeCommandWithCallback(AuthorizedCommandImpl.createAuthorizedCommand(getApplicationContext(), MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getAccountType(mailboxContext), command),
				new OnAuthCommandCompletedWithListener(callBackHolder, mailboxContext.getProfile(), this, onCommandCompleted));
	}



    /**
     * After the base authorized-completion handling, asks the manager to make sure the selected
     * folder is still valid; loadFolders uses this listener.
     */
    private class FoldersRequestCompleted extends OnAuthorizedCommandCompleted {
        public FoldersRequestCompleted(AccessCallBackHolder accessCallBackHolder, MailboxProfile profile, DataManager dataManager) {
            super(accessCallBackHolder, profile, dataManager);
        }

        @Override
        public void onCommandCompleted(Command command) {
            super.onCommandCompleted(command);
            DefaultDataManagerImpl.this.ensureValidFolder();
        }

  }

    /**
     * Forwards message id, folder id and thread id with the current mailbox context to the message
     * status updater, which answers the callback.
     */
    @Override
    public void changeAccountPassword(@NonNull String messageId, long folderId, @Nullable String threadId, @NonNull final OnCompleteStatusListener callback) {
        messageStatusUpdater.update(getMailboxContext(), messageId, folderId, threadId, callback);
    }

    /**
     * Creates a network service and the duration analytics through Locator, runs the advertising
     * sync, and answers onCompleted whatever the result.
     */
    @Override
    public void refreshDefaultsAsync(final Callback<DataManager.OnCompleteListener> callback) {
        NetworkService networkService = Locator.from(getApplicationContext()).locate(NetworkServiceFactory.class).create();
        RequestDurationAnalytics requestDurationAnalytics = Locator.from(getApplicationContext()).locate(RequestDurationAnalytics.class);
        executeCommandWithCallback(new SyncAdvertisingCmd(getApplicationContext(), networkService, requestDurationAnalytics), new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                callback.handle(new Call<OnCompleteListener>() {
                    @Override
                    public void call(OnCompleteListener callee) {
                        callee.onCompleted();
                    }
                });
            }
        });
    }

    /**
     * Returns whether a cloud info request is due for the context.
     */
    @Override
    public boolean isContextActive(MailboxContext mailboxContext) {
        return appCloudInfoProvider.isCloudInfoRequestDue(mailboxContext);
    }

    /**
     * Reads was_selected_receive_newsletters from the account's user data; a missing value, or
     * anything other than true, gives false. setAccountVisible writes it.
     */
    @Override
    public boolean isMailboxAvailable(String login) {
        Account account = new Account(login, "com.my.mail");
        return Boolean.parseBoolean(Authenticator.getAccountManager(getApplicationContext()).getUserData(account, "was_selected_receive_newsletters"));
    }

    /**
     * The sync type depends on the current profile's thread feature, not on login: common mail
     * when it is enabled, otherwise imap. The current folder id is sent too, and
     * requestOfflineSync then adds the manual and expedited flags. The caller's bundle is
     * modified.
     */
    public void requestOfflineDataSync(final String login, Bundle extras) {
        LOG.d("requestSyncOfflineData login=" + login);
        String syncType = ThreadPreferenceActivity.isThreadsForLoginFeatureEnabled(getMailboxContext().getProfile()) ?
                "sync_type_common_mail" : "sync_type_imap";
        long folderId = getCurrentFolderId();
        extras.putString("sync_type_extra", syncType);
        extras.putLong("sync_folder_extra", folderId);
        requestOfflineSync(login, extras);
    }

    /**
     * Not forced; requestAccountSync is the forced counterpart.
     */
    @Override
    public void requestSync(Account account, String authority, Bundle extras) {
        executeSyncRequest(account, authority, extras, false);
    }

    /**
     * Checks readiness and auth, wraps the command as authorized with the current folder state,
     * and uses the unchecked auth listener. shareListener is therefore called even for a cancelled
     * command, and its status then decides between onSuccess and onError.
     */
    @Override
    public Cancelable executeShareCommand(final AccessCallBackHolder accessCallBackHolder, Command command, final Callback<DataManager.ShareAppListener> callback) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        getMailboxAccessChecker().checkDataManager().checkAuth();

        // Relays the outcome of the share command to the caller's listener
        OnCommandCompleted shareListener = new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command cmd) {
                if (NetworkCommand.statusOK(cmd.getResult())) {
                    callback.handle(new Call<ShareAppListener>() {
                        @Override
                        public void call(ShareAppListener callee) {
                            callee.onSuccess();
                        }
                    });
                } else {
                    callback.handle(new Call<ShareAppListener>() {
                        @Override
                        public void call(ShareAppListener callee) {
                            callee.onError();
                        }
                    });
                }
            }
        };
        return executeCommandWithCallback(AuthorizedCommandImpl.create(getApplicationContext(), MailboxContextUtil.getLogin(getMailboxContext()),
                MailboxContextUtil.getFolderState(getMailboxContext()), command),
                new OnAuthCommandCompletedWithListenerUnchecked(accessCallBackHolder, getMailboxContext().getProfile(), this, shareListener));
    }

    /**
     * OK content goes to onMessageContentReady. A NO_MSG status gives onMessageLoadStarted instead
     * of an error, and any other status gives onError. The folder for the access check comes from
     * the header.
     */
    @Override
    public void loadMailMessage(AccessCallBackHolder accessCallBackHolder, HeaderInfo headerInfo, final Callback<GetMailMessageListener> callback, RequestInitiator requestInitiator, SelectMailContent.ContentType... types) throws AuthAccess.AuthAccessException, FolderAccess.FolderAccessException, DataManagerAccess.DataManagerNotReadyException {
        final OnCommandCompleted commandListener = new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command cmd) {
                if (((GetMailMessageCmd) cmd).statusOK()) {
                    final MailMessageContent data = (MailMessageContent) ((CommandStatus.OK) cmd.getResult()).getData();
                    callback.handle(new Call<GetMailMessageListener>() {
                        @Override
                        public void call(GetMailMessageListener callee) {
                            callee.onMessageContentReady(data);
                        }
                    });
                } else {
                    if (cmd.getResult() instanceof MailCommandStatus.NO_MSG) {
                        callback.handle(new Call<GetMailMessageListener>() {
                            @Override
                            public void call(GetMailMessageListener callee) {
                                callee.onMessageLoadStarted();
                            }
                        });
                    } else {
                        callback.handle(new Call<GetMailMessageListener>() {
                            @Override
                            public void call(GetMailMessageListener callee) {
                                callee.onError();
                            }
                        });
                    }
                }
            }
        };
        GetMailMessageCmd.Params params = createMailMessageParams(headerInfo, types);
        long folderId = headerInfo.getFolderId();
        loadMailMessage(accessCallBackHolder, folderId, params, commandListener, requestInitiator);
    }

    /**
     * Packs the payment token, merchant, receiver, amount and message details with an account info
     * for the current login; GooglePayCompleted receives the listener and transactionId.
     */
    @Override
    public Cancelable payWithGooglePay(@NonNull String token, @NonNull String merchant, @NonNull final String receiver, @NonNull String amount, @NonNull String messageId, @NonNull String from,
                                       @NonNull String subject, @NonNull String dateInSeconds, long transactionId, @Nullable GooglePayListener googlePayListener) {
        final GooglePayCmd.Params params = new GooglePayCmd.Params(token, merchant, receiver, amount,
                messageId, from, subject, dateInSeconds, new AccountInfo(getCurrentProfileLogin(), this));
        return executeCommandWithCallback(new GooglePayCmd(getApplicationContext(), params), new GooglePayCompleted(googlePayListener, transactionId));
    }

    /**
     * Loads the account's filters. The checked listener skips cancelled commands, so onCompleted
     * reaches the caller only when not cancelled. After it, the login's filter content URI is
     * marked changed, also only when not cancelled.
     */
    @Override
    public void loadFilters(final AccessCallBackHolder accessCallBackHolder, String login, final Callback<OnCompleteListener> callback) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        final MailboxContext mailboxContext = getContextForAccount(login);
        final OnCommandCompleted commandListener = new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command cmd) {
                callback.handle(new Call<OnCompleteListener>() {
                    @Override
                    public void call(OnCompleteListener callee) {
                        callee.onCompleted();
                    }
                });
            }
        };
        executeCommandWithCallback(new FiltersLoader(getApplicationContext(), mailboxContext), new OnAuthCommandCompletedWithListener(accessCallBackHolder, mailboxContext.getProfile(), this, commandListener) {

            @Override
            public void onCommandCompleted(@NonNull Command mCommand) {
                super.onCommandCompleted(mCommand);
                if (!mCommand.isCancelled()) {
                    DefaultDataManagerImpl.this.notifyResourceChanged(Filter.getContentUri(mailboxContext.getProfile().getLogin()));
                }
            }
        });
    }

    /**
     * Copies src to destUri through the content resolver; only the command status decides between
     * the success and failure singletons.
     */
    @Override
    public void moveAttachmentToUri(Uri destUri, File src, AttachInformation attachInfo, @NonNull final Callback<OnCompleteStatusListener> callback) {
        MoveAttachmentToUriCommand.Params params = new MoveAttachmentToUriCommand.Params(destUri, src);
        executeCommandWithCallback(new MoveAttachmentToUriCommand(getApplicationContext().getContentResolver(), params), new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {

                if (NetworkCommand.statusOK(((CommandStatus<?>) command.getResult()))) {
                    callback.handle(CompleteStatusSuccess.INSTANCE);
                } else {
                    callback.handle(CompleteStatusFailure.INSTANCE);
                }
            }
        });
    }

    @Override
    public MetaThreadManager getMetaThreadManager() {
        return metaThreadManager;
    }

    /**
     * Saves src to downloads through the content resolver, described by attachInfo. An OK status
     * gives the success singleton, anything else the failure one.
     */
    @Override
    @RequiresApi
    public void saveAttachmentToDownloads(File src, AttachInformation attachInfo, @NonNull final Callback<OnCompleteStatusListener> callback) {
        SaveAttachmentToDownloads.Params params = new SaveAttachmentToDownloads.Params(attachInfo, src);
        executeCommandWithCallback(new SaveAttachmentToDownloads(getApplicationContext().getContentResolver(), params), new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                if (NetworkCommand.statusOK(((CommandStatus<?>) command.getResult()))) {
                    callback.handle(CompleteStatusSuccess.INSTANCE);
                } else {
                    callback.handle(CompleteStatusFailure.INSTANCE);
                }
            }
        });
    }

    /**
     * Checks readiness and auth, then runs the command the current transport supplies for
     * unsupported operations.
     */
    @Override
    public CommandFutureResult executeDefaultCommand() throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        getMailboxAccessChecker().checkDataManager().checkAuth();
        final MailboxContext mailboxContext = getMailboxContext();
        return executeCommand(mailboxContext.getTransport().createUnsupportedCommand(getApplicationContext(), mailboxContext));
    }

    /**
     * Runs the folders loader; FoldersRequestCompleted then checks that the selected folder is
     * still valid. getVisibleFolders, getFolderById and onProfileChanged use it.
     */
    protected void loadFolders(AccessCallBackHolder accessCallBackHolder, MailboxContext mailboxContext, final MailboxProfile profile) {
        executeCommandWithCallback(new FoldersLoader(getApplicationContext(), mailboxContext),
                new FoldersRequestCompleted(accessCallBackHolder, profile, this));
    }

    /**
     * Inserts the messages into the database; updateMeta is passed to the command as is.
     */
    @Override
    public CommandFutureResult<?> insertMails(List<MailMessage> messages, boolean updateMeta) {
        return executeCommand(new InsertMailsDbCommand(getApplicationContext(), new InsertMailsDbCommand.Params(messages, updateMeta)));
    }

    /**
     * Returns CommonDataManager.getPrivacyPolicyAcceptanceDate; setLastSyncDate writes the
     * preference of that name, in milliseconds.
     */
    @Override
    @androidx.annotation.Nullable
    public Date getLastSyncDate() {
        return CommonDataManager.getPrivacyPolicyAcceptanceDate(getApplicationContext());
    }

    /**
     * AdsParametersCompleted handles the result.
     */
    @Override
    public void getAdsParameters(final GetAdsParametersListener getAdsParametersListener) {
        executeCommandWithCallback(new GetAdsParametersCommand(getApplicationContext()), new AdsParametersCompleted(getAdsParametersListener));
    }

    /**
     * Deletes the filters on the server and then reloads them, as one dependent status group. OK
     * gives onSuccess; otherwise the evaluator's text for the command goes to onError. The checked
     * auth listener drops cancelled commands.
     */
    @Override
    public void deleteFilter(final AccessCallBackHolder accessCallBackHolder, final Callback<DeleteFilterListener> callback, String login, String... toDelete) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        final MailboxContext mailboxContext = getContextForAccount(login);
        final OnCommandCompleted commandListener = new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command cmd) {
                if (NetworkCommand.statusOK(cmd.getResult())) {
                    callback.handle(new Call<DeleteFilterListener>() {
                        @Override
                        public void call(DeleteFilterListener callee) {
                            callee.onSuccess();
                        }
                    });
                } else {
                    final String errorText = new CommandResultLogEvaluator().evaluate(cmd);
                    callback.handle(new Call<DeleteFilterListener>() {
                        @Override
                        public void call(DeleteFilterListener callee) {
                            callee.onError(errorText);
                        }
                    });
                }
            }
        };
        final CommandGroup commandGroup = new DependentStatusCmd(getApplicationContext(), DeleteFilter.class, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext));
        commandGroup.addCommand(new DeleteFilter(getApplicationContext(), new DeleteFilter.Params(mailboxContext, this, toDelete)));
        commandGroup.addCommand(new FiltersLoader(getApplicationContext(), mailboxContext));
        executeCommandWithCallback(commandGroup, new OnAuthCommandCompletedWithListener(accessCallBackHolder, mailboxContext.getProfile(), this, commandListener));
    }

    /**
     * Starts the logout of this profile and its child accounts, with no extra command and no async
     * listener.
     */
    @Override
    public void logoutAccount(@NotNull MailboxProfile profile, LogoutLastAccountListener logoutLastAccountListener) {
        MailboxContext context = new BaseMailboxContext(profile);
        startLogout(context, null, logoutLastAccountListener, null);
    }

    @Override
    public void saveRecentSearch(RecentMailboxSearch recentMailboxSearch) {
        executeCommandWithoutCallback(new SaveRecentSearchCmd(getApplicationContext(), recentMailboxSearch));
    }

    @Override
    public void addFolderNotExistsListener(OnFolderNotExistsListener folderChangeListener) {
        folderNotExistsListeners.add(folderChangeListener);
    }

    /**
     * Does nothing without a current profile. Otherwise listeners are told the current account was
     * activated, and the logout runs for it and its child accounts, with its init command as the
     * extra first step.
     */
    @Override
    public void logoutAllAccounts(LogoutLastAccountListener logoutLastAccountListener, LogoutAccountAsyncListener logoutAccountAsyncListener) {
        if (getBaseMailboxContext().getProfile() != null) {
            notifyAccountProfileChanged(getBaseMailboxContext().getProfile());
            startLogout(getMailboxContext(), createProfileInitCommand(getBaseMailboxContext().getProfile()), logoutLastAccountListener, logoutAccountAsyncListener);
        }
    }

    /**
     * Returns the cached thread or null. On a cache miss, null is returned at once and the thread
     * is loaded from the database. If the base handling did not handle the result and an item was
     * found, removeMailThread is called with the loaded thread's id.
     */
    @Override
    public MailThread getMailThread(AccessCallBackHolder holder, String id) {
        MailThread mailThread = getMailCache().getThreadsCache().getByThreadId(id);
        if (mailThread == null) {
            MailboxProfile mailboxProfile = getMailboxContext().getProfile();
            String currentMailboxLogin = mailboxProfile.getLogin();
            executeCommandWithCallback(new LoadThread(getApplicationContext(), new AccountAndIdParams<>(id, currentMailboxLogin)), new OnAuthorizedCommandCompleted(holder, mailboxProfile, this) {
                @Override
                public void onCommandCompleted(Command command) {
                    super.onCommandCompleted(command);
                    if (!isHandled()) {
                        AsyncDbHandler.CommonResponse<MailThread, Integer> result = (AsyncDbHandler.CommonResponse) ((LoadThread) command).getResult();
                        if (result != null && result.getItem() != null) {
                            DefaultDataManagerImpl.this.removeMailThread(result.getItem().getId());
                        }
                    }
                }
            });
        }
        return mailThread;
    }

    /**
     * Reads the checkbox-shown preference, false when unset; stopBackgroundWork sets it to true.
     */
    @Override
    public boolean wasNewsletterCheckboxShown() {
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("was_shown_receive_newslatters_checkbox", false);
    }

    /**
     * Logs out exactly the given accounts through clearCachesFor; child accounts are not looked
     * up.
     */
    @Override
    public void logoutAccounts(@NonNull List<MailboxContext> mailboxes, DataManager.OnCompleteListener completeListener) {
        clearCachesFor(mailboxes, completeListener);
    }

    /**
     * Works on the folder's own account, not the current one: the profile is looked up by the
     * folder's account name, and a fresh context is pointed at the folder. Checks readiness, auth
     * and folder access, then deletes the folder and runs a smart sync in one dependent status
     * group. ERROR_FOLDER_NOT_EXIST has its own callback; both failure callbacks carry the
     * evaluator's text.
     */
    @Override
    public void changeFolder(AccessCallBackHolder holder, MailBoxFolder removedFolder, final Callback<ChangeFolderListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException, FolderAccess.FolderAccessException {
        final MailboxProfile profile = findProfileByLogin(removedFolder.getAccountName());
        final BaseMailboxContext mailboxContext = new BaseMailboxContext(profile);
        mailboxContext.setFolderId(removedFolder.getId());

        new MailboxAccessChecker(getApplicationContext(), mailboxContext, this).checkDataManager().checkAuth().checkFolders(removedFolder);

        final OnCommandCompleted commandListener = new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command cmd) {
                if (NetworkCommand.statusOK(cmd.getResult())) {
                    callback.handle(new Call<ChangeFolderListener>() {
                        @Override
                        public void call(ChangeFolderListener callee) {
                            callee.onSuccess();
                        }
                    });
                } else {
                    final String errorMessage = new CommandResultLogEvaluator().evaluate(cmd);
                    if (cmd.getResult() instanceof MailCommandStatus.ERROR_FOLDER_NOT_EXIST) {
                        callback.handle(new Call<ChangeFolderListener>() {
                            @Override
                            public void call(ChangeFolderListener callee) {
                                callee.onFolderNotExist(errorMessage);
                            }
                        });
                    } else {
                        callback.handle(new Call<ChangeFolderListener>() {
                            @Override
                            public void call(ChangeFolderListener callee) {
                                callee.onError(errorMessage);
                            }
                        });
                    }
                }
            }
        };
        final CommandGroup commandGroup = new DependentStatusCmd(getApplicationContext(), DeleteFolder.class, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext));
        final DeleteFolder deleteFolder = new DeleteFolder(getApplicationContext(), new DeleteFolder.Params(removedFolder.getId(), MailboxContextUtil.getAccountInfo(mailboxContext, this)
                , MailboxContextUtil.getFolderState(mailboxContext)));
        commandGroup.addCommand(deleteFolder);
        // The smart sync gets a zero start id and zero counts.
        LoadMailsParams params = new LoadMailsParams(mailboxContext, this, 0L, 0, 0);
        Command syncSmartCommand = SyncCommandBuilder.from(getApplicationContext()).createSyncSmartCommand(params);
        commandGroup.addCommand(syncSmartCommand);
        executeCommandWithCallback(commandGroup, new OnAuthCommandCompletedWithListener(holder, mailboxContext.getProfile(), this, commandListener));
    }

    /**
     * The first profile other than the base context's current one, or null.
     */
    public MailboxProfile getAlternativeProfile() {
        return findOtherProfile(getBaseMailboxContext().getProfile());
    }

    /**
     * Stores the flag as true/false user data; isMailboxAvailable reads it back.
     */
    @Override
    public void setAccountVisible(String login, boolean value) {
        Account account = new Account(login, "com.my.mail");
        Authenticator.getAccountManager(getApplicationContext()).setUserData(account, "was_selected_receive_newsletters", Boolean.toString(value));
    }

    /**
     * Only success is reported; a failed insert leaves the listener without any call.
     */
    @Override
    public void savePongUrl(String url, final SavePongUrlListener callback) {
        executeCommandWithCallback(new InsertPongUrlCommand(getApplicationContext(), new PongUrl(url)), new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                Object result = command.getResult();
                if ((command instanceof InsertPongUrlCommand) && DatabaseCommandBase.statusOK(result)) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Asks for SMS when isSmsCodeType is true, otherwise password. On OK the listener gets the
     * type the server returned (true for SMS); on failure it gets isSmsCodeType back unchanged.
     */
    @Override
    public void changeAuthType(String login, boolean isSmsCodeType, final AccountAuthTypeChangeListener callback) {
        final String accountName = login;
        final boolean currentTypeIsSms = isSmsCodeType;
        final ChangeAuthTypeCommand.Params params = new ChangeAuthTypeCommand.Params(login, isSmsCodeType ? AuthType.SMS : AuthType.PASSWORD);
        final ChangeAuthTypeCommand cmd = new ChangeAuthTypeCommand(getApplicationContext(), params);
        executeCommandWithCallback(AuthorizedCommandImpl.create(getApplicationContext(), login, null, cmd), new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                if (NetworkCommand.statusOK(command.getResult())) {
                    AuthType data = ((CommandStatus.OK<AuthType>) ((CommandStatus) command.getResult())).getData();
                    callback.onAuthTypeChanged(accountName, data == AuthType.SMS);

                } else {
                    callback.onAuthTypeChangeFailed(accountName, currentTypeIsSms);

                }
            }
        });
    }

    // Returns the first known profile that differs from the given one, or null
    public MailboxProfile findOtherProfile(MailboxProfile currentProfile) {
        // Profiles are compared with equals, in list order. With [a, b, c] and b given, a is
        // returned. A null given returns the first profile, and an empty list or a list holding
        // only the given profile returns null.
        for (MailboxProfile mailboxProfile : getMailboxProfiles()) {
            if (!mailboxProfile.equals(currentProfile)) {
                return mailboxProfile;
            }
        }
        return null;
    }

    /**
     * Wraps the superclass init command so accounts flagged for logout are cleared at startup,
     * after the base initialization.
     */
    @Override
    @NotNull
    protected Command<Void, Object> createInitCommand() {
        return new LogoutRetryCommandGroup(super.createInitCommand());
    }

    /**
     * Runs the base authorized-completion handling first, then the wrapped listener whenever
     * shouldNotifyListener allows. This base variant always allows, even for cancelled commands,
     * and a null listener is tolerated.
     */
    @LogConfig(logLevel = Level.D, logTag = "OnAuthCommandCompletedWithListenerUnchecked")
    public static class OnAuthCommandCompletedWithListenerUnchecked extends OnAuthorizedCommandCompleted {
        private static final Log LOG = Log.getLog(OnAuthCommandCompletedWithListenerUnchecked.class);

        private final OnCommandCompleted listener;

        public OnAuthCommandCompletedWithListenerUnchecked(AccessCallBackHolder accessCallBackHolder, MailboxProfile mailboxProfile,
                                                           DataManager manager, OnCommandCompleted listener) {
            super(accessCallBackHolder, mailboxProfile, manager);
            this.listener = listener;
        }

        @Override
        public void onCommandCompleted(Command cmd) {
            super.onCommandCompleted(cmd);
            if (shouldNotifyListener(cmd)) {
                LOG.d("onCommandCompleted listener = " + listener);
                if (listener != null) {
                    listener.onCommandCompleted(cmd);
                }
            }
        }

        protected boolean shouldNotifyListener(Command cmd) {
            return true;
        }

  }

    /**
     * A Result.Success carries the SmartReplyInfo. Any other result becomes an empty one with
     * false, so the listener is always called.
     */
    private static class SmartReplyLoadedListener implements OnCommandCompleted {
        private final DataManager.SmartReplyListener listener;
        private final ReplyContainer container;

        private SmartReplyLoadedListener(ReplyContainer container, DataManager.SmartReplyListener listener) {
            this.container = container;
            this.listener = listener;
        }

        @Override
        public void onCommandCompleted(Command command) {
            SmartReplyInfo result = command.getResult() instanceof ru.pelraro.mailbox.cmd.Result.Success
                    ? (SmartReplyInfo) ((ru.pelraro.mailbox.cmd.Result.Success) command.getResult()).getData()
                    : new SmartReplyInfo(Collections.emptyList(), false);
            listener.onSmartReplyLoaded(container, result);
        }

  }

    /**
     * Checks readiness and auth, then loads the message by id for the current login. The result is
     * examined inside the call: a null or unsuccessful response, or one with no items, gives
     * onError; otherwise the first item goes to onSuccess.
     */
    @Override
    public void loadMessageHeader(AccessCallBackHolder accessCallBackHolder, String messageId, final DataManager.Callback<DataManager.GetMailMessageHeaderListener> callback) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        getMailboxAccessChecker().checkDataManager().checkAuth();
        String login = getMailboxContext().getProfile().getLogin();

        LoadMessageDbCmd cmd = new LoadMessageDbCmd(getApplicationContext(),
                new AccountAndIDParams<>(messageId, login));
        executeCommandWithCallback(cmd, new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(final Command command) {
                callback.handle(new DataManager.Call<DataManager.GetMailMessageHeaderListener>() {
                    @Override
                    public void call(DataManager.GetMailMessageHeaderListener getMailMessageHeaderListener) {
                        Object rawResult = command.getResult();
                        AsyncDbHandler.CommonResponse result = (AsyncDbHandler.CommonResponse) rawResult;
                        if (result == null || !result.isSuccess() || result.getItems() == null || result.getItems().isEmpty()) {
                            getMailMessageHeaderListener.onError();
                        } else {
                            getMailMessageHeaderListener.onSuccess((MailMessage) result.getItems().get(0));
                        }
                    }
                });
            }
        });
    }

    /**
     * Requests a manual, expedited sync of the given authority for the current account; with no
     * current profile nothing happens.
     */
    @Override
    public void clearProfileData(String authority) {
        MailboxProfile profile = getMailboxContext().getProfile();
        if (profile != null) {
            Account account = new Account(profile.getLogin(), "com.my.mail");
            Bundle extras = new Bundle();
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
            requestSync(account, authority, extras);
        }
    }

    /**
     * A cancelled command gives onError; otherwise the raw result, even null, goes to
     * onImageSizesCalculated.
     */
    @Override
    public Cancelable calcImageAttachSizes(List<MailAttacheEntry> attaches, final DataManager.Callback<DataManager.ImageAttachSizesListener> callback) {
        CalcImageAttachSizes cmd = new CalcImageAttachSizes(getApplicationContext(), getMailboxContext(), attaches);
        return executeCommandWithCallback(cmd,
                new OnCommandCompleted() {
                    @Override
                    public void onCommandCompleted(final Command command) {
                        if (!command.isCancelled()) {
                            final CalcImageAttachSizes.AttachScalesData result = (CalcImageAttachSizes.AttachScalesData) command.getResult();
                            callback.handle(new DataManager.Call<DataManager.ImageAttachSizesListener>() {
                                @Override
                                public void call(DataManager.ImageAttachSizesListener imageAttachSizesListener) {
                                    imageAttachSizesListener.onImageSizesCalculated(result);
                                }
                            });
                        } else {
                            callback.handle(new DataManager.Call<DataManager.ImageAttachSizesListener>() {
                                @Override
                                public void call(DataManager.ImageAttachSizesListener imageAttachSizesListener) {
                                    imageAttachSizesListener.onError();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * An OK status gives the response items to onAttachMoneyLoaded; anything else gives onError.
     */
    @Override
    public void loadAttachMoney(int contentId, final DataManager.Callback<DataManager.SelectAttachMoneyListener> callback) {
        SelectAttachMoneyByMessageContent cmd = new SelectAttachMoneyByMessageContent(
                getApplicationContext(), contentId);
        executeCommandWithCallback(cmd, new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(final Command command) {
                if (DatabaseCommandBase.statusOK(command.getResult())) {
                    final List money = ((AsyncDbHandler.CommonResponse)
                            command.getResult()).getItems();
                    callback.handle(new DataManager.Call<DataManager.SelectAttachMoneyListener>() {
                        @Override
                        public void call(DataManager.SelectAttachMoneyListener selectAttachMoneyListener) {
                            selectAttachMoneyListener.onAttachMoneyLoaded(money);
                        }
                    });
                } else {
                    callback.handle(new DataManager.Call<DataManager.SelectAttachMoneyListener>() {
                        @Override
                        public void call(DataManager.SelectAttachMoneyListener selectAttachMoneyListener) {
                            selectAttachMoneyListener.onError();
                        }
                    });
                }
            }
        });
    }

    /**
     * Linear search over getAccounts, which waits on a database load each call; null when no login
     * matches. login must not be null.
     */
    @Nullable
    @Override
    public MailboxProfile getProfile(@NotNull String login) {
        for (MailboxProfile profile : getAccounts()) {
            if (login.equals(profile.getLogin())) {
                return profile;
            }
        }
        return null;
    }

    /**
     * Removes the listener from the user-data set, so it gets no further notifyUserDataLoaded
     * calls.
     */
    @Override
    public void loadUserData(DataManager.UserDataListener userDataListener) {
        userDataListeners.remove(userDataListener);
    }

    /**
     * Loads smart replies for the container's message within a thread; SmartReplyLoadedListener
     * always answers the listener.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void loadSmartReplies(ReplyContainer container, String threadId, DataManager.SmartReplyListener listener) {
        LoadThreadSmartReplyCmd cmd = new LoadThreadSmartReplyCmd(
                getApplicationContext(), getMailboxContext(), container.getMessageId(), threadId);
        executeCommandWithCallback(cmd, new SmartReplyLoadedListener(container, listener));
    }

    /**
     * Sends the privacy agreement state. Only on OK is the account marked as synced for privacy
     * agreement acceptance; nothing is reported on failure.
     */
    @Override
    public void setContextActive(final MailboxContext mailboxContext, boolean isActive) {
        UserEditCommandFactory commandFactory = new UserEditCommandFactory(getApplicationContext(), mailboxContext);
        UserEditCommand command = commandFactory.createPrivacyAgreementCommand(isActive);
        executeCommandWithCallback(command, new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                if (command.getResult() instanceof CommandStatus.OK) {
                    Account account = new Account(mailboxContext.getProfile().getLogin(),
                            "com.my.mail");
                    Authenticator.getAccountManagerWrapper(getApplicationContext())
                            .setUserData(account, "is_synced_account_acceptance_privacy_agreement", Boolean.toString(true));
                }
            }
        });
    }

    /**
     * Local-only and not forced; returns whether an update was made.
     */
    @Override
    public boolean updateSmartSetting(String login, boolean enable, HelpersRepository.UpdateOperationListener listener) {
        return updateThreadHelperEnabled(login, enable, listener, true, false);
    }

    /**
     * Checks readiness and auth, runs the translation directly on the request arbiter, and returns
     * its future with the command.
     */
    @Override
    public CommandFutureResult<TranslateLetterCommand.Result> translateLetter(TranslateLetterCommand.Params params) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        getMailboxAccessChecker().checkDataManager().checkAuth();

        TranslateLetterCommand command = new TranslateLetterCommand(getApplicationContext(), params, null);
        ObservableFuture<TranslateLetterCommand.Result> future = command.execute(requestArbiter);
        return new CommandFutureResult<>(future, command);
    }

    /**
     * No status check: the result is cast to a list of integers and passed on.
     */
    @Override
    public void loadThumbnailsRange(ThumbnailsRange range, final DataManager.Callback<DataManager.UpdateThumbnailsListener> callback) {
        UpdateThumbnailsCommand command = new UpdateThumbnailsCommand(range);
        executeCommandWithCallback(command, new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                final List<Integer> paths = (List<Integer>) command.getResult();
                callback.handle(new DataManager.Call<DataManager.UpdateThumbnailsListener>() {
                    @Override
                    public void call(DataManager.UpdateThumbnailsListener updateThumbnailsListener) {
                        updateThumbnailsListener.onThumbnailsUpdated(paths);
                    }
                });
            }
        });
    }

    /**
     * Resets the app settings sync state, then syncs the current profile through it.
     */
    @Override
    public void resetSettings() {
        AppSettingsSync instance = AppSettingsSync.getInstance(getApplicationContext());
        instance.reset();
        instance.syncProfile(getMailboxContext().getProfile());
    }

    /**
     * Requires the profile to be valid in the account manager and the named feature to be enabled
     * for its login.
     */
    @Override
    public boolean isProfileLoggedIn(MailboxProfile profile) {
        return profile.isValid(Authenticator.getAccountManagerWrapper(getApplicationContext()))
                && isFeatureEnabledFor(profile.getLogin(), MailFeature.httpQuaternaryFeature);
    }

    /**
     * The command's result is ignored; onCompleted is always called.
     */
    @Override
    public void savePin(PinCode pinCode, final SavePinListener listener) {
        SavePinCommand command = new SavePinCommand((MailApplication) getApplicationContext(),
                getPinStorage(), pinCode);
        executeCommandWithCallback(command, new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                listener.onCompleted();
            }
        });
    }

    /**
     * Works on the account with this login. On OK it first requests an offline sync for that
     * login, then reports the new value; otherwise it calls onMetaThreadsOptionFailed.
     */
    @Override
    public void setMetaThreadsOption(final boolean isChecked, final String login, final DataManager.MetaThreadsOptionChangeListener listener) {
        MailboxContext mailboxContext = new BaseMailboxContext(findProfileByLogin(login));
        final EnableMetaThreadsOnServerCommand cmd = new EnableMetaThreadsOnServerCommand(
                getApplicationContext(), mailboxContext, isChecked);
        executeCommandWithCallback(cmd, new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                if (NetworkCommand.statusOK(cmd.getResult())) {
                    requestOfflineSync(login, new Bundle());
                    listener.onMetaThreadsOptionChanged(isChecked);
                } else {
                    listener.onMetaThreadsOptionFailed();
                }
            }
        });
    }

    /**
     * Sets the privacy agreement synced flag to false for every known account, the opposite of
     * what setContextActive writes on success.
     */
    @Override
    public void refreshProfiles() {
        AccountManagerWrapper amw = Authenticator.getAccountManagerWrapper(getApplicationContext());
        List<MailboxProfile> mailboxes = getMailboxProfiles();
        for (MailboxProfile acc : mailboxes) {
            Account account = new Account(acc.getLogin(), "com.my.mail");
            amw.setUserData(account, "is_synced_account_acceptance_privacy_agreement", Boolean.toString(false));
        }
    }

    @Override
    public void addAccountsListListener(DataManager.AccountsListChangeListener listener) {
        accountsListChangeListeners.add(listener);
    }

    /**
     * The typed result of the pin check is passed on as is.
     */
    @Override
    public void checkPin(PinCode pinCode, final CheckPinListener listener) {
        final CheckPinCommand command = new CheckPinCommand(getPinStorage(), pinCode);
        executeCommandWithCallback(command, new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                final CheckPinStatus status = ((CheckPinCommand) command).getResult();
                listener.onPinChecked(status);
            }
        });
    }

    @Override
    public ContactDataManager getContactDataManager() {
        return contactDataManager;
    }

    /**
     * Smart replies for a single message, with the same always-answering listener as
     * loadSmartReplies.
     */
    @Override
    public void requestSmartReply(ReplyContainer container, DataManager.SmartReplyListener listener) {
        LoadSmartReplyCmd cmd = new LoadSmartReplyCmd(getApplicationContext(), getMailboxContext(), container.getMessageId());
        executeCommandWithCallback(cmd, new SmartReplyLoadedListener(container, listener));
    }

    /**
     * Whatever the result, notifies observers of the group's push filter URI and sends the
     * settings for all accounts. The URI is the group content URI with push_filter_group and the
     * filter id appended.
     */
    @Override
    public void setPushFilterEnabled(final PushFilter filter, boolean state) {
        MarkGroupPushFilterDbCommand markGroupPushFilterDbCommand = new MarkGroupPushFilterDbCommand(getApplicationContext(), new MarkPushFilterDbCommand.Param(filter, state)
        );
        executeCommandWithCallback(markGroupPushFilterDbCommand, new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                // appendEncodedPath adds the id string as written, without escaping it.
                final Uri uri = PushGroupFilterEntity.CONTENT_URI.buildUpon()
                        .appendPath("push_filter_group")
                        .appendEncodedPath(filter.getId().toString())
                        .build();
                postResourceChanged(uri);
                SettingsUtil.sendSettingsAllAccounts(getApplicationContext());
            }
        });
    }

    /**
     * Builds the newsletter subscription edit for the account and runs it. OK gives onSuccess and
     * anything else onError; cancelled commands are dropped by the checked auth listener.
     */
    @Override
    public void agreeReceiveNewsletters(AccessCallBackHolder accessCallBackHolder, String login, boolean subscribe, final DataManager.Callback<DataManager.AgreeReceiveNewslettersListener> callback) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        MailboxContext mailboxContext = getContextForAccount(login);
        UserEditCommandFactory commandFactory = new UserEditCommandFactory(getApplicationContext(), mailboxContext);
        UserEditCommand command = commandFactory.createNewslettersCommand(subscribe);
        OnCommandCompleted listener = new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                if (NetworkCommand.statusOK(command.getResult())) {
                    callback.handle(new DataManager.Call<DataManager.AgreeReceiveNewslettersListener>() {
                        @Override
                        public void call(DataManager.AgreeReceiveNewslettersListener agreeReceiveNewslettersListener) {
                            agreeReceiveNewslettersListener.onSuccess();
                        }
                    });
                } else {
                    callback.handle(new DataManager.Call<DataManager.AgreeReceiveNewslettersListener>() {
                        @Override
                        public void call(DataManager.AgreeReceiveNewslettersListener agreeReceiveNewslettersListener) {
                            agreeReceiveNewslettersListener.onError();
                        }
                    });
                }
            }
        };

        executeCommandWithCallback(new UserEditCmd(getApplicationContext(), mailboxContext, command),
                new OnAuthCommandCompletedWithListener(accessCallBackHolder, mailboxContext.getProfile(),
                        this, listener));
    }

    /**
     * Sets the shared filters cache's account name to this login before reading, changing that
     * cache's state as a side effect.
     */
    @Override
    public List<Filter> getFilters(String login) {
        FiltersCache filtersCache = getMailCache().getFiltersCache();
        filtersCache.setAccountName(login);
        return filtersCache.getFilters();
    }

    /**
     * Queues a snooze change with the reminder time and false; clearAccountData(String) queues the
     * same action with 0 and true.
     */
    @Override
    public void updateFolderCounter(String messageId, long remindTime) {
        UpdateSnoozeParams params = new UpdateSnoozeParams(remindTime, messageId, false);
        SyncActionType snoozeType = SyncActionType.CHANGE_MAIL_SNOOZE;
        Command command = snoozeType.getAddActionsFactory().createCommand(getApplicationContext(), getMailboxContext(), params);
        executeCommand(command);
    }

    /**
     * Runs the alias load on the request arbiter and returns the future with the command; no
     * listener is involved.
     */
    @Override
    public CommandFutureResult<AsyncDbHandler.CommonResponse<Alias, ?>> getAliasesResult() {
        Command command = new LoadAliasesFromDbCmd(getApplicationContext());
        ObservableFuture future = command.execute(requestArbiter);
        return new CommandFutureResult<>(future, command);
    }

    /**
     * One dependent status group: upload the avatar with progress, refresh the login's image
     * loader, then delete the temporary file. The image loader is used without a null check, so
     * the login must have one. The returned Cancelable covers the whole group.
     */
    @Override
    public Cancelable changeAvatar(MailboxContext mailboxContext, String avatarPath,
                                   ProgressListener<ChangeAvatarCommand.ProgressData> progressListener,
                                   OnCommandCompleted onCommandCompleted) {
        CommandGroup commandGroup = new DependentStatusCmd(getApplicationContext(),
                ChangeAvatarCommand.class, MailboxContextUtil.getLogin(mailboxContext),
                MailboxContextUtil.toFolderState(mailboxContext));

        commandGroup.addCommand(new ChangeAvatarCommand(getApplicationContext(),
                new ChangeAvatarCommand.Params(avatarPath,
                        MailboxContextUtil.createAccountInfoForManager(mailboxContext, this),
                        MailboxContextUtil.toFolderState(mailboxContext)),
                progressListener));
        commandGroup.addCommand(Locator.from(getApplicationContext()).locate(ImageLoaderRepository.class)
                .getImageLoader(MailboxContextUtil.getLogin(mailboxContext)).createRefreshCommand(getApplicationContext()));
        commandGroup.addCommand(new RemoveTempFile(avatarPath));

        return executeCommandWithCallback(commandGroup, onCommandCompleted);
    }

    /**
     * Checks the folder first, then selects the stored HTML content of the mail for the current
     * login. Only an OK status reaches the callback; on failure the callback is not called.
     */
    @Override
    public void selectMailContent(AccessCallBackHolder accessCallBackHolder,
                                  String mailId, long folderId, final DataManager.Callback<DataManager.SelectMailContentListener> callback)
            throws AuthAccess.AuthAccessException, FolderAccess.FolderAccessException, DataManagerAccess.DataManagerNotReadyException {
        addFolderToCache(accessCallBackHolder, folderId);
        SelectMailContent.Params params = new SelectMailContent.Params(mailId,
                getCurrentProfileLogin(), SelectMailContent.ContentType.HTML);
        Command command = new SelectMailContent(getApplicationContext(), params);
        executeCommandWithCallback(command, new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                if (DatabaseCommandBase.statusOK(command.getResult())) {
                    final MailMessageContent result =
                            (MailMessageContent) ((AsyncDbHandler.CommonResponse) command.getResult()).getItem();
                    callback.handle(new DataManager.Call<DataManager.SelectMailContentListener>() {
                        @Override
                        public void call(DataManager.SelectMailContentListener selectMailContentListener) {
                            selectMailContentListener.onSelectContentReady(result);
                        }
                    });
                }
            }
        });
    }

    /**
     * Queues a category change sync action for the mail, recording whether the user added it.
     */
    @Override
    public void applyTransaction(MailItemTransactionCategory transactionCategory,
                                 String mailId, boolean isAddedByUser) {
        ChangeMailCategoryParams params = new ChangeMailCategoryParams(transactionCategory, isAddedByUser, mailId);
        SyncActionType changeMailCategory = SyncActionType.CHANGE_MAIL_TRANSACTION_CATEGORY;

        Command command = changeMailCategory.getAddActionsFactory()
                .createCommand(getApplicationContext(), getMailboxContext(), params);
        executeCommand(command);
    }

    /**
     * The insert of the send params runs as a serial command; createSendMessageCallback reports
     * the persisted params or an error.
     */
    @Override
    public void sendMessage(SendMessagePersistParamsImpl params, DataManager.Callback<DataManager.SendMessageListener> listener) {
        Command serialCommand = SerialCommand.toSerial(new PrepareAndInsertMessageParamsCmd(getApplicationContext(), params));
        executeCommandWithCallback(serialCommand, createSendMessageCallback(listener));
    }

    @Override
    public void addAccountsChangeListener(DataManager.AccountsChangeListener listener) {
        accountsChangeListeners.add(listener);
    }

    /**
     * Updates the payment status only when a current login exists; otherwise the call does
     * nothing.
     */
    @Override
    public void setPaymentsStatus(@NonNull String id, @Nullable String threadId,
                                  @Nullable Long folderId, @NonNull MailPaymentsMeta.Status status,
                                  @NonNull MailPaymentsMeta.Type type, int sureValue) {
        String login = getCurrentProfileLogin();
        if (login != null) {
            paymentRepository.updateStatus(login, id, threadId, folderId, status, type, sureValue);
        }
    }

    @Override
    public DeleteAccountRepository getDeleteAccountRepository() {
        return deleteAccountRepository;
    }

    /**
     * After the base handling, reloads folders for the new profile with an access callback holder
     * made of nulls.
     */
    @Override
    public void onProfileChanged(MailboxProfile profile) {
        super.onProfileChanged(profile);
        loadFolders(new AccessCallBackHolder(null, null), getMailboxContext(), profile);
    }

    /**
     * Checks readiness and auth, builds the attach link load for the message's group, sender and
     * id, and runs it inside AttachLinkCmd. Success needs the command to be an AttachLinkCmd and
     * the database status to be OK; the response items then go to onAttachLinksRefreshed.
     */
    @Override
    public void refreshAttachLinks(AccessCallBackHolder accessCallBackHolder,
                                   MailMessageContent mailMessageContent, final DataManager.Callback<DataManager.RefreshAttachLinksListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        getMailboxAccessChecker().checkDataManager().checkAuth();
        AttachLinkLoadCommand.Params params = new AttachLinkLoadCommand.Params(
                mailMessageContent.getAttachLinkGroupId(),
                mailMessageContent.getFrom(),
                mailMessageContent.getId(),
                MailboxContextUtil.getLogin(getMailboxContext()),
                MailboxContextUtil.toFolderState(getMailboxContext()));
        AttachLinkLoadCommand loadAttachLinkCommand = new AttachLinkLoadCommand(getApplicationContext(), params);
        Command linkCommand = new AttachLinkCmd(getApplicationContext(), getMailboxContext(), mailMessageContent, loadAttachLinkCommand);

        executeCommandWithCallback(linkCommand, new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                Object result = command.getResult();
                if (command instanceof AttachLinkCmd && DatabaseCommandBase.statusOK(result)) {
                    final List list = ((AsyncDbHandler.CommonResponse) result).getItems();
                    callback.handle(new DataManager.Call<DataManager.RefreshAttachLinksListener>() {
                        @Override
                        public void call(DataManager.RefreshAttachLinksListener refreshAttachLinksListener) {
                            refreshAttachLinksListener.onAttachLinksRefreshed(list);
                        }
                    });
                } else {
                    callback.handle(new DataManager.Call<DataManager.RefreshAttachLinksListener>() {
                        @Override
                        public void call(DataManager.RefreshAttachLinksListener refreshAttachLinksListener) {
                            refreshAttachLinksListener.onError();
                        }
                    });

                }
            }
        });

    }

    /**
     * Queues a snooze sync action for the message with remind time 0 and true, the counterpart of
     * updateFolderCounter.
     */
    @Override
    public void clearAccountData(String messageId) {
        UpdateSnoozeParams params = new UpdateSnoozeParams(0L, messageId, true);
        SyncActionType snoozeType = SyncActionType.CHANGE_MAIL_SNOOZE;
        Command command = snoozeType.getAddActionsFactory().createCommand(getApplicationContext(), getMailboxContext(), params);
        executeCommand(command);
    }

    /**
     * Deletes the original message's send params before inserting the new ones, both inside one
     * serial command; the result is reported as in sendMessage.
     */
    @Override
    public void resendMessage(long originalMessageId, SendMessagePersistParamsImpl params,
                              DataManager.Callback<DataManager.SendMessageListener> callback) {
        CommandGroup commandGroup = new PrepareAndInsertMessageParamsCmd(getApplicationContext(), params);
        commandGroup.addCommandAtFront(new DeleteSendMessageParamsCmd(getApplicationContext(), originalMessageId));
        Command serialCommand = SerialCommand.toSerial(commandGroup);
        executeCommandWithCallback(serialCommand, createSendMessageCallback(callback));
    }

    @Override
    public MailBoxFolderManager getMailBoxFolderManager() {
        return mailBoxFolderManager;
    }
    /**
     * Success is a CommonResponse without an exception; it triggers a forced, urgent offline sync
     * for the current login. Anything else shows the operation-unsuccessful message.
     */
    private static class RemoveSpamObserver implements OnCommandCompleted {

        private final Context context;

        private RemoveSpamObserver(Context context) {
            this.context = context;
        }

        private boolean isSuccessfulResponse(Object result) {
            return result instanceof AsyncDbHandler.CommonResponse && !((AsyncDbHandler.CommonResponse) result).hasException();
        }

        private void requestForcedSync() {
            Bundle extras = new Bundle();
            extras.putBoolean("sync_force_extra", true);
            extras.putBoolean("sync_urgent_extra", true);
            // The manager singleton is cast to this class, so getInstance must return a
            // DefaultDataManagerImpl here.
            DefaultDataManagerImpl manager = (DefaultDataManagerImpl) CommonDataManager.getInstance(context);
            manager.requestOfflineDataSync(manager.getCurrentProfileLogin(), extras);
        }

        @Override
        public void onCommandCompleted(Command command) {
            Object result = command.getResult();
            if (isSuccessfulResponse(result)) {
                requestForcedSync();
            } else {
                showErrorMessage();
            }
        }

        public void showErrorMessage() {
            AbstractErrorReporter.from(context)
                    .createBuilder()
                    .setText(context.getString(com.my.mail.R.string.operation_unsuccess))
                    .show();
        }

  }

    /**
     * Offline sync for the login with an empty bundle.
     */
    @Override
    public void requestLoginSync(final String login) {
        requestOfflineDataSync(login, new Bundle());
    }

    @Override
    @Nullable
    public UserMailCloudInfo getUserMailCloudInfo(MailboxContext mailboxContext) {
        return appCloudInfoProvider.findCloudInfo(mailboxContext);
    }

    @Override
    public ThreadManager getThreadManager() {
        return threadManager;
    }

    @Override
    public AdsManager getAdsManager() {
        return adsManager;
    }

    @Override
    public PersonalDataProcessingManager getPersonalDataProcessingManager() {
        return personalDataProcessingManager;
    }

    /**
     * Chooses scripts and styles from the palette and the configuration, then injects them into
     * the html inside the call, so the lists are read only when the call runs. With no script
     * assets the call runs at once. Otherwise the assets load first, and ListCallCompleted
     * receives the mutable script list and the call; entries added to the list before the call
     * runs are injected too.
     */
    @Override
    public void appendScriptsToMailBody(@NotNull MailPalette palette, @NonNull final String html, @NonNull final DataManager.Callback<DataManager.AppendScriptsToMailBodyListener> callback) {
        ConfigurationRepository repository = ConfigurationRepository.getRepository(getApplicationContext());
        DarkoshaConfig config = repository.getConfiguration().getDarkoshaSettings().getConfig();
        final MessageRenderJsBridge.ScriptConfig scriptConfig = new MessageRenderJsBridge.ScriptConfig(this, config);
        final List<String> namesOfScriptsToInject = new ArrayList<>(MessageRenderJsBridge.getPreparedScripts(palette, scriptConfig));
        final List<String> namesOfStylesToInject = new ArrayList<>(MessageRenderJsBridge.getPreparedStyles(palette));
        DataManager.Call<DataManager.AppendScriptsToMailBodyListener> call = new DataManager.Call<DataManager.AppendScriptsToMailBodyListener>() {
            @Override
            public void call(DataManager.AppendScriptsToMailBodyListener callee) {
                // Scripts first, then styles, so after </head> the styles end up in front of the
                // scripts.
                String result = injectStyles(injectScripts(html, namesOfScriptsToInject), namesOfStylesToInject).toString();
                callee.onScriptsAppended(result);
            }
        };
        final List<String> fileNames = MessageRenderJsBridge.getAssetsNamesWithScripts();
        if (fileNames.isEmpty()) {
            callback.handle(call);
        } else {
            executeCommandWithCallback(
                    new LoadStringAssetsCommand(getApplicationContext(), fileNames),
                    new ListCallCompleted(namesOfScriptsToInject, callback, call));
        }
    }

    /**
     * Runs logIn with every known profile, which clears them all and leaves no current account.
     */
    @Override
    public void refreshAllProfiles() {
        logIn(getMailboxProfiles());
    }

    /**
     * Queues a drop-category sync action; addFilter is passed in the params.
     */
    @Override
    public void dropMailCategory(String mailId, boolean addFilter) {
        executeCommand(SyncActionType.DROP_MAIL_CATEGORY.getAddActionsFactory().create(getApplicationContext(), getMailboxContext(), new DropCategoryParams(addFilter, mailId)));
    }

    /**
     * RemoveSpamObserver either starts a forced sync or shows an error.
     */
    @Override
    public void removeSpamMessages(List<String> mailIds, List<String> threadIds, boolean newslettersOnly) {
        executeCommandWithCallback(
                new RemoveSpamMessagesCommand(getApplicationContext(), getMailboxContext(), mailIds, threadIds, newslettersOnly),
                new RemoveSpamObserver(getApplicationContext()));
    }

    /**
     * The visible folders are copied into a new list and then extended by the virtual folders
     * container, depending on the current context's virtual folders feature.
     */
    @Override
    public List<MailBoxFolder> getVirtualFolders(AccessCallBackHolder accessCallBackHolder) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        List<MailBoxFolder> realFolders = new ArrayList<>(getVisibleFolders(accessCallBackHolder));
        return VirtualFoldersContainer.buildFolders(getApplicationContext(), getMailboxContext().isFeatureEnabled(MailFeature.VIRTUAL_FOLDERS, new Void[0]), realFolders);
    }

    /**
     * Looks the folder up for the current profile through getFolder.
     */
    @Override
    public MailBoxFolder findFolder(AccessCallBackHolder accessCallBackHolder, long folderId) {
        return getFolder(accessCallBackHolder, folderId, getMailboxContext().getProfile());
    }

    /**
     * Initialises the new-message notification channel for the current login, runs the user data
     * and meta thread refresh on the arbiter, observes it on the main thread with
     * RefreshUserDataObserver, and returns the same future.
     */
    @Override
    public ObservableFuture<CommandStatus<?>> refreshUserData() {
        final MailboxContext baseMailboxContext = getMailboxContext();
        String login = baseMailboxContext.getProfile().getLogin();

        NotificationChannelsCompat.from(getApplicationContext()).initNewMessageUserChannel(login);
        ObservableFuture observableFuture =
                new RefreshUserDataAndMetaThreadsCommand(getApplicationContext(), baseMailboxContext)
                        .execute(Locator.locate(getApplicationContext(), RequestArbiter.class));

        observableFuture.observe(Schedulers.mainThread(), new RefreshUserDataObserver(this, baseMailboxContext));

        return observableFuture;
    }

    /**
     * An authorized group with one user data command; the configuration flag selects which command
     * is used. RefreshMailboxProfileCompleted handles the result.
     */
    @Override
    public void refreshMailboxProfile(final MailboxContext mailboxContext, final DataManager.Callback<DataManager.OnCompleteListener> callback) {
        CommandGroup group = AuthorizedCommandImpl.authorizedGroup(getApplicationContext(), MailboxContextUtil.getLogin(mailboxContext),
                MailboxContextUtil.toFolderState(mailboxContext));
        group.addCommand(ConfigurationRepository.getRepository(getApplicationContext()).getConfiguration().isGolangUserDataEnabled()
                ? new GolangGetUserDataCommand(getApplicationContext(), new GolangGetUserDataCommand.Params(mailboxContext, this))
                : new GetUserDataCommand(getApplicationContext(), new GetUserDataCommand.Params(mailboxContext, this)));
        executeCommandWithCallback(group, new RefreshMailboxProfileCompleted(this, mailboxContext, callback));
    }

    /**
     * Checks the move folder's access before queuing the add command; CallbackErrorCompleted
     * receives the result behind the checked auth listener.
     */
    @Override
    public void createFilter(String accountName, AccessCallBackHolder accessCallBackHolder, FilterParameters filterParameters, final DataManager.Callback<DataManager.CreateFilterListener> callback) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException, FolderAccess.FolderAccessException {
        MailboxContext context = getContextForAccount(accountName);
        moveFolderToTrash(accessCallBackHolder, filterParameters);
        CallbackErrorCompleted innerListener = new CallbackErrorCompleted(callback);
        executeCommandWithCallback(new AddFilterCmd(getApplicationContext(), context, filterParameters),
                new DefaultDataManagerImpl.OnAuthCommandCompletedWithListener(accessCallBackHolder, context.getProfile(), this, innerListener));

    }

    /**
     * Sends the token with the check-phone target and the account's phone number from settings;
     * RequestCommandListener maps the result.
     */
    @Override
    public void verifyAccountCredentials(AccessCallBackHolder accessCallBackHolder, String account, String token, final DataManager.Callback<DataManager.AccountActionListener> callback) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        MailboxContext accessCallbackContext = getContextForAccount(account);
        RequestCommandListener innerListener = new RequestCommandListener(callback);
        String phoneNumber = AccountPhoneSettingsActivity.getAccountPhoneNumber(getApplicationContext(), account);
        TokensSendCommand tokensSendCommand = new TokensSendCommand(getApplicationContext(), new TokensSendCommand.Params(accessCallbackContext, this, token, TokensSendCommand.Target.CHECK_PHONE, phoneNumber));
        executeCommandWithCallback(AuthorizedCommandImpl.wrapAuthorized(getApplicationContext(), MailboxContextUtil.getLogin(accessCallbackContext), MailboxContextUtil.toFolderState(accessCallbackContext), tokensSendCommand),
                new OnAuthCommandCompletedWithListener(accessCallBackHolder, accessCallbackContext.getProfile(), this, innerListener));
    }

    /**
     * Sends the check-phone command built with the delete-account params for the account;
     * RequestCommandListener maps the result.
     */
    @Override
    public void deleteAccountData(AccessCallBackHolder accessCallBackHolder, String account, final DataManager.Callback<DataManager.AccountActionListener> callback) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        MailboxContext accessCallbackContext = getContextForAccount(account);
        RequestCommandListener innerListener = new RequestCommandListener(callback);
        CheckPhoneCommand checkPhoneCommand = new CheckPhoneCommand(getApplicationContext(), new DeleteAccountCommand.Params(accessCallbackContext, this));
        executeCommandWithCallback(AuthorizedCommandImpl.wrapAuthorized(getApplicationContext(), MailboxContextUtil.getLogin(accessCallbackContext), MailboxContextUtil.toFolderState(accessCallbackContext), checkPhoneCommand),
                new OnAuthCommandCompletedWithListener(accessCallBackHolder, accessCallbackContext.getProfile(), this, innerListener));
    }

    /**
     * Sends the to-myself helper update only when the stored setting differs from enabled;
     * otherwise the listener is never called.
     */
    @Override
    public void updateHelperOption(String login, boolean enabled, HelpersRepository.UpdateOperationListener listener) {
        if (ThreadPreferenceActivity.isToMyselfEnabledInStorage(getApplicationContext(), login) != enabled) {
            BaseMailboxContext baseMailboxContext = new BaseMailboxContext(findProfileByLogin(login));
            HelperUpdateTransaction helperUpdateTransaction = new HelperUpdateTransaction(HelperType.TO_MYSELF_METATHREAD_HELPER.getIndex());
            helperUpdateTransaction.setState(enabled);
            HelpersRepositoryImpl.getRepository(getApplicationContext()).updateHelper(baseMailboxContext, helperUpdateTransaction, listener);
        }
    }

    @Override
    public void loadThreadRepresentations(String account, String threadId, final DataManager.Callback<DataManager.LoadThreadRepresentationsListener> callback) {
        LoadThreadRepresentationsCmd.Params params = new LoadThreadRepresentationsCmd.Params(account, threadId);
        executeCommandWithCallback(new LoadThreadRepresentationsCmd(getApplicationContext(), params), new CallbackCompleted(callback));
    }

    /**
     * Wraps the chunk request as an advertising serial command; ServerAdsCompleted handles the
     * result.
     */
    @Override
    public void loadServerAds(AdvertisingContentInfo adsContentInfo, final DataManager.LoadServerAdsListener loadServerAdsListener) {
        executeCommandWithCallback(AdvertisingSerialCommand.wrap(new GetNewAdvertisingChunkCmd(getApplicationContext(), adsContentInfo)),
                new ServerAdsCompleted(loadServerAdsListener));
    }

    @Override
    public void saveFolder(MailBoxFolder folder) {
        executeCommand(new UpdateFolderCommand(getApplicationContext(), folder));
    }

    /**
     * Merges the folders the server listed for the account into the stored ones.
     */
    @Override
    public void updateFolders(List<MailBoxFolder> folders, String login) {
        // Fire-and-forget; the folders and the login go to the merge command together.
        executeCommand(new MergeFolders(getApplicationContext(), new MergeChunkToDb.Params<>(folders, login)));
    }

    /**
     * Whatever the result, notifies observers of the item's push filter URI, built from its long
     * id, and sends the settings for all accounts.
     */
    @Override
    public void setPushFilterState(final PushFilter filter, boolean state) {
        executeCommandWithCallback(new MarkPushFilterItemDbCommand(getApplicationContext(), new MarkPushFilterDbCommand.Param(filter, state)), new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command cmd) {
                final Uri uri = PushFilterEntity.CONTENT_URI.buildUpon().appendPath("push_filter_item").appendEncodedPath(((Long) filter.getId()).toString()).build();
                postResourceChanged(uri);
                SettingsUtil.sendSettingsAllAccounts(getApplicationContext());
            }
        });
    }

    /**
     * After the base handling: if a current profile exists, marks the app as logged in when that
     * flag is still false, and tells listeners that profile was deactivated. Then, for an added
     * account, announces it.
     */
    @Override
    public void handleProfileChange(MailboxProfile profile, boolean isAccountAdded) {
        super.handleProfileChange(profile, isAccountAdded);
        if (getBaseMailboxContext().getProfile() != null) {
            if (!hasActiveProfiles()) {
                markLoggedIn();
            }
            notifyAccountsChanged(getBaseMailboxContext().getProfile());
        }
        if (isAccountAdded) {
            notifyAccountAdded(profile);
        }
    }

    /**
     * Marks the message's money attachments for cancellation. When the update finishes, whatever
     * its result, the attach money URI is notified, the cancelled-transactions sync work is
     * enqueued, and the callback is called last if one was given.
     */
    @Override
    public void cancelAttachMoney(String messageId, final OnCommandCompleted callback) {
        UpdateAttachMoneyInternalState command = new UpdateAttachMoneyInternalState(getApplicationContext(), new UpdateAttachMoney.Params<>(messageId, AttachMoney.State.TO_CANCEL));
        executeCommandWithCallback(command, new OnCommandCompleted() {
            private void scheduleCancelledTransactionsSync() {
                // The work request uses a fixed unique id and requires a network connection.
                WorkRequest request = new WorkRequest.Builder<>(SyncCancelledTransactionsWorker.class,
                        "SyncCancelledTransactionWorkerUniqueId").setConstraints(WorkRequest.Constraints.NETWORK).build();
                Locator.locate(getApplicationContext(), WorkScheduler.class).enqueue(request);
            }

            @Override
            public void onCommandCompleted(Command cmd) {
                notifyResourceChanged(AttachMoney.CONTENT_URI);
                scheduleCancelledTransactionsSync();
                if (callback != null) {
                    callback.onCommandCompleted(cmd);
                }
            }
        });
    }

    /**
     * Queues clearing the unread mark for the one folder and answers onCompleted whatever the
     * result.
     */
    @Override
    public void markFolderRead(MailBoxFolder folder, final DataManager.Callback<DataManager.OnCompleteListener> callback) {
        executeCommandWithCallback(SyncActionType.CHANGE_MAIL_FOLDER_MARK.getAddActionsFactory().create(getApplicationContext(), getMailboxContext(), UpdateFolderMarkParams.ofFolders(Collections.singletonList(folder), MarkOperation.UNREAD_UNSET)), new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command cmd) {
                callback.handle(new DataManager.Call<DataManager.OnCompleteListener>() {
                    @Override
                    public void call(DataManager.OnCompleteListener callee) {
                        callee.onCompleted();
                    }
                });
            }
        });
    }

    /**
     * Uses the current account's access token, or an empty token when there is no account, runs
     * the counters command on the request arbiter, and returns the future with the command.
     */
    @Override
    public CommandFutureResult<VkCountersInfo> getVkCounters() {
        VKAuthenticator.VKAccount currentVkAccount = VKAuthenticator.Companion.getCurrentAccount();
        String accessToken = currentVkAccount != null ? currentVkAccount.getAccessToken() : "";
        Command command = new VkCountersCmd(getApplicationContext(), new VkCountersCmd.Params("messages", accessToken));
        return new CommandFutureResult<>(command.execute(requestArbiter), command);
    }

    @Override
    public CommandFutureResult<?> countPendingSyncActions(@NotNull String account) {
        CountPendingSyncActionsDbCmd countPendingSyncActionsDbCmd = new CountPendingSyncActionsDbCmd(getApplicationContext(), account);
        return executeCommand(countPendingSyncActionsDbCmd);
    }

    /**
     * Sets the account on the passed object itself before inserting it.
     */
    @Override
    public void updateAttachMoney(AttachMoney attachMoney, String account) {
        attachMoney.setAccount(account);
        InsertAttachMoneyCmd command = new InsertAttachMoneyCmd(getApplicationContext(), attachMoney);
        executeCommand(command);
    }

    /**
     * Passes the list and account to each folders-updated listener, the trash folder resolver
     * included.
     */
    @Override
    public void notifyFoldersUpdated(@NotNull List<? extends MailBoxFolder> folders, @Nullable String account) {
        for (FoldersManager.FoldersUpdatedListener listener : foldersUpdatedListeners) {
            listener.onFoldersUpdated(folders, account);
        }
    }

    /**
     * Written with apply; isSyncInProgress reads this key.
     */
    @Override
    public void setNewsletterAccepted(boolean accept) {
        PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext())
                .edit()
                .putBoolean("is_accept_receive_newslatters", accept)
                .apply();
    }

    /**
     * Stores the date as epoch milliseconds under the privacy policy acceptance key; date must not
     * be null.
     */
    @Override
    public void setLastSyncDate(Date date) {
        PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext())
                .edit()
                .putLong("privacy_policy_acceptance_date", date.getTime())
                .apply();
    }

    /**
     * This manager serves as its own folders manager.
     */
    @Override
    public FoldersManager getFoldersManager() {
        return this;
    }

    /**
     * Forced counterpart of requestSync.
     */
    @Override
    public void requestAccountSync(Account account, String authority, Bundle bundle) {
        executeSyncRequest(account, authority, bundle, true);
    }


    /**
     * Sends a reply to the original message with the last message text on the account's context.
     * The unchecked listener answers onCompleted even when the command is cancelled; the account's
     * message URI is marked changed only when it is not cancelled.
     */
    @Override
    public void changeAccountName(AccessCallBackHolder accessCallBackHolder, final String accountName, String originalMessageId, String lastMessage,
                               final DataManager.Callback<DataManager.OnCompleteListener> callback) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        MailboxContext mailboxContext = getContextForAccount(accountName);
        ReplyMessageCmd command = new ReplyMessageCmd(getApplicationContext(), mailboxContext, originalMessageId, lastMessage);

        OnAuthCommandCompletedWithListenerUnchecked listener =
                new OnAuthCommandCompletedWithListenerUnchecked(accessCallBackHolder, mailboxContext.getProfile(), this, new OnCommandCompleted() {
                    @Override
                    public void onCommandCompleted(Command cmd) {
                        callback.handle(new DataManager.Call<DataManager.OnCompleteListener>() {
                            @Override
                            public void call(DataManager.OnCompleteListener callee) {
                                callee.onCompleted();
                            }
                        });
                        if (!cmd.isCancelled()) {
                            notifyResourceChanged(MailMessage.getContentUri(accountName));
                        }
                    }
                });

        executeCommandWithCallback(command, listener);
    }

    /**
     * Queues bonus fetching for the current context as a serial command, passing false as its last
     * flag.
     */
    @Override
    public void fetchBonuses() {
        executeCommand(SerialCommand.toSerial(new BonusFetchingCommandGroup(getApplicationContext(), getMailboxContext(), false)));
    }

    /**
     * Not local-only and not forced; returns whether an update was made.
     */
    @Override
    public boolean updateHelperSetting(String login, boolean enabled, HelpersRepository.UpdateOperationListener listener) {
        return updateThreadHelperEnabled(login, enabled, listener, false, false);
    }

    /**
     * Terminates sessions for the account with this login. The profile object's password is
     * cleared before the command is queued. After completion, an OK status first clears the stored
     * tokens and password and marks the account unauthorized; only then is the result reported: OK
     * gives onSuccess, retry limit exceeded gives onTimeout, and anything else onError, both with
     * the status text.
     */
    @Override
    public void terminateSession(final String login, final Callback<TerminateSessionListener> callback) {
        MailboxProfile profile = findProfileByLogin(login);
        MailboxContext mailboxContext = new BaseMailboxContext(profile);
        final Context appContext = getApplicationContext();
        final DependentStatusCmd cmd = new DependentStatusCmd(
                appContext,
                TerminateSessionsCommand.class,
                MailboxContextUtil.getLogin(mailboxContext),
                MailboxContextUtil.toFolderState(mailboxContext));
        cmd.addCommand(new TerminateSessionsCommand(appContext,
                new TerminateSessionsCommand.Params(MailboxContextUtil.createAccountInfoForManager(mailboxContext, this),
                        MailboxContextUtil.toFolderState(mailboxContext))));
        mailboxContext.getProfile().clearPassword();
        final OnCommandCompleted resultListener = new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                final CommandStatus<?> result = (CommandStatus<?>) command.getResult();
                if (NetworkCommand.statusOK(result)) {
                    callback.handle(new Call<TerminateSessionListener>() {
                        @Override
                        public void call(TerminateSessionListener callee) {
                            callee.onSuccess();
                        }
                    });
                } else if (result instanceof NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED) {
                    callback.handle(new Call<TerminateSessionListener>() {
                        @Override
                        public void call(TerminateSessionListener callee) {
                            callee.onTimeout(result.toString());
                        }
                    });
                } else {
                    callback.handle(new Call<TerminateSessionListener>() {
                        @Override
                        public void call(TerminateSessionListener callee) {
                            callee.onError(result.toString());
                        }
                    });
                }
            }
        };
        executeCommandWithCallback(cmd, new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command mCommand) {
                // Reads the status from the group itself; the command handed to this callback is
                // that same group.
                if (NetworkCommand.statusOK(cmd.getResult())) {
                    clearAccountCredentials();
                }
                resultListener.onCommandCompleted(mCommand);
            }

            // Drops the stored tokens and password and marks the account as unauthorized
            private void clearAccountCredentials() {
                AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(appContext.getApplicationContext());
                Account account = new Account(login, "com.my.mail");
                String[] authTokenTypes = {"ru.pelraro", "security_tokens_extra", "ru.pelraro.mpop.token",
                        "ru.pelraro.oauth2.access", "ru.pelraro.oauth2.refresh"};
                // Five token types, the length of the array above; each one is set to null.
                for (int i = 0; i < 5; i++) {
                    accountManager.setAuthToken(account, authTokenTypes[i], null);
                }
                accountManager.setPassword(account, null);
                accountManager.setUserData(account, "key_unauthorized", "value_unauthorized");
            }
        });
    }

    /**
     * Resolves the plate info with the readable address, locale and settings, on the base context;
     * TaxiAddressesCompleted handles the result.
     */
    @Override
    public void resolveTaxiPlateInfo(LinkedHashMap<String, Boolean> settings, String plateNumber, MetaTaxi metaTaxi, final TaxiAddressesListener listener) {
        executeCommandWithCallback(new ResolveTaxiPlateInfoCmd(getBaseMailboxContext(), plateNumber,
                getApplicationContext(), metaTaxi.getReadableAddress(), metaTaxi.getLocale(), settings), new TaxiAddressesCompleted(listener));
    }

    /**
     * Loads the unique senders for the ids in the current folder, passing deleteIds along. The
     * checked auth listener drops cancelled results.
     */
    @Override
    public void loadSenderNames(AccessCallBackHolder accessCallBackHolder, final List<String> ids, List<String> deleteIds, Callback<SenderNamesLoadListener> callback) {
        MailboxContext context = getMailboxContext();
        String login = context.getProfile().getLogin();
        long folderId = context.getFolderId();
        GetUniqueSendersByIdsCmd command = new GetUniqueSendersByIdsCmd(getApplicationContext(),
                new GetUniqueSendersByIdsCmd.Params(login, folderId, ids, deleteIds));
        executeCommandWithCallback(command,
                createAuthCommandListener(accessCallBackHolder, new GetUniqueSendersByIdsDbCmdListener(callback), getMailboxContext()));
    }

    /**
     * False only for the trash folder while background sync is on; every other folder can be used,
     * and so can trash when it is off.
     */
    @Override
    public boolean canUseFolder(long folderId) {
        return !ContextualMailBoxFolder.isTrash(folderId)
                || !isBackgroundSyncEnabled();
    }

    /**
     * Locks sync until the given future finishes. unlock runs on completion and on error alike,
     * and the error is then passed on to the base handling.
     */
    @Override
    public <T> void lockSyncUntil(LockSyncUntil<T> lockSyncUntil) {
        final SyncLockTask syncLockTask = new SyncLockTask();
        executeCommand(syncLockTask);
        lockSyncUntil.getSyncFuture().observe(Schedulers.defaultScheduler(), new CompleteObserver<T>() {
            @Override
            public void onComplete() {
                syncLockTask.unlock();
            }

            @Override
            public void onError(Exception e) {
                syncLockTask.unlock();
                super.onError(e);
            }
        });
    }


    @Override
    public void loadAdsConfiguration(final LoadAdsConfigurationListener listener) {
        executeCommandWithCallback(new SelectAdConfigurationCommand(getApplicationContext()), new AdsConfigurationCompleted(listener));
    }

    /**
     * The destination is split into its name and its parent directory's absolute path, so dest
     * must have a parent. ManagerCallbackOnFinish handles the result.
     */
    @Override
    public void moveAttachment(File dest, File src, final Callback<MoveAttachListener> callback) {
        MoveAttachmentCommand.Params params = new MoveAttachmentCommand.Params(
                dest.getName(),
                dest.getParentFile().getAbsolutePath(),
                src);
        MoveAttachmentCommand command = new MoveAttachmentCommand(getApplicationContext(), params);
        executeCommandWithCallback(new MoveAttachCommandDependentStatusCmd(command), new ManagerCallbackOnFinish(this, callback));
    }

    /**
     * Counts messages for the contacts and apps, passing the flag to the group. The count listener
     * behind the checked auth listener reports the counts or the finished event.
     */
    @Override
    public void countMessages(AccessCallBackHolder accessCallBackHolder, List<String> contacts, List<String> apps, boolean isGetNotBeOnlyCountFroms, Callback<MessagesCountLoadListener> callback) {
        CountAllMessagesCommandGroup command = new CountAllMessagesCommandGroup(getApplicationContext(), getMailboxContext(), contacts, apps, isGetNotBeOnlyCountFroms);
        executeCommandWithCallback(command,
                createAuthCommandListener(accessCallBackHolder, new CountAllMessagesCommandGroupListener(callback), getMailboxContext()));
    }

    /**
     * Only an OK status answers, with its string data; on failure the callback is not called.
     */
    @Override
    public void loadSystemProperties(final DataManager.Callback<DataManager.GetSystemPropertiesListener> callback) {
        GetSystemPropertiesCmd cmd = new GetSystemPropertiesCmd(getApplicationContext());
        executeCommandWithCallback(cmd, new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                if (NetworkCommand.statusOK(command.getResult())) {
                    final String data = ((CommandStatus<String>) command.getResult()).getData();
                    callback.handle(new Call<DataManager.GetSystemPropertiesListener>() {
                        @Override
                        public void call(GetSystemPropertiesListener callee) {
                            callee.onSuccess(data);
                        }
                    });
                }
            }
        });
    }

    /**
     * Adds the listener to the user-data set; notifyUserDataLoaded calls it from then on.
     */
    @Override
    public void updateUserData(UserDataListener listener) {
        userDataListeners.add(listener);
    }

    /**
     * Resets the folder id to 0, then tells the folder-not-exists listeners.
     */
    @Override
    public void resetData() {
        setFolderId(0L);
        notifyFolderNotExists();
    }

    /**
     * Checks the fee for the amount without fee; FeeRequestCompleted receives the listener and
     * transactionId.
     */
    @Override
    public Cancelable checkPayment(@NonNull String amountWithoutFee, @NonNull String merchant, @NonNull String receiver, long transactionId, @Nullable FeeRequestListener listener) {
        final PaymentCheckCommand.Params params = new PaymentCheckCommand.Params(merchant, receiver, amountWithoutFee, new AccountInfo(getCurrentProfileLogin(), this));
        return executeCommandWithCallback(new PaymentCheckCommand(getApplicationContext(), params), new FeeRequestCompleted(listener, transactionId));
    }

    /**
     * Same result as getVisibleFolders: the checks, a possible background reload, and hidden
     * folders removed.
     */
    @Override
    public List<MailBoxFolder> getFolders(final AccessCallBackHolder accessCallBackHolder)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        return getVisibleFolders(accessCallBackHolder);
    }

    /**
     * Names the archive after the current time in year_month_day_hour_minute_second form; the US
     * locale keeps the digits ASCII. Success needs no cancellation and a CommandStatus.OK whose
     * data is the File.
     */
    @Override
    public Cancelable makeDebugDataArchive(final Callback<MakeDebugDataListener> callback) {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US);
        String archiveName = "debug_information_" + format.format(new Date()) + ".zip";
        return executeCommandWithCallback(new MakeDebugDataZipArchiveCmd(getApplicationContext(), archiveName), new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                if (!command.isCancelled() && command.getResult() instanceof CommandStatus.OK) {
                    final File data = (File) ((CommandStatus<?>) command.getResult()).getData();
                    callback.handle(new Call<MakeDebugDataListener>() {
                        @Override
                        public void call(MakeDebugDataListener callee) {
                            callee.onDebugDataCreated(data);
                        }
                    });
                } else {
                    callback.handle(new Call<MakeDebugDataListener>() {
                        @Override
                        public void call(MakeDebugDataListener callee) {
                            callee.onError();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void removeFolderNotExistsListener(OnFolderNotExistsListener onFolderNotExistsListener) {
        folderNotExistsListeners.remove(onFolderNotExistsListener);
    }

    /**
     * Queues moving the one folder into the trash folder as a sync action and answers onCompleted
     * whatever the result.
     */
    @Override
    public void moveFolderToTrash(MailBoxFolder folder, final Callback<OnCompleteListener> callback) {
        executeCommandWithCallback(SyncActionType.CHANGE_MAIL_FOLDER_MOVE
                .getAddActionsFactory().createCommand(getApplicationContext(),
                        getMailboxContext(),
                        UpdateFolderMoveParams.ofFolders(Collections.singletonList(folder), MailBoxFolder.trashFolderId())),
                new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                callback.handle(new Call<OnCompleteListener>() {

                    @Override
                    public void call(OnCompleteListener callee) {
                        callee.onCompleted();
                    }
                });
            }
        });
    }

    /**
     * The folder used for the access check is the current context's folder. Success needs an OK
     * status with non-null data; anything else is onError.
     */
    @Override
    public void getMailMessageContent(AccessCallBackHolder accessCallBackHolder,
                                      String messageId, final Callback<GetMailMessageContentListener> callback,
                                      RequestInitiator requestInitiator, SelectMailContent.ContentType... params)
            throws AuthAccess.AuthAccessException, FolderAccess.FolderAccessException,
            DataManagerAccess.DataManagerNotReadyException {
        GetMailMessageCmd.Params cmdParams
                = new GetMailMessageCmd.Params(messageId, getMailboxContext().getProfile().getLogin(), params);
        OnCommandCompleted completeListener = new OnCommandCompleted() {

            @Override
            public void onCommandCompleted(Command command) {
                GetMailMessageCmd cmd = (GetMailMessageCmd) command;
                if (cmd.statusOK() && ((CommandStatus.OK<?>) cmd.getResult()).getData() != null) {
                    final MailMessageContent data = (MailMessageContent) ((CommandStatus.OK<?>) cmd.getResult()).getData();
                    callback.handle(new Call<GetMailMessageContentListener>() {
                        @Override
                        public void call(GetMailMessageContentListener callee) {
                            callee.onContentReady(data);
                        }
                    });
                } else {
                    callback.handle(new Call<GetMailMessageContentListener>() {
                        @Override
                        public void call(GetMailMessageContentListener callee) {
                            callee.onError();
                        }
                    });
                }
            }
        };
        loadMailMessage(accessCallBackHolder, getMailboxContext().getFolderId(), cmdParams, completeListener, requestInitiator);
    }

    /**
     * Clears the stored mail items for the login, using the reference table repository factory.
     */
    @Override
    public void clearMailboxCache(String login) {
        ClearMailItemsDbCommand command = new ClearMailItemsDbCommand(getApplicationContext(),
                login, ReferenceTableStateKeeper.getInstance(getApplicationContext()).getRepoFactory());
        executeCommand(command);
    }

    /**
     * Stores the flag as true/false under accept_receive_newsletter; isProfileAvailable reads it.
     */
    @Override
    public void setPushEnabled(String login, boolean shouldReceiveNewsletter) {
        Account account = new Account(login, "com.my.mail");

        Authenticator.getAccountManagerWrapper(getApplicationContext())
                .setUserData(account, "accept_receive_newsletter", Boolean.toString(shouldReceiveNewsletter));
    }

    /**
     * Inserts the ad URLs for the action type and answers onCompleted whatever the result.
     */
    @Override
    public void sendAdsStatistic(AdsStatistic.ActionType type, Collection<AdvertisingUrl> urls,
                                      final Callback<OnCompleteListener> callback) {
        InsertAdvertisingUrlCommand command = InsertAdvertisingUrlCommand.create(getApplicationContext(), urls, type);
        executeCommandWithCallback(command, new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                callback.handle(new Call<OnCompleteListener>() {
                    @Override
                    public void call(OnCompleteListener callee) {
                        callee.onCompleted();
                    }
                });
            }
        });
    }

    /**
     * Keeps the folders whose owner matches: both null, or equal ignoring case. With withHeader
     * false, a folder with a matching non-null owner also needs a parent. Example: owner a and a
     * folder owned by A with no parent is kept only when withHeader is true. Virtual folders are
     * added only when requested.
     */
    @Override
    public List<MailBoxFolder> getFolders(@NotNull AccessCallBackHolder accessCallBackHolder,
                                                 @androidx.annotation.Nullable String owner,
                                                 boolean withVirtualFolders,
                                                 boolean withHeader)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        List<MailBoxFolder> folders = new ArrayList<MailBoxFolder>(getVisibleFolders(accessCallBackHolder));
        List<MailBoxFolder> filteredList = new ArrayList<MailBoxFolder>();
        for (MailBoxFolder f : folders) {
            String folderOwnerMail = f.getOwner();
            boolean ownerBothNull = owner == null && folderOwnerMail == null;
            boolean ownerBothNotNull = owner != null && owner.equalsIgnoreCase(folderOwnerMail);
            // without the header, folders of another owner are kept only when they have a parent
            if (ownerBothNull || (withHeader ? ownerBothNotNull : ownerBothNotNull && f.hasParent())) {
                filteredList.add(f);
            }
        }
        if (!withVirtualFolders) {
            return filteredList;
        }
        // The virtual folders here depend on matchesFeature with a different feature from the one
        // getVirtualFolders checks.
        return VirtualFoldersContainer.addVirtualFolders(
                getApplicationContext(),
                getMailboxContext().matchesFeature(MailFeature.httpPrimaryFeature),
                filteredList);
    }

    /**
     * An authorized group holding the cloud info request. On OK the data is read from the group
     * itself and turned into UserMailCloudInfo; otherwise onError. Cancelled commands are dropped
     * by the checked auth listener.
     */
    @Override
    public void loadCloudInfo(final MailboxContext mailboxContext, final CloudInfoListener listener, AccessCallBackHolder accessCallBackHolder) {
        final AuthorizedCommandImpl cloudInfoCommand = AuthorizedCommandImpl.create(getApplicationContext(),
                MailboxContextUtil.getLogin(mailboxContext),
                MailboxContextUtil.toFolderState(mailboxContext));
        cloudInfoCommand.addCommand(new GetCloudInfoCommand(getApplicationContext(),
                new ServerCommandEmailParams(MailboxContextUtil.createAccountInfoForManager(mailboxContext,
                        this), MailboxContextUtil.toFolderState(mailboxContext))));
        OnCommandCompleted commandCompleted = new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                if (NetworkCommand.statusOK(command.getResult())) {
                    GetCloudInfoCommand.Result result = ((CommandStatus.OK<GetCloudInfoCommand.Result>) cloudInfoCommand.getResult()).getData();
                    UserMailCloudInfo userMailCloudInfo = new CloudInfoCreator().createFromResult(result);
                    listener.onCloudInfoLoaded(userMailCloudInfo);
                } else {
                    listener.onError();
                }
            }
        };
        executeCommandWithCallback(cloudInfoCommand, new OnAuthCommandCompletedWithListener(accessCallBackHolder, mailboxContext.getProfile(), this, commandCompleted));
    }

    /**
     * Only sets the newsletter checkbox-shown preference to true; wasNewsletterCheckboxShown reads
     * it.
     */
    @Override
    public void stopBackgroundWork() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        preferences.edit().putBoolean("was_shown_receive_newslatters_checkbox", true).apply();
    }

    /**
     * Starts three independent commands: the top banner, the bottom banner and the message itself.
     * Each reports to one MessageContentReadyNotifier, which answers the caller once all three
     * have arrived. The access checks run before anything is queued.
     */
    @Override
    public void loadMessage(AccessCallBackHolder accessCallBackHolder, HeaderInfo headerInfo, RequestInitiator requestInitiator, Callback<OnGetMessageCompleteListener> callback, SelectMailContent.ContentType... required)
            throws AuthAccess.AuthAccessException, FolderAccess.FolderAccessException,
            DataManagerAccess.DataManagerNotReadyException {
        GetMailMessageCmd.Params params = createMailMessageParams(headerInfo, required);
        addFolderToCache(accessCallBackHolder, headerInfo.getFolderId());
        MailboxContext mailboxContext = getMailboxContext();
        final MessageContentReadyNotifier messageContentReadyNotifier = new MessageContentReadyNotifier(callback);
        OnAuthCommandCompletedWithListener onMessageLoadedCompleted = createAuthCommandListener(accessCallBackHolder, new GetMessageCompleteListenerWrapper(messageContentReadyNotifier), mailboxContext);
        Application applicationContext = getApplicationContext();

        GetMailMessageCmd mailMessageCmd = new GetMailMessageCmd(applicationContext, mailboxContext, params, requestInitiator);

        final BannersAdvertisingContentInfo topAdsContentInfo = createBannersContentInfo(AdLocation.withType(AdLocation.Type.MSG_BODY), headerInfo);
        final BannersAdvertisingContentInfo bottomAdsContentInfo = createBannersContentInfo(AdLocation.withType(AdLocation.Type.MESSAGEBELOW), headerInfo);

        // The visitor supplies the selection command for the content info; its result is reduced
        // to BannersContent or null.
        executeCommandWithCallback(topAdsContentInfo.acceptVisitor(new SelectAdvertisingCommandVisitor(applicationContext)), new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                BannersContent bannersContent = getBannersContent((SelectBannersContent) command);
                messageContentReadyNotifier.onTopBannerReceived(bannersContent);

            }
        });

        executeCommandWithCallback(bottomAdsContentInfo.acceptVisitor(new SelectAdvertisingCommandVisitor(applicationContext)), new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                BannersContent bannersContent = getBannersContent((SelectBannersContent) command);
                messageContentReadyNotifier.onBottomBannerReceived(bannersContent);
            }
        });

        executeCommandWithCallback(mailMessageCmd, onMessageLoadedCompleted);
    }

    /**
     * Cancelled commands are not passed on, so after a cancellation the notifier never completes
     * and the caller gets no answer.
     */
    private static class GetMessageCompleteListenerWrapper implements OnCommandCompleted {
        private final MessageContentReadyNotifier messageContentReadyNotifier;

        private GetMessageCompleteListenerWrapper(MessageContentReadyNotifier messageContentReadyNotifier) {
            this.messageContentReadyNotifier = messageContentReadyNotifier;
        }

        @Override
        public void onCommandCompleted(Command command) {
            if (!command.isCancelled()) {
                messageContentReadyNotifier.onMessageContentReceived((GetMailMessageCmd) command);
            }
        }

  }

    /**
     * A single-command database group; LoadFiltersCompleted handles the result.
     */
    @Override
    public void loadFiltersForAccount(String login, final Callback<GetFiltersListener> callback) {
        final GetFiltersCommand getFiltersCommand = new GetFiltersCommand(getApplicationContext(), login);
        executeCommandWithCallback(DatabaseCommandGroup.of(getFiltersCommand), new LoadFiltersCompleted(this, callback));
    }

    /**
     * Virtual ids are answered from the virtual folders container. With a null profile the cache
     * is searched across all accounts. Otherwise the account's cache entry is returned, and a miss
     * also starts a folder load while null is returned for now.
     */
    @Override
    public MailBoxFolder getFolderById(AccessCallBackHolder holder, long folderId, MailboxProfile profile) {
        if (VirtualFoldersContainer.isVirtualFolder(folderId)) {
            return VirtualFoldersContainer.getVirtualFolder(folderId);
        }
        BufferedPerAccountCache cache = getMailCache().getFoldersCache();
        if (profile == null) {
            return (MailBoxFolder) cache.getFromAnyAccount(folderId);
        }
        MailBoxFolder folder = (MailBoxFolder) cache.getByOwnId(folderId, profile.getLogin());
        if (folder == null) {
            // not cached for this account yet: ask for the folders to be loaded
            loadFolders(holder, getMailboxContext(), profile);
        }
        return folder;
    }

    /**
     * Checks readiness and auth and returns the future of the existence check for the current
     * context.
     */
    @Override
    public CommandFutureResult checkFilterExists(FilterParameters filterParameters) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        getMailboxAccessChecker().checkDataManager().checkAuth();
        MailboxContext context = getMailboxContext();
        return executeCommand(new CheckFilterExistingCmd(getApplicationContext(), context, filterParameters));
    }

    /**
     * Checks readiness and auth, runs the last-seen request on the arbiter, and returns its future
     * with the command.
     */
    @Override
    public CommandFutureResult<UsersLastSeenInfo> getUsersLastSeen(final MailboxContext mailboxContext, final List<String> emails) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        getMailboxAccessChecker().checkDataManager().checkAuth();
        UsersLastSeenRequest.Params cmdParams = new UsersLastSeenRequest.Params(emails, mailboxContext, this);
        Command command = new UsersLastSeenRequest(getApplicationContext(), cmdParams);
        return new CommandFutureResult<UsersLastSeenInfo>(command.execute(requestArbiter), command);
    }

    /**
     * Only schedules local push polling with the current configuration.
     */
    @Override
    public void clearAll() {
        Configuration config = Locator.from(getApplicationContext()).locate(ConfigurationRepository.class).getConfiguration();
        executeCommandWithoutCallback(new ScheduleLocalPushPollingCmd(getApplicationContext(), config));
    }

    @Override
    public MailManager getMailManager() {
        return mailManager;
    }

    /**
     * Blocks the calling thread until the account load finishes. Returns a new empty list when the
     * response holds an exception, or on interruption or execution failure.
     */
    @Override
    public List<MailboxProfile> getAccounts() {
        RequestArbiter requestArbiter = Locator.locate(getApplicationContext(), RequestArbiter.class);
        Command<Void, AsyncDbHandler.CommonResponse<MailboxProfile, String>> command = new LoadAccountsInMailCacheCmd(getApplicationContext());
        try {
            @SuppressWarnings("unchecked")
            AsyncDbHandler.CommonResponse<MailboxProfile, String> response = command.execute(requestArbiter).getOrThrow();
            if (!response.hasException()) {
                return response.getItems();
            }
        } catch (InterruptedException | ExecutionException e) {
            log.e(e.getMessage(), e);
        }
        return new ArrayList<MailboxProfile>();
    }

    /**
     * ManagerCallbackNotifier handles the result.
     */
    @Override
    public void loadAssets(@NonNull List<String> assetsNames, @NonNull final DataManager.Callback<DataManager.LoadAssetsListener> callback) {
        executeCommandWithCallback(new LoadStringAssetsCommand(getApplicationContext(), assetsNames),
                new ManagerCallbackNotifier(this, callback));
    }

    /**
     * Whether the privacy agreement is accepted for the login.
     */
    @Override
    public boolean isProfileActive(final String login) {
        return CommonDataManager.isPrivacyAgreementAccepted(getApplicationContext(), login);
    }

    /**
     * Loads the account's folders ordered by index as a one-command group, the shape
     * handleFoldersLoaded accepts.
     */
    @Override
    public void loadFolders(@NonNull String account, @NonNull final FoldersManager.LoadFoldersListener listener) {
        executeCommandWithCallback(DatabaseCommandGroup.of(new LoadOrderedFoldersForFilter(getApplicationContext(), account, "index")),
                new LoadFoldersCompleted(listener));
    }

    @Override
    public void removeAccountsChangeListener(DataManager.AccountsChangeListener listener) {
        accountsChangeListeners.remove(listener);
    }

    /**
     * Runs the host lookup for the domain; the listener is handed to the command group.
     */
    @Override
    public void resetAccountPassword(String domain, DataManager.OnCompleteStatusListener listener) {
        executeCommandWithoutCallback(new GetHostsFromDomainCommandGroup(getApplicationContext(), domain, listener));
    }

    /**
     * Loads one filter by id and login in a one-command group.
     */
    @Override
    public void getFilter(String filterId, String profileLogin, final DataManager.Callback<DataManager.GetFilterListener> callback) {
        AccountAndIDParams params = new AccountAndIDParams<>(filterId, profileLogin);
        executeCommandWithCallback(DatabaseCommandGroup.of(new GetFilterCommand(getApplicationContext(), params)),
                new GetFilterCompleted(this, callback));
    }

    /**
     * Future-based variant of the appwall ads load.
     */
    @Override
	public CommandFutureResult<List<MyTargetSection>> loadMyTargetAds(List<AppwallAdWrapper> nativeAppwallAd) {
    	return executeCommand(new LoadMyTargetAdsCommand(getApplicationContext(), nativeAppwallAd));
    }

    /**
     * Init command group: runs the base initialization, then a logout group for each account the
     * account manager flags as needing logout, and, after the last of those, one shrink command.
     */
    private class LogoutRetryCommandGroup extends CommandGroup implements CommonDataManager.DataManagerInitializationCommand {

        private final Command baseInitializationCommand;
        private boolean hasLogoutCommands;

        public LogoutRetryCommandGroup(Command baseInitializationCommand) {
            super();
            this.baseInitializationCommand = baseInitializationCommand;
            // The base initialization is always the first command.
            addCommand(this.baseInitializationCommand);
            List<Command> logouts = buildLogoutCommands();
            // Recorded so that onExecuteCommand appends the shrink exactly once.
            hasLogoutCommands = logouts.size() > 0;
            for (Command logout : logouts) {
                addCommand(logout);
            }
        }

        /**
         * Looks at every system account of the app; each one that Authenticator.isLogoutRequired
         * flags gets a logout group for the profile with its login.
         */
        private List<Command> buildLogoutCommands() {
            List<Command> commands = new ArrayList<>();
            AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(DefaultDataManagerImpl.this.getApplicationContext());
            for (Account account : accountManager.getAccounts()) {
                if (Authenticator.isLogoutRequired(accountManager, account)) {
                    String login = account.name;
                    MailboxProfile profile = DefaultDataManagerImpl.this.findProfileByLogin(login);
                    commands.add(createLogoutCommand(profile));
                }
            }
            return commands;
        }

        private Command createLogoutCommand(final MailboxProfile profile) {
            // Per flagged account: clear its account manager entry, delete the profile row, run
            // its init command, drop its cached data, clear its image cache when there is a
            // loader, and switch to another account.
            return new CommandGroup() {
                {
                    Application application = DefaultDataManagerImpl.this.getApplicationContext();
                    addCommand(new ClearAccountManagerCommand(new ClearAccountManagerCommand.Params(application, profile.getLogin())));
                    addCommand(new DeleteProfileCommand(application, profile));
                    addCommand(DefaultDataManagerImpl.this.createProfileInitCommand(profile));
                    addCommand(new RemoveAccountDataFromCacheCommand(DefaultDataManagerImpl.this.getDoubledObjectCache(), profile.getLogin()));
                    ImageLoader loader = Locator.from(application).locate(ImageLoaderRepository.class).getImageLoader(profile.getLogin());
                    if(loader != null) {
                        addCommand(loader.createClearCacheCommand(application));
                    }
                    addCommand(new SwitchToNextAccountCmd(profile));
                }
            };
        }

        /**
         * Answers for the base initialization command, which must implement the same interface.
         */
        @Override
        public boolean isAllAccountsInAccountManager() {
            return ((CommonDataManager.DataManagerInitializationCommand)baseInitializationCommand).isAllAccountsInAccountManager();
        }

        // Once the last queued command has run, appends the logout shrink command a single time.
        @androidx.annotation.Nullable
        @Override
        protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException {
            // Runs the command as the base group does. When the queue is then empty and logout
            // groups were added, a single shrink command is appended and the flag is cleared, so
            // it is not added again. Without flagged accounts no shrink runs.
            T result = super.onExecuteCommand(command, executorSelector);
            if(!hasMoreCommands() && hasLogoutCommands) {
                addCommand(DefaultDataManagerImpl.this.createLogoutCommand());
                hasLogoutCommands = false;
            }
            return result;
        }

    }

    /**
     * Drops the profile from the doubled object cache and moves the current account to another
     * profile, or none, on the COMPUTATION executor.
     */
    private class SwitchToNextAccountCmd extends Command<MailboxProfile, Void> {

        public SwitchToNextAccountCmd(MailboxProfile params) {
            super(params);
        }

        @Override
        protected Void onExecute(ExecutorSelector executorSelector) {
            MailboxProfile params = getParams();
            DefaultDataManagerImpl.this.getDoubledObjectCache().remove(MailboxProfile.class, params.getLogin());
            DefaultDataManagerImpl.this.updateCurrentProfile(params);
            return null;
        }

        @NonNull
        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
            return executorSelector.getExecutor("COMPUTATION");
        }
    }


    /**
     * Only a GetUniqueSendersByIdsCmd with a non-empty Set result produces names; anything else,
     * an empty set included, is reported as finished.
     */
    static class GetUniqueSendersByIdsDbCmdListener implements OnCommandCompleted {
        private final DataManager.Callback<DataManager.SenderNamesLoadListener> callback;

        private GetUniqueSendersByIdsDbCmdListener(DataManager.Callback<DataManager.SenderNamesLoadListener> callback) {
            this.callback = callback;
        }

        @Override
        public void onCommandCompleted(Command command) {
            if (command instanceof GetUniqueSendersByIdsCmd) {
                Object senders = extractSenders(command.getResult());
                if (senders != null && ((Collection) senders).size() > 0) {
                    final String[] senderNames = parseSenderNames((Collection<String>) senders);
                    callback.handle(new DataManager.Call<DataManager.SenderNamesLoadListener>() {
                        @Override
                        public void call(final DataManager.SenderNamesLoadListener listener) {
                            notifySenders(senderNames, listener);
                        }
                    });

                    return;
                }
            }

            callback.handle(new DataManager.Call<DataManager.SenderNamesLoadListener>() {
                @Override
                public void call(final DataManager.SenderNamesLoadListener listener) {
                    notifyNoSenders(listener);
                }
            });
        }

        public static void notifyNoSenders(final SenderNamesLoadListener listener) {
            deliverEmpty(listener);
        }

        public static void notifySenders(final String[] senders, final SenderNamesLoadListener listener) {
            deliverSenders(senders, listener);
        }

        @Nullable
        private Collection<String> extractSenders(Object result) {
            // Any result that is not a Set is treated as no senders.
            Collection<String> senders = null;
            if (result instanceof Set) {
                senders = (Set<String>) result;
            }
            return senders;
        }

        private static void deliverSenders(String[] names, SenderNamesLoadListener listener) {
            listener.onSenderNamesLoaded(names);
        }

        private static void deliverEmpty(SenderNamesLoadListener listener) {
            listener.onSenderNamesFinished();
        }

        /**
         * Parses each address and keeps its name in a set, so two addresses whose parsed names are
         * equal give one entry, and the order is not kept.
         */
        private String[] parseSenderNames(Collection<String> senders) {
            Set<String> allSenderNames = new HashSet<String>();
            for (String sender : senders) {
                ParsedAddress parsedAddress = new ParsedAddress(sender);
                allSenderNames.add(parsedAddress.getName());
            }

            return allSenderNames.toArray(new String[allSenderNames.size()]);
        }
    }


    /**
     * Tracks the two pending results of the credential delete and the auto sign-in change, so the
     * client disconnects only after both have answered.
     */
    @LogConfig(logTag = "SmartLockLogoutConnectionCallback", logLevel = Level.D)
    private static class SmartLockLogoutConnectionCallback implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback<Status> {
        private static final Log log = Log.getLog(SmartLockLogoutConnectionCallback.class);
        private GoogleApiClient apiClient;
        private Credential credential;
        private int pendingResults;

        @Override
        public void onResult(Status status) {
            log.d("onResult, status =" + status);
            // Counts down from 2; the second answer disconnects the client.
            if (--pendingResults == 0) {
                apiClient.disconnect();
            }
        }

        @Override
        public void onConnected(Bundle bundle) {
            // Deleting the credential and disabling auto sign-in are issued together; both report to
            // onResult, which logs the status and disconnects once both have reported.
            CredentialsApi smartLock = Auth.CredentialsApi;
            pendingResults = 2;
            smartLock.delete(apiClient, credential).setResultCallback(this);
            smartLock.disableAutoSignIn(apiClient).setResultCallback(this);
            log.d("onConnected");
        }

        /**
         * A failed or suspended connection is only logged; neither the delete nor the auto sign-in
         * change is retried.
         */
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            log.d("onConnectionFailed");
        }

        @Override
        public void onConnectionSuspended(int i) {
            log.d("onConnectionSuspended");
        }
    }

    /**
     * Joins three asynchronous answers: the top banner, the bottom banner and the message. Each
     * arrival records its event. Once all three event kinds are recorded, the caller is answered
     * once, with the message and both banners or with a finish signal. A repeated event adds
     * nothing to the set.
     */
    private static class MessageContentReadyNotifier {

        private BannersContent topBanner;
        private BannersContent bottomBanner;
        private GetMailMessageCmd messageCmd;
        private final Set<Events> receivedEvents = new HashSet<Events>();
        private final Callback<OnGetMessageCompleteListener> callback;

        MessageContentReadyNotifier(@NonNull Callback<OnGetMessageCompleteListener> callback) {
            this.callback = callback;
        }

        private void notifyIfComplete() {
            // Passes only when all three enum values are in the set; until then calls return
            // without answering.
            if (receivedEvents.size() == Events.values().length) {
                if (messageCmd.getResult() instanceof CommandStatus.OK) {
                    final MailMessageContent content = ((CommandStatus.OK<MailMessageContent>) messageCmd.getResult()).getData();
                    callback.handle(new Call<OnGetMessageCompleteListener>() {
                        @Override
                        public void call(OnGetMessageCompleteListener callee) {
                            callee.onMessageContentLoaded(content, topBanner, bottomBanner);
                        }
                    });
                } else {
                    DefaultDataManagerImpl.log.w("Command " + messageCmd.getClass().getSimpleName() + " completed with non-OK status: " + messageCmd.getResult());
                    // hasMessage is false only for a NO_MSG status; every other failure reports
                    // true.
                    final boolean hasMessage = !(messageCmd.getResult() instanceof MailCommandStatus.NO_MSG);
                    callback.handle(new Call<OnGetMessageCompleteListener>() {
                        @Override
                        public void call(OnGetMessageCompleteListener callee) {
                            callee.onMessageLoadFinished(hasMessage);
                        }
                    });
                }
            }
        }

        private void markEventReceived(Events event) {
            receivedEvents.add(event);
        }

        void onBottomBannerReceived(BannersContent bottomBanner) {
            this.bottomBanner = bottomBanner;
            markEventReceived(Events.BOTTOM_BANNER_RECEIVED);
            notifyIfComplete();
        }

        void onMessageContentReceived(GetMailMessageCmd cmd) {
            messageCmd = cmd;
            markEventReceived(Events.MESSAGE_CONTENT_RECEIVED);
            notifyIfComplete();
        }

        void onTopBannerReceived(BannersContent topBanner) {
            this.topBanner = topBanner;
            markEventReceived(Events.TOP_BANNER_RECEIVED);
            notifyIfComplete();
        }

        private enum Events {
            TOP_BANNER_RECEIVED, BOTTOM_BANNER_RECEIVED, MESSAGE_CONTENT_RECEIVED
        }
    }

    /**
     * Success needs a CountAllMessagesCommandGroup with OK status, a count result, and a count
     * above 0; the listener then gets the number of e-mails and the count. Anything else is logged
     * as an error and reported as finished.
     */
    private static class CountAllMessagesCommandGroupListener implements OnCommandCompleted {

        private final Callback<MessagesCountLoadListener> callback;

        private CountAllMessagesCommandGroupListener(Callback<MessagesCountLoadListener> callback) {
            this.callback = callback;
        }

        @Override
        public void onCommandCompleted(Command command) {
            if (command instanceof CountAllMessagesCommandGroup) {
                Object result = command.getResult();
                if (result instanceof CommandStatus.OK) {
                    Object data = ((CommandStatus.OK) result).getData();
                    if (data instanceof CountAllMessagesCommandGroup.Result) {
                        CountAllMessagesCommandGroup.Result countResult = (CountAllMessagesCommandGroup.Result) data;
                        if (countResult.getCount() > 0) {
                            final int messagesCount = countResult.getEmails().length;
                            final int count = countResult.getCount();
                            callback.handle(new Call<MessagesCountLoadListener>() {
                                @Override
                                public void call(MessagesCountLoadListener listener) {
                                    listener.onMessagesCountLoaded(messagesCount, count);
                                }
                            });
                            return;
                        }
                    }
                }
            }
            DefaultDataManagerImpl.log.e("Count messages for remove command is failed");
            callback.handle(new Call<MessagesCountLoadListener>() {
                @Override
                public void call(MessagesCountLoadListener listener) {
                    listener.onMessagesCountFinished();
                }
            });
        }
    }

    /**
     * OK data is the token result; its registration token id, code length and code wait go to
     * onAccountActionSuccess. Other statuses are mapped by toRequestError.
     */
    private static class RequestCommandListener implements OnCommandCompleted {

        private final Callback<DataManager.AccountActionListener> callback;

        private RequestCommandListener(Callback<DataManager.AccountActionListener> callback) {
            this.callback = callback;
        }

        @Override
        public void onCommandCompleted(Command command) {
            CommandStatus result = ((CommandStatus) command.getResult());
            if (result instanceof CommandStatus.OK) {
                final TokenResult data = (TokenResult) ((CommandStatus.OK) result).getData();
                callback.handle(new Call<AccountActionListener>() {
                    @Override
                    public void call(AccountActionListener callee) {
                        callee.onAccountActionSuccess(data.getRegTokenId(), data.getCodeLength(), data.getCodeWait());
                    }
                });
            } else {
                final RequestError error = DefaultDataManagerImpl.toRequestError(result);
                callback.handle(new Call<AccountActionListener>() {
                    @Override
                    public void call(AccountActionListener callee) {
                        callee.onAccountActionError(error);
                    }
                });
            }
        }
    }
}
