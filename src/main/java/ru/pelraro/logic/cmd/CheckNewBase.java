/*
 * Abstract base for authorized "check new" commands that load items from the server and merge them
 * into the database in chunks. Subclasses build the load and merge commands. startLoadCommand and
 * startChunkCommand store the latest instances so the is* helpers can match results by reference.
 * Each subcommand result is checked: a null result or one carrying an exception sets an error and
 * drops the remaining commands, and a merged chunk's events are kept as mergeLog. On completion an
 * OK or NOT_MODIFIED result is rewrapped into a ResultCheckNewHolder with containers, total count
 * and merge log.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckForNull;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.MergeEvent;
import ru.pelraro.data.cmd.database.MergeResult;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.Identifier;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogBuilder;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "CheckNewBase", logLevel = Level.D)
public abstract class CheckNewBase<T extends Identifier<String>, ID, P> extends AuthorizedCommandImpl {

	private static final Log LOG = Log.getLog(CheckNewEmails.class);

    private final LoadMailsParams<ID> loadParams;

	private final List<T> chunks = new ArrayList<>();

	private List<P> containers;

	private Command<?, ?> loadCommand;

	private Command<?, ?> chunkCommand;

	private List<MergeEvent<T>> mergeLog = Collections.emptyList();

	private final RequestInitiator requestInitiator;

	public CheckNewBase(Context context, LoadMailsParams<ID> params, RequestInitiator requestInitiator) {
		// The background flag given to super is true only for RequestInitiator.BACKGROUND; login
		// and folder state come from the params' mailbox context.
		super(context, requestInitiator.equals(RequestInitiator.BACKGROUND), MailboxContextUtil.getLogin(params.getMailboxContext()), MailboxContextUtil.toFolderState(params.getMailboxContext()));
		this.requestInitiator = requestInitiator;
        this.loadParams = params;
	}

	/**
	 * Chunks accumulate across calls, and getChunks returns this same live list.
	 */
	void addChunk(List<T> chunk){
		chunks.addAll(chunk);
	}

	/**
	 * Empty by default; subclasses return follow-up commands for changed folders.
	 */
	protected List<Command> createChangedCommands(Collection<Long> changedFolders, Collection<String> changedThreads){
		return new ArrayList<>();
	}

	Command<?, ?> startChunkCommand(List<T> chunk, int offset) {
		// Only the most recently started chunk command is recognised by isChunkMerged.
		chunkCommand = createMergeCommand(chunk, offset);
		return chunkCommand;
	}

	Command<?, ?> startLoadCommand(LoadMailsParams<ID> params) {
		loadCommand = createLoadCommand(params, requestInitiator);
		return loadCommand;
	}

	protected LoadMailsParams<ID> getLoadParams(){
		return loadParams;
	}

	abstract long getTotalCount();

	public List<P> getContainers(){
		// Empty until setContainers has been called.
		return containers == null ? Collections.emptyList() : containers;
	}

	public List<T> getChunks() {
		return chunks;
	}

	abstract boolean hasMoreChunks(List<T> chunk, P container, int offset);

	<V> boolean checkLocalResult(V result) {
		// Runs on every subcommand result, so a null from any subcommand counts as
		// EMPTY_RESULT_ERROR. A CommonResponse carrying an exception becomes ERROR with that
		// exception, and returning true tells the caller to drop the remaining commands.
		if (result == null) {
			setResult(new MailCommandStatus.EMPTY_RESULT_ERROR());
			return true;
		}
		if (result instanceof AsyncDbHandler.CommonResponse) {
			AsyncDbHandler.CommonResponse response = (AsyncDbHandler.CommonResponse) result;
			if (response.hasException()) {
				setResult(new CommandStatus.ERROR<>(response.getException()));
				return true;
			}
		}
		return false;
	}

	<V> boolean isChunkMerged(Command<?, V> command, V result) {
		// Casts to CommonResponse, so the merge command must return one.
		return command == chunkCommand && result != null && !((AsyncDbHandler.CommonResponse) result).hasException();
	}

	<V> boolean isNotModified(Command<?, V> command, V result) {
		return command == loadCommand && result instanceof CommandStatus.NOT_MODIFIED;
	}

	<V> boolean isLoadFailed(Command<?, V> command, V result) {
		return command == loadCommand && !NetworkCommand.statusOK(result);
	}

	<V> boolean isLoadOk(Command<?, V> command, V result) {
		return command == loadCommand && NetworkCommand.statusOK(result);
	}

	abstract Command<?, ?> createMergeCommand(List<T> chunk, int offset);

	abstract Command<?, ?> createLoadCommand(LoadMailsParams<ID> params, RequestInitiator requestInitiator);

	void setContainers(final Collection<P> values) {
		// Copied into a new list, so later changes to the caller's collection are not seen here.
		containers = new ArrayList<>(values);
	}

	@Override
	protected void onDone() {
		super.onDone();
		// "finish" is logged unless the command was cancelled without an OK status.
		if (!isCancelled() || statusOK()) {
			LOG.d("finish");
		}
	}

	@CheckForNull
	@Nullable
	@Override
	protected <V> V onExecuteCommand(Command<?, V> command, ExecutorSelector executorSelector) throws JSONException {
		V result = super.onExecuteCommand(command, executorSelector);
		if (checkLocalResult(result)) {
			LOG.e("Local command failed: command=" + command + ", result=" + result);
			// Clears the queue so no later step runs; the failed result is still returned to the
			// caller.
			removeAllCommands();
		}
		if (isChunkMerged(command, result)) {
			MergeResult<T> extra = (MergeResult<T>) ((AsyncDbHandler.CommonResponse) result).getExtra();
			mergeLog = extra.getMergeEvents();
		}
		return result;
	}

	@Override
	protected void onExecutionComplete() {
		super.onExecutionComplete();
		// NOT_MODIFIED is checked first and keeps its status type, with only its payload replaced.
		// Any other non-OK status is left as it is.
		if(getResult() instanceof CommandStatus.NOT_MODIFIED) {
			setResult(new CommandStatus.NOT_MODIFIED<>(new ResultCheckNewHolder<>(getContainers(), getTotalCount(), mergeLog)));
		} else if(NetworkCommand.statusOK(getResult())) {
			setResult(new CommandStatus.OK<>(new ResultCheckNewHolder<>(getContainers(), getTotalCount(), mergeLog)));
		}
	}

	/**
	 * Containers are copied into the holder's own list, while the merge log is stored by
	 * reference.
	 */
	public static class ResultCheckNewHolder<T, P> {

		private final List<P> containers = new ArrayList<>();

		private long count;

		private List<MergeEvent<T>> mergeLog = Collections.emptyList();

		ResultCheckNewHolder(){
		}

		public ResultCheckNewHolder(Collection<P> values, long count, List<MergeEvent<T>> log) {
			mergeLog = log;
			addContainers(values);
			setCount(count);
		}

		private void addContainers(Collection<P> containerCollection) {
			containers.addAll(containerCollection);
		}

		private void setCount(long count) {
			this.count = count;
		}

		public List<P> getContainers() {
			return containers;
		}

		public long getCount() {
			return count;
		}

		public List<MergeEvent<T>> getMergeLog() {
			return mergeLog;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;
			ResultCheckNewHolder that = (ResultCheckNewHolder) o;
			return count == that.count
					&& (containers == null ? that.containers == null : containers.equals(that.containers))
					&& Objects.equals(mergeLog, that.mergeLog);
		}

		@Override
		public int hashCode() {
			int result = containers != null ? containers.hashCode() : 0;
			result = 31 * result + (mergeLog != null ? mergeLog.hashCode() : 0);
			result = 31 * result + (int) (count ^ (count >>> 32));
			return result;
		}

		public void setMergeLog(List<MergeEvent<T>> mergeLog) {
			this.mergeLog = mergeLog;
		}

		/**
		 * Appends containers instead of replacing them, so calling this on a non-empty holder
		 * accumulates both lists.
		 */
		void copyFrom(ResultCheckNewHolder<T, P> holder) {
			addContainers(holder.getContainers());
			setCount(holder.getCount());
			setMergeLog(holder.getMergeLog());
		}

		@NonNull
		@Override
		public String toString() {
			return new LogBuilder()
					.addObject("ResultCheckNewHolder")
					.addString("containersList", containers.toString())
					.addString("mergeLog", mergeLog.toString())
					.addLong("count", count)
					.endObject()
					.build();
		}
	}

}
