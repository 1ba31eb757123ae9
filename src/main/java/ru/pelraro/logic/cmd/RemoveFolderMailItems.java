/*
 * Empties one mail folder on the server and then locally. The outer command first queues
 * MoveLocalDirtyMailItems for the folder, then a smart sync of the current container whose
 * check-new step is replaced by SyncWithCleanCmd. That step queues the transport's clear-folder
 * request before its normal container load. Only when that request finishes with an OK status does
 * it queue CleanLocalFolder for the same folder id. SyncCleanParams carries the folder to clear
 * alongside the usual load parameters, so the check-new step can read it back from its load
 * params.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.CleanLocalFolder;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.DependentStatusCmd;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.util.ReferenceTableStateKeeper;
import ru.pelraro.util.log.LogConfig;

public class RemoveFolderMailItems extends DependentStatusCmd {
	public RemoveFolderMailItems(Context context, MailboxContext mailboxContext, long folderId) {
		// The superclass is given SyncSmartWithCleanCommand's class, the type of the sync command
		// queued below.
		super(context, SyncSmartWithCleanCommand.class, MailboxContextUtil.getLogin(mailboxContext),
				MailboxContextUtil.toFolderState(mailboxContext));
		// Loads the current container of mailboxContext from offset 0 with count 60. The folder to
		// clear is the separate folderId argument, which can differ from that container.
		SyncCleanParams params = new SyncCleanParams(mailboxContext, CommonDataManager.getInstance(context), mailboxContext.getFolderId(), 0, 60, folderId);

		addCommand(new MoveLocalDirtyMailItems(context, mailboxContext, folderId));
		// Queued after the dirty-items move command.
		addCommand(new SyncSmartWithCleanCommand(context, params, RequestInitiator.STANDARD, false));
	}


	@Nullable
	@Override
	@CheckForNull
	protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException {
		return super.onExecuteCommand(command, executorSelector);
	}

	@LogConfig(logTag = "SyncMessagesWithCleanCommand", logCategory = "SYNC")
	private static class SyncSmartWithCleanCommand extends SyncSmartCommand {

		public SyncSmartWithCleanCommand(Context context, LoadMailsParams<Long> params, RequestInitiator initiator, boolean isInSearchContext) {
			super(context, params, initiator, isInSearchContext);
		}

		/**
		 * The copy is a plain SyncSmartCommand built from the same params, initiator and search
		 * flag, so it uses the base check-new step rather than SyncWithCleanCmd.
		 */
		@Override
		public SyncMailItemsCommand copy() {
			LoadMailsParams<Long> params = (LoadMailsParams<Long>) getParams();
			return new SyncSmartCommand(getContext(), params, getRequestInitiator(), isInSearchContext());
		}

		@Override
		protected CheckNewSmart createCheckNewCmd(Context context, LoadMailsParams<Long> params, RequestInitiator initiator) {
			// The cast holds because the only construction site passes SyncCleanParams; any other
			// params would throw ClassCastException.
			return new SyncWithCleanCmd(context, (SyncCleanParams) params, initiator);
		}
	}

	private static class SyncWithCleanCmd extends CheckNewSmart {
		/**
		 * The clear-folder request created in startContainerLoad; it stays null until then.
		 */
		private Command syncCommand;

		public SyncWithCleanCmd(Context context, SyncCleanParams params, RequestInitiator initiator) {
			super(context, params, initiator);
		}

		@Override
		@Nullable
		@CheckForNull
		protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException {
			T result = super.onExecuteCommand(command, executorSelector);
			// Once the folder is cleared on the server, clear its local copy too
			if (command.equals(syncCommand) && NetworkCommand.statusOK(result)) {
				// Only the clear request's own OK result triggers the local clean; results of
				// other commands in this step pass through unchanged.
				SyncCleanParams params = (SyncCleanParams) getLoadParams();
				AccountAndIDParams<Long> idParams = new AccountAndIDParams<>(params.getFolderId(), params.getMailboxContext().getProfile().getLogin());
				final ReferenceRepoFactory referenceRepoFactory = ReferenceTableStateKeeper.getInstance(getContext()).getReferenceRepoFactory();
				addCommand(new CleanLocalFolder(getContext(), idParams, referenceRepoFactory));
			}
			return result;
		}

		@Override
		protected void startContainerLoad() {
			SyncCleanParams params = (SyncCleanParams) getLoadParams();
			// Created here rather than in the constructor, and added before
			// super.startContainerLoad so it is queued ahead of whatever the base load queues.
			syncCommand = params.getMailboxContext().getTransport().clearFolder(getContext(), params.getMailboxContext(), params.getFolderId());
			addCommand(syncCommand);
			super.startContainerLoad();
		}
	}

	private static class SyncCleanParams extends LoadMailsParams<Long> {

		private final long mFolderId;

		public SyncCleanParams(MailboxContext mailboxContext, DataManager dataManager, Long containerId, int offset, int count, long folderId) {
			super(mailboxContext, dataManager, containerId, offset, count);
			mFolderId = folderId;
		}

		public long getFolderId() {
			return mFolderId;
		}

		/**
		 * Equality adds the folder id to the base comparison, so params that load the same
		 * container but clear different folders are unequal.
		 */
		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (o == null || getClass() != o.getClass()) {
				return false;
			}
			if (!super.equals(o)) {
				return false;
			}

			SyncCleanParams that = (SyncCleanParams) o;

			return mFolderId == that.mFolderId;

		}

		@Override
		public int hashCode() {
			int result = super.hashCode();
			// Folds the 64-bit id into an int by XORing its high and low halves. For folderId 5
			// the high half is 0, so 5 is added to 31 times the base hash.
			result = 31 * result + (int) (mFolderId ^ (mFolderId >>> 32));
			return result;
		}
	}
}
