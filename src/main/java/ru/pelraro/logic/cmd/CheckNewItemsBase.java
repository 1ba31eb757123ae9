package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckForNull;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.LoadEntity;
import ru.pelraro.data.cmd.database.MergeChunkToDb;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.RequestMailItemsResult;
import ru.pelraro.data.cmd.server.RequestMailItemsWithExtraResult;
import ru.pelraro.data.entities.Identifier;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Check-new of the items of one container (a folder or a thread). The container is read from the
 * database first; its items are then asked from the server, the first page since the container's
 * last-modified mark. Each page is merged into the database, and the next page is asked while the
 * container has more items and the range asked for is not filled. The containers the server sends
 * with the items are merged too: only their counters when the answer is of one folder.
 */
@LogConfig(logTag = "CheckNewItemsBase", logLevel = Level.D)
public abstract class CheckNewItemsBase<T extends Identifier<String>, ID extends Comparable<ID>, P extends Identifier<?>>
		extends CheckNewBase<T, ID, P> {

	private static final Log LOG = Log.getLog(CheckNewItemsBase.class);

	private Command<?, ?> containerLoadCommand;

	private P container;

	/**
	 * The offset of the page asked for now.
	 */
	private int currentOffset;

	private List<T> currentChunk;

	public CheckNewItemsBase(Context context, LoadMailsParams<ID> params) {
		this(context, params, RequestInitiator.STANDARD);
	}

	public CheckNewItemsBase(Context context, LoadMailsParams<ID> params, RequestInitiator requestInitiator) {
		super(context, params, requestInitiator);
		startContainerLoad();
	}

	protected abstract long getContainerLastModified(P container);

	protected abstract void setContainerLastModified(P container, long lastModified);

	/**
	 * A full page means more items may follow.
	 */
	boolean hasMoreItems(List<T> chunk, P container, int offset) {
		return chunk.size() >= getBatchLimit();
	}

	abstract MergeChunkToDb<? extends MergeChunkToDb.Params<P>, ?, Integer> createMergeContainersCommand(List<P> containers);

	abstract Command<?, ?> createRemoveObsoleteCommand();

	abstract LoadEntity<ID, P> createLoadEntity(AccountAndIDParams<ID> params);

	abstract Command<?, ?> createUpdateCountersCommand(List<P> containers);

	/**
	 * Queues the read of the container from the database; the items are asked for when it is read.
	 */
	protected void startContainerLoad() {
		LoadMailsParams<ID> params = getLoadParams();
		containerLoadCommand = createLoadEntity(new AccountAndIDParams<>(params.getContainerId(), params.getAccount()));
		addCommand(containerLoadCommand);
	}

	P getContainer() {
		return container;
	}

	void setContainer(P container) {
		this.container = container;
	}

	int getLoadOffset() {
		return getLoadParams().getOffset();
	}

	/**
	 * The number of items one request asks for.
	 */
	int getBatchLimit() {
		return getLoadParams().getLimit();
	}

	@Override
	boolean hasMoreChunks(List<T> chunk, P container, int offset) {
		return hasMoreItems(chunk, container, offset);
	}

	/**
	 * Whether the page is left out of the merge.
	 */
	boolean shouldSkipChunk(List<T> chunk, P container, int limit) {
		return false;
	}

	private LoadMailsParams<ID> createPageParams(int offset, int limit) {
		LoadMailsParams<ID> params = getLoadParams();
		return new LoadMailsParams<>(params.getMailboxContext(), CommonDataManager.from(getContext()),
				params.getContainerId(), offset, limit, getContainerLastModified(getContainer()),
				params.isForceRefreshMessages(), params.isUserKnown(), params.shouldResetNewEmailsCounter());
	}

	private void onContainerLoaded(Object result) {
		if (!DatabaseCommandBase.statusOK(result)) {
			return;
		}
		// LoadEntity answers with the entity as the response's extra
		@SuppressWarnings("unchecked")
		P loaded = (P) ((AsyncDbHandler.CommonResponse<P, ?>) result).getExtra();
		container = loaded;
		currentOffset = getLoadOffset();
		addCommand(startLoadCommand(createPageParams(currentOffset, getBatchLimit())));
	}

	private P findContainer(Collection<P> containers) {
		Object id = getLoadParams().getContainerId();
		for (P candidate : containers) {
			if (Objects.equals(candidate.getId(), id)) {
				return candidate;
			}
		}
		return null;
	}

	/**
	 * Takes the data of the load's OK status.
	 */
	@SuppressWarnings("unchecked")
	void onLoadResult(Object data) {
		if (data instanceof RequestMailItemsWithExtraResult) {
			RequestMailItemsWithExtraResult<T, P, ?, ?> extraResult = (RequestMailItemsWithExtraResult<T, P, ?, ?>) data;
			P fresh = findContainer(extraResult.getFolders());
			if (fresh != null) {
				setContainerLastModified(fresh, extraResult.getLastModified());
			}
			if (!(data instanceof RequestMailItemsResult)) {
				onRequestResult(new ExtraResultItems<>(extraResult, currentOffset));
				return;
			}
		}
		if (data instanceof RequestMailItemsResult) {
			onRequestResult((RequestMailItemsResult<T, P>) data);
		}
	}

	/**
	 * Takes one page: the containers sent with it are merged (counters only for an answer of one
	 * folder), the container asked for is taken in its new state, and the page is merged.
	 */
	void onRequestResult(RequestMailItemsResult<T, P> result) {
		List<P> containers = new ArrayList<>(result.getFolders());
		P fresh = findContainer(containers);
		if (fresh != null) {
			setContainer(fresh);
		}
		setContainers(containers);
		if (!containers.isEmpty()) {
			addCommand(result.isSingleFolder() ? createUpdateCountersCommand(containers) : createMergeContainersCommand(containers));
		}
		List<T> chunk = new ArrayList<>(result.getMessages());
		addChunk(chunk);
		currentChunk = chunk;
		if (shouldSkipChunk(chunk, getContainer(), getLoadParams().getLimit())) {
			LOG.d("chunk skipped: offset=" + currentOffset + ", size=" + chunk.size());
			onChunksDone();
		} else {
			addCommand(startChunkCommand(chunk, currentOffset));
		}
	}

	/**
	 * After a merged page the next one is asked for, from the end of this one, while the range
	 * asked for is not filled and the container has more items.
	 */
	protected void onChunkMerged(List<T> chunk) {
		int nextOffset = currentOffset + chunk.size();
		int end = getLoadOffset() + getLoadParams().getLimit();
		if (!chunk.isEmpty() && nextOffset < end && hasMoreChunks(chunk, getContainer(), nextOffset)) {
			currentOffset = nextOffset;
			addCommand(startLoadCommand(createPageParams(nextOffset, end - nextOffset)));
		} else {
			onChunksDone();
		}
	}

	/**
	 * With all pages in, what the database still holds past the last item loaded is removed.
	 */
	private void onChunksDone() {
		if (!getChunks().isEmpty()) {
			addCommand(createRemoveObsoleteCommand());
		}
	}

	@CheckForNull
	@Nullable
	@Override
	protected <V> V onExecuteCommand(Command<?, V> command, ExecutorSelector executorSelector) throws JSONException {
		V result = super.onExecuteCommand(command, executorSelector);
		if (command == containerLoadCommand) {
			onContainerLoaded(result);
		} else if (isNotModified(command, result)) {
			List<P> containers = new ArrayList<>();
			containers.add(getContainer());
			setContainers(containers);
			setResult(result);
		} else if (isLoadOk(command, result)) {
			setResult(result);
			onLoadResult(((CommandStatus.OK<?>) result).getData());
		} else if (isLoadFailed(command, result)) {
			LOG.w("load failed: " + result);
			setResult(result);
		} else if (isChunkMerged(command, result)) {
			onChunkMerged(currentChunk);
		}
		return result;
	}

	/**
	 * The items of an answer that lists them as threads, seen as a page of items.
	 */
	private static class ExtraResultItems<T, P> implements RequestMailItemsResult<T, P> {

		private final RequestMailItemsWithExtraResult<T, P, ?, ?> result;

		private final long offset;

		ExtraResultItems(RequestMailItemsWithExtraResult<T, P, ?, ?> result, long offset) {
			this.result = result;
			this.offset = offset;
		}

		@Override
		public Collection<T> getMessages() {
			return result.getThreads();
		}

		/**
		 * Such answers carry the whole folder list.
		 */
		@Override
		public boolean isSingleFolder() {
			return false;
		}

		@Override
		public Collection<P> getFolders() {
			return result.getFolders();
		}

		@Override
		public long getOffset() {
			return offset;
		}
	}
}
