package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.List;

import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.Identifier;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Check-new of the items of one folder. The server sends the whole folder list with the items (the
 * meta-thread folders among them), which become the containers of the result; the folders are read
 * again after each merged page, and the folder being checked is taken from them, with the counters
 * the merge left.
 */
@LogConfig(logTag = "CheckNewInFolderWithMetaThreads", logLevel = Level.D)
public abstract class CheckNewInFolderWithMetaThreads<T extends Identifier<String>> extends CheckNewItemsBase<T, Long, MailBoxFolder> {

	private static final Log LOG = Log.getLog(CheckNewInFolderWithMetaThreads.class);

	public CheckNewInFolderWithMetaThreads(Context context, LoadMailsParams<Long> params) {
		super(context, params);
	}

	public CheckNewInFolderWithMetaThreads(Context context, LoadMailsParams<Long> params, RequestInitiator requestInitiator) {
		super(context, params, requestInitiator);
	}

	/**
	 * The folder's server mark; the subclasses add the mark of their kind of items.
	 */
	@Override
	protected void setContainerLastModified(MailBoxFolder folder, long lastModified) {
		folder.setServerLastModified(lastModified);
	}

	protected String getItemId(T item) {
		return item.getId();
	}

	protected String getLastMessageId(T item) {
		return getItemId(item);
	}

	/**
	 * The folders as read again from the database: the folder being checked is taken from them.
	 */
	void setFolders(List<MailBoxFolder> folders) {
		for (MailBoxFolder candidate : folders) {
			if (candidate.getId().equals(getLoadParams().getContainerId())) {
				setContainer(candidate);
			}
		}
	}

	@Override
	protected void onChunkMerged(List<T> chunk) {
		if (!chunk.isEmpty()) {
			LOG.d("merged " + chunk.size() + " items of folder " + getLoadParams().getContainerId() + ", first: " + getLastMessageId(chunk.get(0)));
		}
		super.onChunkMerged(chunk);
	}
}
