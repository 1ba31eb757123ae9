package ru.pelraro.logic.content.impl;

import android.app.Application;
import android.net.Uri;
import android.preference.PreferenceManager;
import androidx.annotation.UiThread;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.ClearUserProfileDataCommand;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.DeleteProfileCommand;
import ru.pelraro.data.cmd.database.LoadAliasesFromDbCmd;
import ru.pelraro.data.cmd.database.RemoveAccountDataFromCacheCommand;
import ru.pelraro.data.cmd.database.pushfilters.LoadFiltersDbCommand;
import ru.pelraro.data.cmd.fs.DeleteFilesCommand;
import ru.pelraro.data.cmd.image.LoadImageCommand;
import ru.pelraro.data.cmd.server.AttachesDownloadCmd;
import ru.pelraro.data.cmd.server.ChangePhoneCommand;
import ru.pelraro.data.cmd.server.ChangePhoneConfirmCommand;
import ru.pelraro.data.cmd.server.CheckPhoneConfirmCommand;
import ru.pelraro.data.cmd.server.DeleteAccountConfirmCommand;
import ru.pelraro.data.cmd.server.MailCategoryFeedbackCommand;
import ru.pelraro.data.cmd.server.SaveAttachmentsToCloudCommand;
import ru.pelraro.data.cmd.server.SimpleDependentStatusCmd;
import ru.pelraro.data.cmd.server.TokensSendCommand;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.error_resolver.interceptor.CommandFutureResult;
import ru.pelraro.filemanager.thumbsource.ThumbnailSource;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.cmd.MarkBannersInvisibleCmd;
import ru.pelraro.logic.cmd.RefreshMoneyAttachesCmd;
import ru.pelraro.logic.cmd.SaveWebViewImageCmd;
import ru.pelraro.logic.cmd.SyncLocalChangesCommand;
import ru.pelraro.logic.cmd.UndoController;
import ru.pelraro.logic.cmd.UpdateFilterCmd;
import ru.pelraro.logic.cmd.sendmessage.SelectOutdatedSendingMessagesForNotification;
import ru.pelraro.logic.cmd.sendmessage.SelectSendMessagePersistParamsById;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AuthAccess;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.DataManagerAccess;
import ru.pelraro.logic.content.FolderAccess;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.PermissionAccess;
import ru.pelraro.logic.content.RequestError;
import ru.pelraro.logic.content.ThreadManager;
import ru.pelraro.logic.content.sync.ChangeMetaThreadParams;
import ru.pelraro.logic.content.sync.SyncActionType;
import ru.pelraro.logic.helpers.HelpersRepository;
import ru.pelraro.logic.mytarget.AppwallAdWrapper;
import ru.pelraro.logic.mytarget.LoadMyTargetAdsCommand;
import ru.pelraro.logic.mytarget.MyTargetAdsManager;
import ru.pelraro.logic.personaldata.PersonalDataProcessingManager;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.sync.SyncCommandBuilder;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.pin.AccountManagerPinStorage;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.serverapi.DependentStatusCmd;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.LoadThumbnailsCommand;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

// Runs the app's data operations as commands on the mailbox contexts.
@LogConfig(logLevel = Level.D, logTag = "DefaultDataManagerImpl")
public class DefaultDataManagerImpl extends CommonDataManager {

	static final Log LOG = Log.getLog(DefaultDataManagerImpl.class);

	/**
	 * Completion listener for authorised commands that skips the user listener when the command
	 * was cancelled. A cancelled request therefore reports nothing at all, neither success nor
	 * error.
	 */
	public static class OnAuthCommandCompletedWithListener extends OnAuthCommandCompletedWithListenerUnchecked {

		public OnAuthCommandCompletedWithListener(AccessCallBackHolder callBackHolder, MailboxProfile profile, DataManager dataManager,
												  OnCommandCompleted listener) {
			super(callBackHolder, profile, dataManager, listener);
		}

		@Override
		protected boolean shouldNotifyListener(Command command) {
			// Returns false for cancelled commands so their listener is never notified.
			return !command.isCancelled();
		}
	}

	private final UndoController undoController = new UndoController();
	private final ThreadManager threadManager = new ThreadManagerImpl(this);
	private final PersonalDataProcessingManager personalDataProcessingManager;
	private final AccountManagerPinStorage pinStorage;
	private final FoldersRepository foldersRepository;

	@Override
	public void loadMyTargetAds(final List<AppwallAdWrapper> appwallAds, final DataManager.Callback<MyTargetAdsManager.LoadAdsListener> callback) {
		LoadMyTargetAdsCommand command = new LoadMyTargetAdsCommand(getApplicationContext(), appwallAds);
		executeCommandWithCallback(command, new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				Object result = command.getResult();
				// A null result is passed on as a null list instead of being treated as an error.
				// The cast is unchecked.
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

	@Override
	public void markBannerInvisible(AdvertisingBanner advertisingBanner, final Callback<OnCompleteListener> callback) {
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

	@Override
	public void changeMetaThread(long newMetaThreadId, String mailId, boolean withFilter) {
		// Queues the meta-thread change as a sync action for the current context. Nothing is
		// reported back to the caller.
		executeCommand2(SyncActionType.CHANGE_MAIL_META_THREAD.getAddActionsFactory().create(getApplicationContext(), getCurrentContext(), new ChangeMetaThreadParams(newMetaThreadId, mailId, withFilter)));
	}

	@Override
	public void setAccountEnabled(String account, boolean enabled, HelpersRepository.UpdateOperationListener listener) {
		updateThreadHelperEnabled(account, enabled, listener, false, true);
	}

	@Override
	public void requestChangePhone(final AccessCallBackHolder callBackHolder, final String login, final String regTokenId, final String newPhoneNumber, final Callback<AccountActionListener> callback) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
		// Resolves the context for this login rather than the current one. It may throw if the
		// manager is not ready or the account is not accessible.
		final MailboxContext mailboxContext = getContextForAccount(login);
		final RequestCommandListener resultsListener = new RequestCommandListener(callback);
		TokensSendCommand command = new TokensSendCommand(getApplicationContext(), new TokensSendCommand.Params(mailboxContext, this, regTokenId, TokensSendCommand.Target.CHANGE_PHONE, newPhoneNumber));
		// Wraps the token request so it runs authorised as the account that owns login. A failed
		// auth goes through the callback holder, and the result goes through
		// RequestCommandListener.
		executeCommandWithCallback(AuthorizedCommandImpl.createAuthorizedCommand(getApplicationContext(), MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getAccountType(mailboxContext), command),
				new OnAuthCommandCompletedWithListener(callBackHolder, mailboxContext.getProfile(), this, resultsListener));
	}

	@Override
	public void loadFilters(final Callback<LoadFiltersListener> callback) {
		final Command<?, ?> command = new LoadFiltersDbCommand(getApplicationContext());

		executeCommandWithCallback(command, new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				// The result is cast to CommonResponse only after statusOK accepts it. Any other
				// status goes to onError instead.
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
		// Wraps the single file in a one-element list for the bulk delete command.
		executeCommand2(new DeleteFilesCommand(Collections.singletonList(file)));
	}

	@Override
	public void changePhone(final AccessCallBackHolder callBackHolder, final String login, final String regTokenCheck, final String newPhone, final Callback<AccountActionListener> callback) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
		final MailboxContext mailboxContext = getContextForAccount(login);
		final RequestCommandListener resultsListener = new RequestCommandListener(callback);
		ChangePhoneCommand command = new ChangePhoneCommand(getApplicationContext(), new ChangePhoneCommand.Params(mailboxContext, this, regTokenCheck, newPhone));
		// Sent as an authorised command for the given login, so auth handling and cancellation
		// filtering match the other phone-change steps.
		executeCommandWithCallback(AuthorizedCommandImpl.createAuthorizedCommand(getApplicationContext(), MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getAccountType(mailboxContext), command),
				new OnAuthCommandCompletedWithListener(callBackHolder, mailboxContext.getProfile(), this, resultsListener));
	}

	@Override
	public void markLoggedIn() {
		// apply() updates the in-memory preferences at once and writes to disk in the background.
		// A crash right after this call can lose the flag.
		PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
				.edit()
				.putBoolean("was_login", true)
				.apply();
	}

	@Override
	public void loadThumbnails(int count, ThumbnailSource source, final Callback<LoadThumbnailsListener> callback) {
		final Command<?, ?> command = new LoadThumbnailsCommand(count, source);
		executeCommandWithCallback(command, new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				// Raw ArrayList from the command, handed to the listener as it is.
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

	@Override
	public CommandFutureResult<MailCategoryFeedbackCommand.Result> sendCategoryFeedback(MailCategoryFeedbackCommand.Params params) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
		// Checks that the user is authorised and initialised, then runs directly on the request
		// arbiter instead of through the callback path. The caller gets both the future and the
		// command so it can read the typed result.
		getMailboxAccessChecker().checkAuthorized().checkInitialized();
		final Command command = new MailCategoryFeedbackCommand(getApplicationContext(), params, null);
		final ObservableFuture future = command.execute(requestArbiter);
		return new CommandFutureResult<MailCategoryFeedbackCommand.Result>(future, command);
	}

	@Override
	public void updateFilter(final String login, final AccessCallBackHolder callBackHolder, final FilterParameters parameter, final String filterId, final Callback<UpdateFilterListener> callback) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException, FolderAccess.FolderAccessException {
		final MailboxContext mailboxContext = getContextForAccount(login);
		OnCommandCompleted resultsListener = new ManagerCallbackOnComplete(this, callback);
		// Runs synchronously before the filter update is queued. If it throws, the update command
		// is never started.
		moveFolderToTrash(callBackHolder, parameter);
		executeCommandWithCallback(new UpdateFilterCmd(getApplicationContext(), mailboxContext, parameter, filterId), new OnAuthCommandCompletedWithListener(callBackHolder, mailboxContext.getProfile(), this, resultsListener));
	}

	@Override
	public CommandFutureResult<?> syncLocalChanges() {
		SyncLocalChangesCommand command = SyncCommandBuilder.from(getApplicationContext()).createSyncLocalChangesCommand(getCurrentContext());
		// Syncs local changes for the current context only, wrapped so that its status is resolved
		// together with that context.
		return executeCommand(new SimpleDependentStatusCmd<>(getApplicationContext(), getCurrentContext(), command));
	}

	@Override
	public void refreshMoneyAttaches(String messageId, String from) {
		executeCommand2(new RefreshMoneyAttachesCmd(getApplicationContext(), getCurrentContext(), messageId, from));
	}

	@Override
	public Cancelable downloadAttaches(Collection<AttachInformation> attaches, String from, String msgId, Uri destination, ProgressListener<AttachesDownloadCmd.ProgressHolder> handler, Callback<LoadAttachListener> callback) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException, PermissionAccess.PermissionException {
		// Checks authorisation, initialisation and WRITE_EXTERNAL_STORAGE before anything is
		// queued. Any failure throws instead of reaching the callback. The returned Cancelable
		// lets the caller stop the download.
		getMailboxAccessChecker().checkAuthorized().checkInitialized().checkPermission(Permission.WRITE_EXTERNAL_STORAGE);
		final AttachLoadListener loadListener = new AttachLoadListener(callback);
		return executeCommandWithCallback(new AttachesDownloadCmd(getApplicationContext(), getCurrentContext(), attaches, from, msgId, destination, handler), loadListener);
	}

	@Override
	public void getSendMessagePersistParams(final long localId, final Callback<GetSendMessagePersistParamListener> callback) {
		OnCommandCompleted listener = new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				final SendMessagePersistParamsImpl persistParams = (SendMessagePersistParamsImpl) ((SelectSendMessagePersistParamsById) command)
						.getResult().getExtra();
				// A null extra means no stored parameters exist for this local id, and it is
				// reported as an error.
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

	@Override
	public void confirmNewPhone(final AccessCallBackHolder callBackHolder, final String login, final String id, final String code, final Callback<ConfirmNewPhoneListener> callback) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
		final MailboxContext mailboxContext = getContextForAccount(login);
		final ConfirmNewPhoneCommandListener resultsListener = new ConfirmNewPhoneCommandListener(callback);
		ChangePhoneConfirmCommand command = new ChangePhoneConfirmCommand(getApplicationContext(), new DeleteAccountConfirmCommand.Params(mailboxContext, this, id, code));
		// Uses the same authorised wrapping as the other phone steps. The outcome is delivered
		// through ConfirmNewPhoneCommandListener.
		executeCommandWithCallback(AuthorizedCommandImpl.createAuthorizedCommand(getApplicationContext(), MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getAccountType(mailboxContext), command),
				new OnAuthCommandCompletedWithListener(callBackHolder, mailboxContext.getProfile(), this, resultsListener));
	}

	@Override
	public void loadAliases(final Callback<LoadAliasesListener> callback) {
		final Command<?, ?> command = new LoadAliasesFromDbCmd(getApplicationContext());

		executeCommandWithCallback(command, new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				final Object result = command.getResult();
				// When the status is not OK the callback is not invoked at all, so listeners must
				// not wait for a reply on failure.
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

	@Override
	public ObservableFuture<List<SendMessagePersistParamsImpl>> getOutdatedSendingMessages() {
		// Converts the database response into the list of send parameters for outdated sending
		// messages.
		return executeCommand2(new SelectOutdatedSendingMessagesForNotification(getApplicationContext()))
				.map(new DbResultMapper<>());
	}

	@Override
	public boolean isFeatureAvailable(MailboxProfile profile) {
		// An invalid profile yields false without looking up the feature flag.
		if (profile.isValid(Authenticator.getAccountManager(getApplicationContext()))) {
			return isFeatureEnabledFor(profile.getLogin(), MailFeature.httpQuinaryFeature);
		}
		return false;
	}

	@Override
	public void saveWebViewImage(String url, String login, Uri destination, String name, Callback<SaveWebViewImageListener> callback) {
		LoadImageCommand.Params params = new LoadImageCommand.Params.Builder(url)
				.setLogin(login).build(getApplicationContext());
		// Bundles the image load parameters for url and login with the target location and file
		// name.
		SaveWebViewImageCmd.Params saveParams = new SaveWebViewImageCmd.Params(params, destination, name);
		executeCommandWithCallback(new SaveWebViewImageCmd(getApplicationContext(), saveParams), new SaveWebViewImageCommandListener(callback));
	}

	@Override
	public AccountManagerPinStorage getPinStorage() {
		return pinStorage;
	}

	/**
	 * Logs out every given profile in two phases. Image loading and the request arbiter are
	 * stopped first, so no queued request runs against data that is about to be wiped. The cleanup
	 * runs once the arbiter reports it is ready and has chosen an executor.
	 */
	public void logIn(final List<MailboxProfile> profiles) {
		LOG.d("Starting async part of login");
		stopImageLoader();
		stopRequestArbiter(new DataManager.RequestArbiterStateListener() {

			// Shared by both callbacks. onArbiterReady fills it and onArbiterSelected executes it,
			// so an executor selection that arrives before the ready callback would run an empty
			// group.
			private final CommandGroup commandGroup = new CommandGroup();

			@UiThread
			@Override
			public void onArbiterReady() {
				// For each profile the commands are queued in this order: clear user data, delete
				// the stored profile, re-initialise it, drop its cached objects, and clear its
				// image cache if it has a loader. An empty list queues nothing, but account data
				// is still cleared below.
				for (MailboxProfile profile : profiles) {
					cleanUpProfile(profile);
					Application context = getApplicationContext();
					commandGroup.addCommand(new ClearUserProfileDataCommand(context, profile.getLogin()));
					commandGroup.addCommand(new DeleteProfileCommand(context, profile));
					commandGroup.addCommand(createProfileInitCommand(profile));
					commandGroup.addCommand(new RemoveAccountDataFromCacheCommand(getDoubledObjectCache(), profile.getLogin()));
					ImageLoader imageLoader = Locator.from(context)
							.locate(ImageLoaderRepository.class)
							.getImageLoader(profile.getLogin());
					if (imageLoader != null) {
						commandGroup.addCommand(imageLoader.createClearCommand(context));
					}
				}
				// These run on the UI thread straight after queuing, before any queued command
				// executes. The current profile is reset to null.
				clearAccountData();
				updateProfile(null);
			}

			@Override
			public void onArbiterSelected(ExecutorSelector executorSelector) {
				// Stays null until the logout command has started. The timeout handler then knows
				// whether there is anything to cancel.
				ObservableFuture logoutFuture = null;
				try {
					// Blocks this callback until the whole cleanup group finishes. If the group
					// fails, the logout command is never created.
					commandGroup.execute(executorSelector)
							.observe(Schedulers.mainThread(), new CompleteObserver<Object>() {
								@Override
								public void onComplete() {
									LOG.d("Async part of login is complete");
								}
							}).getOrThrow();
					final Command<?, ?> logoutCommand = createLogoutCommand();
					logoutFuture = logoutCommand.execute(executorSelector);
					// Waits at most one minute for logout. On timeout the future is cancelled. Any
					// other exception is only logged, so the caller is never told that the cleanup
					// failed.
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

	@Override
	public void saveAttachesToCloud(AccessCallBackHolder callBackHolder, final Callback<SaveAttachToCloudListener> callback, Collection<Attach> attaches, String folderName) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
		getMailboxAccessChecker().checkAuthorized().checkInitialized();
		final MailboxContext mailboxContext = getCurrentContext();
		// The save command is placed inside a dependent status group created for the current
		// account's login and type. Its status is what the completion listener checks.
		final CommandGroup commandGroup = new DependentStatusCmd(getApplicationContext(), SaveAttachmentsToCloudCommand.class, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getAccountType(mailboxContext));
		SaveAttachmentsToCloudCommand.Params params = new SaveAttachmentsToCloudCommand.Params(mailboxContext, this, attaches, folderName);
		commandGroup.addCommand(new SaveAttachmentsToCloudCommand(getApplicationContext(), params));
		executeCommandWithCallback(commandGroup, new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				final Object status = command.getResult();
				// There are three outcomes. OK reports saved and total counts. A full cloud ends
				// with onAttachSaveFinished instead of onError. Every other status is a plain
				// error.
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

	@Override
	public void checkPhoneConfirm(final AccessCallBackHolder callBackHolder, final String login, final String id, final String code, final Callback<CheckPhoneConfirmListener> callback) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
		final MailboxContext mailboxContext = getContextForAccount(login);
		final OnCommandCompleted onCommandCompleted = new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				final CommandStatus result = (CommandStatus) command.getResult();
				// Only an OK status carries a CheckPhoneConfirmCommand.Result. Every other status
				// is converted to a RequestError for the listener.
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
}
