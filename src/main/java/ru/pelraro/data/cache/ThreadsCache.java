/*
 * Caches mail threads keyed by an integer generated id, adding a lookup by string thread id and
 * letting a newly added thread replace any entry under the same generated id.
 */
package ru.pelraro.data.cache;

import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.logic.content.MailboxContext;

public class ThreadsCache extends BufferedCacheImpl<MailThread, Integer> {
	public ThreadsCache(MailboxContext mContext, ResourceObservable resourceObservable) {
		super(mContext, resourceObservable);
	}

	@Override
	protected void notifyUpdated() {
	}

	public MailThread getByThreadId(String threadId) {
		// Scans every cached thread in turn and returns null when none has a matching id.
		for (MailThread mailThread : getCache().values()) {
			if (mailThread.getId().equals(threadId)) {
				return mailThread;
			}
		}
		return null;
	}
	protected void onItemAdded(MailThread item) {
		// Removing first makes the new item replace whatever was stored under the same generated
		// id.
		removeInternal(item.getGeneratedId());
		putInternal(item.getGeneratedId(), item);
	}
}
