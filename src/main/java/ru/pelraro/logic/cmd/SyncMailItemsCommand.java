/*
 * Runs one mailbox sync as a server command. A subclass supplies the check-new command, which the
 * constructor wraps in the nested SyncCmd. onExecute runs SyncCmd at a priority chosen from the
 * request initiator and blocks for its result. SyncCmd first counts offline changes; while some
 * remain, it sends them through the transport's mailbox commands and counts again, for up to five
 * rounds, and then runs check-new and the meta-thread folder load. Changed folder and thread ids
 * gathered along the way become extra commands once meta-thread folders arrive, and an account
 * status query may then push settings; the check-new result holder is what the outer command
 * returns.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutionException;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

import ru.pelraro.arbiter.SyncCacheController;
import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cache.Copyable;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.MergeEvent;
import ru.pelraro.data.cmd.database.SelectAccountWithSyncedStatus;
import ru.pelraro.data.cmd.database.SelectChangedMessagesCommand;
import ru.pelraro.data.cmd.database.SelectChangedThreadsRepresentationsCommand;
import ru.pelraro.data.cmd.database.SelectOfflineChangesCount;
import ru.pelraro.data.cmd.database.SyncObserver;
import ru.pelraro.data.cmd.database.metathreads.LoadMetaThreadFolders;
import ru.pelraro.data.cmd.imap.ImapMarkMailsCommandGroup;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.SendPushSettingsNotCommittedCmd;
import ru.pelraro.data.cmd.server.UpdateLocalPushSettingsCmd;
import ru.pelraro.data.cmd.server.pusher.SendPushSettingsCmd;
import ru.pelraro.data.entities.Identifier;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.cmd.sync.SyncPendingActionsCommandGroup;
import ru.pelraro.logic.cmd.sync.threads.SyncMarkedThreadsCmd;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Priority;
import ru.pelraro.mailbox.cmd.ReusePolicy;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.serverapi.BaseDependentStatusCmd;
import ru.pelraro.serverapi.DependentStatusCmd;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandBaseParams;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * T is the synced item type with String identifiers, ID is the container id type in
 * LoadMailsParams, and P is a second type carried by the check-new result holder; subclasses
 * implement copy from Copyable.
 */
@LogConfig(logTag = "SyncMailItemsCommand", logCategory = "SYNC")
public abstract class SyncMailItemsCommand<T extends Identifier<String>,
		ID, P>
        extends ServerCommandBase<LoadMailsParams<ID>, EmptyResult> implements Copyable<SyncMailItemsCommand> {

    private final RequestInitiator requestInitiator;
    private final Log log;
    /**
     * Written in onExecute and read in onCancelled, both under the lock on this, so a cancel that
     * arrives before or after the future exists still reaches it.
     */
    private ObservableFuture syncFuture;
    private final Priority priority;
	private final SyncObserver<T> syncObserver;
	/**
	 * Must be non-null by the time onExecute runs, which calls it without a check; the default
	 * createSyncCmd always returns a new instance.
	 */
	@Nullable
	private final SyncCmd<T, P> syncCmd;
    /**
     * Only stored and exposed through isInSearchContext; the constructors without this argument
     * pass false.
     */
    private final boolean inSearchContext;

    public SyncMailItemsCommand(Context context, LoadMailsParams<ID> params,
                                final RequestInitiator requestInitiator) {
        this(context, params, requestInitiator, false);
    }

	public SyncMailItemsCommand(Context context, LoadMailsParams<ID> params,
								RequestInitiator requestInitiator, @Nullable SyncObserver<T> syncObserver) {
		this(context, params, requestInitiator, syncObserver, false);
	}

    public SyncMailItemsCommand(Context context, LoadMailsParams<ID> params,
                                final RequestInitiator requestInitiator, boolean inSearchContext) {
        this(context, params, requestInitiator, null, inSearchContext);
    }

	/**
	 * createCheckNewCmd and createSyncCmd run while the object is still being built, so overrides
	 * run before subclass field initializers and must rely only on their arguments; setResult
	 * marks the command NOT_EXECUTED until onExecute returns.
	 */
	public SyncMailItemsCommand(Context context, LoadMailsParams<ID> params, final RequestInitiator requestInitiator,
								@Nullable SyncObserver<T> syncObserver, boolean inSearchContext) {
		super(context, params);
		this.inSearchContext = inSearchContext;
		this.requestInitiator = requestInitiator;
		// Offset and limit are formatted with %d, so LoadMailsParams must return integral values
		// here or String.format throws.
		String requestMessage = String.format("%s started. Request type: %s, range %d:%d, containerId: %s, account: %s",
				getClass().getSimpleName(), requestInitiator, params.getOffset(), params.getLimit(),
				params.getContainerId(), params.getMailboxContext().getProfile());
		log = Log.getLog(this);
		log.i(requestMessage);
		CheckNewBase<T, ID, P> checkNewCmd = createCheckNewCmd(context, params, requestInitiator);
		this.syncObserver = syncObserver;
		syncCmd = createSyncCmd(context, params, checkNewCmd, syncObserver);
		// Throws IllegalArgumentException for an initiator outside the three handled ordinals, so
		// such a command cannot be constructed.
		priority = priorityFor(requestInitiator);
		setResult(new CommandStatus.NOT_EXECUTED());
	}

	protected abstract CheckNewBase<T, ID, P> createCheckNewCmd(Context context, LoadMailsParams<ID> params, RequestInitiator requestInitiator);

	/**
	 * The default passes only the mailbox context from params to SyncCmd, not params itself.
	 */
	protected SyncCmd<T, P> createSyncCmd(Context context,
	                                         LoadMailsParams<ID> params,
	                                         CheckNewBase<T, ID, P> checkNewCmd, SyncObserver<T> syncObserver) {
		return new SyncCmd<>(context, params.getMailboxContext(), checkNewCmd, syncObserver);
	}

	/**
	 * A command group that picks its next children from each finished child in onExecuteCommand,
	 * so its sequence grows while it runs instead of being fixed up front.
	 */
	@LogConfig(logCategory = "SYNC", logTag = "SyncCmd")
    static class SyncCmd<T extends Identifier<String>, P> extends DependentStatusCmd {

        /**
         * Command classes handed to the DependentStatusCmd constructor together with the login and
         * folder state.
         */
        private static final Class<?>[] dependenceClasses = {
                SyncPendingActionsCommandGroup.class,
                SyncMovedThreadsCmd.class,
				SyncMarkedThreadsCmd.class,
                MarkMailsCmd.class,
                MarkSpamRequest.class,
                MarkNoSpamRequest.class,
                SyncUnsubscribeMessageRequest.class,
                SyncFoldersWithMoveFlagCommand.class,
                ImapMarkMailsCommandGroup.class,
                CheckNewBase.class
        };
		/**
		 * Created once and overwritten in place by onCheckNewFinished; the outer onExecute reads
		 * it directly as the sync result.
		 */
		private final CheckNewBase.ResultCheckNewHolder<T, P> checkNewResult =
				new CheckNewBase.ResultCheckNewHolder<>();
		private final CheckNewBase<T, ?, ?> checkNewCmd;
		private final Log log;
		/**
		 * Counts rounds of sending local changes; handleOfflineChanges stops sending once it
		 * reaches 5.
		 */
		private int sendIteration = 0;

		/**
		 * TreeSets keep ids sorted and drop duplicates across rounds; ids collect here until a
		 * LoadMetaThreadFolders result turns them into commands and clears them.
		 */
		private final Set<Long> changedFolderIds = new TreeSet<>();
		private final Set<String> changedThreadIds = new TreeSet<>();
		/**
		 * Set once and never reset, so at most one account status query runs per SyncCmd.
		 */
		private boolean accountStatusRequested;
		/**
		 * Starts empty so the checks at the end of onExecuteCommand work before any local changes
		 * are sent; replaced on each send round.
		 */
		private List<Command<?, ?>> pendingCommands = Collections.emptyList();
		private final MailboxContext mailboxContext;
		/**
		 * True from loadMetaThreads until the LoadMetaThreadFolders result is handled; it blocks a
		 * second load and holds back the account status query.
		 */
		private boolean metaThreadsRequested;
		private final SyncObserver<T> syncObserver;

		protected SyncCmd(Context context, MailboxContext mailboxContext,
						  CheckNewBase<T, ?, ?> checkNewCmd, SyncObserver<T> syncObserver) {
			super(context, dependenceClasses, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext));
			this.mailboxContext = mailboxContext;
			log = Log.getLog(this);
			this.checkNewCmd = checkNewCmd;
			this.syncObserver = syncObserver;
			ServerCommandBaseParams params = new ServerCommandBaseParams(createAccountInfo(), getFolderState());
			// The first child counts offline changes; its result in onExecuteCommand starts either
			// the send loop or check-new.
			addCommand(new SelectOfflineChangesCount(getContext(), params));
		}

		@Override
		public BaseDependentStatusCmd.DependenceRule createDependenceRule() {
			// The rule body is empty, so statuses of dependent commands trigger no extra action
			// here.
			return new BaseDependentStatusCmd.DependenceRule() {
				@Override
				public void applyRule(CommandStatus<?> status, AuthorizedCommandImpl cmd) {
				}
			};
		}

		/**
		 * Asks the check-new command to build commands for the collected folder and thread ids,
		 * passing the sets themselves.
		 */
		private void addChangedItemsCommands() {
			for (Command<?, ?> command : checkNewCmd.createChangedCommands(changedFolderIds, changedThreadIds)) {
				addCommand(command);
			}
		}

		protected void addChangedFolder(Long changedFolderId) {
			this.changedFolderIds.add(changedFolderId);
		}

		private void clearChangedIds() {
			changedThreadIds.clear();
			changedFolderIds.clear();
		}

		protected void addChangedFolders(List<Long> changedFolderIds) {
			this.changedFolderIds.addAll(changedFolderIds);
		}

		protected void addChangedThreads(List<String> threadIds) {
			this.changedThreadIds.addAll(threadIds);
		}

		/**
		 * The flag makes repeated calls add a single LoadMetaThreadFolders until its result
		 * arrives; the command receives the changed folder set returned by getChangedFolderIds.
		 */
		protected void loadMetaThreads() {
			if (!metaThreadsRequested) {
				metaThreadsRequested = true;
				addCommand(new LoadMetaThreadFolders(getContext(), getChangedFolderIds(), getLogin()));
			}
		}

		protected Collection<Long> getChangedFolderIds() {
			return changedFolderIds;
		}

		/**
		 * Every finished check-new result is copied into checkNewResult. The observer gets
		 * onSyncStarted, each merge event in log order, and onSyncFinished only when cmd is this
		 * group's own check-new command and an observer was given.
		 */
		protected void onCheckNewFinished(CheckNewBase<?, ?, ?> cmd, CheckNewBase.ResultCheckNewHolder<T, P> resultHolder) {
			checkNewResult.copyFrom(resultHolder);
			if (cmd == checkNewCmd && syncObserver != null) {
				syncObserver.onSyncStarted();
				for (MergeEvent<T> event : checkNewResult.getMergeLog()) {
					event.dispatch(syncObserver);
				}
				syncObserver.onSyncFinished();
			}
		}

		@CheckForNull
		@Nullable
		@Override
		protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector executors) throws JSONException {
			// Runs the child first and then reacts to its type; children not matched below only go
			// through the pending-command checks at the end.
			R result = super.onExecuteCommand(command, executors);
			// An OK result feeds onCheckNewFinished, and a CommonResponse result is handled as an
			// offline-changes count. Either way, account status is requested, which
			// requestAccountStatus skips while meta-thread folders are still loading.
			if (command instanceof CheckNewBase) {
				if (NetworkCommand.statusOK(result)) {
					CheckNewBase.ResultCheckNewHolder<T, P> resultHolder =
							(CheckNewBase.ResultCheckNewHolder<T, P>) ((CommandStatus.OK) result).getData();
					onCheckNewFinished((CheckNewBase<?, ?, ?>) command, resultHolder);
				} else if (result instanceof AsyncDbHandler.CommonResponse) {
					handleOfflineChanges((AsyncDbHandler.CommonResponse<MailMessage, Integer>) result);
				}
				requestAccountStatus();
			} else if (command instanceof SelectOfflineChangesCount && result != null) {
				handleOfflineChanges((AsyncDbHandler.CommonResponse<MailMessage, Integer>) result);
			} else if (command instanceof SelectChangedThreadsRepresentationsCommand && result != null) {
				AsyncDbHandler.CommonResponse<MailThreadRepresentation, Integer> response =
						(AsyncDbHandler.CommonResponse<MailThreadRepresentation, Integer>) result;
				// Only a positive count adds ids; an empty response leaves the sets unchanged.
				if (response.getCount() > 0) {
					addChangedFolders(folderIdsOfThreads(response.getItems()));
					addChangedThreads(threadIdsOfRepresentations(response.getItems()));
				}
			} else if (command instanceof SelectChangedMessagesCommand && result != null) {
				AsyncDbHandler.CommonResponse<MailMessage, Integer> response =
						(AsyncDbHandler.CommonResponse<MailMessage, Integer>) result;
				// No count check here: for an empty item list the helpers return empty lists and
				// nothing is added.
				addChangedFolders(folderIdsOfMessages(response.getItems()));
				addChangedThreads(threadIdsOfMessages(response.getItems()));
			} else if (command instanceof SelectAccountWithSyncedStatus && result != null) {
				handlePushSettings((AsyncDbHandler.CommonResponse<MailboxProfile, String>) result);
			} else if (command instanceof LoadMetaThreadFolders && result != null) {
				AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> folderResponse = (AsyncDbHandler.CommonResponse<MailBoxFolder, Integer>) result;
				if (hasFolders(folderResponse)) {
					// folder id 0 marks meta thread folders as changed
					addChangedFolder(0L);
				}
				// Ids gathered during the send rounds are consumed here and then cleared, so a
				// later round starts from empty sets; resetting the flag lets requestAccountStatus
				// proceed.
				addChangedItemsCommands();
				clearChangedIds();
				metaThreadsRequested = false;
				requestAccountStatus();
			}

			// A pending mailbox command whose status statusOK rejects and is not NOT_EXECUTED
			// fails the whole sync: its status becomes this group's result and the remaining
			// children are removed. For example, with pending [A, B, C], an error from B stops the
			// sync, while C finishing normally re-adds SelectOfflineChangesCount to count again.
			if (pendingCommands.contains(command) && !NetworkCommand.statusOK(result) && !(result instanceof CommandStatus.NOT_EXECUTED)) {
				log.e("Sync command " + command.getClass().getSimpleName() + " failed to finish. Setting result " + result);
				setResult(result);
				removeAllCommands();
			} else if (!pendingCommands.isEmpty() && command == pendingCommands.get(pendingCommands.size() - 1)) {
				log.i("Sync finished successfully");
				ServerCommandBaseParams params = new ServerCommandBaseParams(createAccountInfo(), getFolderState());
				addCommand(new SelectOfflineChangesCount(getContext(), params));
			}
			return result;
		}

		/**
		 * Non-empty items from the synced-status query add a local push settings update followed
		 * by a push settings send; null or empty items add nothing.
		 */
		private void handlePushSettings(AsyncDbHandler.CommonResponse<MailboxProfile, String> response) {
			if (response.getItems() != null && !response.getItems().isEmpty()) {
				addCommand(new UpdateLocalPushSettingsCmd(getContext(), mailboxContext));
				addCommand(new SendPushSettingsCmd(getContext(), mailboxContext));
			}
		}

		private void handleOfflineChanges(AsyncDbHandler.CommonResponse<MailMessage, Integer> response) {
			// With sendIteration 0 through 4, a positive count queues the changed-id queries and
			// another send round; at 5, the sync moves on to check-new despite unsent changes, as
			// it does for a zero count. A negative count matches neither branch and adds no
			// command.
			if (response.getCount() == 0 || (response.getCount() > 0 && sendIteration >= 5)) {
				if (response.getCount() == 0) {
					log.i("No local changes");
				} else {
					log.e("Has local changes, but send limit exceeded");
				}
				addCommand(checkNewCmd);
				loadMetaThreads();
			} else if (response.getCount() > 0 && sendIteration < 5) {
				// These queries are added ahead of the send commands so that ids of locally
				// changed threads and messages are collected for the later change commands.
				addCommand(new SelectChangedThreadsRepresentationsCommand(getContext(), new SelectChangedThreadsRepresentationsCommand.Params(getLogin())));
				ServerCommandBaseParams params = new ServerCommandBaseParams(createAccountInfo(), getFolderState());
				addCommand(new SelectChangedMessagesCommand(getContext(), params));
				log.i("Sending local changes to server. Iteration #" + sendIteration);
				sendLocalChanges();
			}
		}

		private void requestAccountStatus() {
			if (!accountStatusRequested && !metaThreadsRequested) {
				accountStatusRequested = true;
				addCommand(new SelectAccountWithSyncedStatus(getContext(), Boolean.FALSE));
			}
		}

		private boolean hasFolders(AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> folderResponse) {
			return folderResponse.getItems() != null && !folderResponse.getItems().isEmpty();
		}


		/**
		 * Folder id -1 is skipped, and the TreeSet sorts and removes duplicates, so folders 5, -1,
		 * 5, 2 give [2, 5].
		 */
		private List<Long> folderIdsOfMessages(List<MailMessage> messages) {
			Set<Long> folderIds = new TreeSet<>();
			for (MailMessage message : messages) {
				if (message.getFolderId() != -1) {
					folderIds.add(message.getFolderId());
				}
			}
			return new ArrayList<>(folderIds);
		}

		/**
		 * Messages with a null thread id are skipped; the rest are sorted and deduplicated.
		 */
		private List<String> threadIdsOfMessages(List<MailMessage> messages) {
			Set<String> threadIds = new TreeSet<>();
			for (MailMessage message : messages) {
				if (message.getMailThreadId() != null) {
					threadIds.add(message.getMailThreadId());
				}
			}
			return new ArrayList<>(threadIds);
		}

		/**
		 * Unlike folderIdsOfMessages, nothing is filtered: each distinct folder id is kept once.
		 */
		private List<Long> folderIdsOfThreads(List<MailThreadRepresentation> representations) {
			Set<Long> folderIds = new TreeSet<>();
			for (MailThreadRepresentation threadRepr : representations) {
				folderIds.add(threadRepr.getFolderId());
			}
			return new ArrayList<>(folderIds);
		}

		private List<String> threadIdsOfRepresentations(List<MailThreadRepresentation> representations) {
			Set<String> threadIds = new TreeSet<>();
			for (MailThreadRepresentation threadRepr : representations) {
				threadIds.add(threadRepr.getMailThread().getId());
			}
			return new ArrayList<>(threadIds);
		}

		@NonNull
		private AccountInfo createAccountInfo() {
			return new AccountInfo(getLogin(), CommonDataManager.getInstance(getContext()));
		}

		private void sendLocalChanges() {
			// Takes a fresh list of mailbox commands from the transport each round, so
			// pendingCommands holds the current round for the failure and completion checks; the
			// not-committed push settings command follows, and the round counter is bumped.
			pendingCommands = new ArrayList<>(mailboxContext.getTransport().getMailboxCommands(getContext(), mailboxContext, isNotifyOnAuthFail()));
			for (Command<?, ?> c : pendingCommands) {
				addCommand(c);
			}
			addCommand(new SendPushSettingsNotCommittedCmd(getContext(), mailboxContext));
			sendIteration++;
		}

	}

    @NonNull
	@Override
	protected ReusePolicy getReusePolicy() {
		return new ReusePolicy.ByCommand(this, SyncCacheController.class);
	}

	/**
	 * True for any listed auth, access, redirect, cancel, incomplete, session, login, retry-limit
	 * or missing-message status, or when the command was cancelled; any other result, including
	 * OK, gives false.
	 */
	public static boolean isErrorResult(Command<?, ?> syncCommand) {
		final Object result = syncCommand.getResult();
		return result instanceof NetworkCommandStatus.NO_AUTH
				|| result instanceof NetworkCommandStatus.NO_AUTH_MULTIPLE
				|| result instanceof NetworkCommandStatus.FOLDER_ACCESS_DENIED
				|| result instanceof NetworkCommandStatus.REDIRECT
				|| result instanceof CommandStatus.CANCELLED
				|| result instanceof NetworkCommandStatus.AUTH_CANCELLED
				|| result instanceof CommandStatus.NOT_EXECUTED
				|| result instanceof CommandStatus.NOT_COMPLETED
				|| result instanceof NetworkCommandStatus.BAD_SESSION
				|| result instanceof NetworkCommandStatus.ERROR_INVALID_LOGIN
				|| result instanceof NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED
				|| result instanceof MailCommandStatus.NO_HEADER
				|| result instanceof MailCommandStatus.NO_BODY
				|| result instanceof MailCommandStatus.NO_MSG
				|| syncCommand.isCancelled();
	}

	@Override
	protected void onCancelled() {
		// Shares the lock with onExecute, so the future is cancelled either here or there right
		// after being stored.
		synchronized (this) {
			log.w("Sync cancelled");
			if (syncFuture != null) {
				syncFuture.cancel();
			}
			setResult(new CommandStatus.CANCELLED());
		}
	}

	@Override
	protected CommandStatus<?> onExecute(ExecutorSelector executorSelector) {
		try {
			// Starts SyncCmd at the priority chosen at construction; the future is stored before
			// blocking so onCancelled can reach it.
			ObservableFuture<Object>  future = syncCmd.execute(executorSelector, priority);
			synchronized (this) {
				syncFuture = future;
				if (isCancelled()) {
					future.cancel();
				}
			}
			Object result = future.getOrThrow();
			log.i("Sync cmd exited with result " + result);
			// Any OK status, NOT_MODIFIED included, is rebuilt around the check-new result holder
			// while keeping the NOT_MODIFIED type; other statuses, such as a failure recorded by
			// SyncCmd, pass through.
			if (result instanceof CommandStatus.OK) {
				if (result instanceof CommandStatus.NOT_MODIFIED) {
					return new CommandStatus.NOT_MODIFIED<>(syncCmd.checkNewResult);
				} else {
					return new CommandStatus.OK<>(syncCmd.checkNewResult);
				}
			}
			return (CommandStatus<?>) result;
		} catch (InterruptedException | ExecutionException e) {
			return new CommandStatus.ERROR<>(e);
		}
	}

	@NotNull
	@Override
	protected EmptyResult onPostExecuteRequest(NetworkCommand.Response responseBody) throws NetworkCommand.PostExecuteException {
		return new EmptyResult();
	}

	/**
	 * Maps by ordinal, so reordering RequestInitiator constants changes priorities; for example,
	 * the initiator declared second syncs at LOW.
	 */
	public Priority priorityFor(final RequestInitiator requestInitiator) {
		// cases follow the declaration order of RequestInitiator
		switch (requestInitiator.ordinal()) {
			case 0:
			case 2:
				return Priority.MEDIUM;
			case 1:
				return Priority.LOW;
			default:
				throw new IllegalArgumentException("Unexpected request initiator: " + requestInitiator);
		}
	}

	public RequestInitiator getRequestInitiator() {
		return requestInitiator;
	}

	public SyncObserver<T> getSyncObserver() {
		return syncObserver;
	}

    protected boolean isInSearchContext() {
        return inSearchContext;
    }

	@Override
	@NonNull
	protected CommandExecutor selectCodeExecutor(final ExecutorSelector executorSelector) {
		// Sync runs on the executor registered under the name SYNC.
		return executorSelector.getExecutor("SYNC");
	}
}
