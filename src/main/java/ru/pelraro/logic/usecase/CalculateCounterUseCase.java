/*
 * Computes three mailbox counters for the current folder and delivers them to a listener. load
 * stores the callback, requests a first calculation through the accessor, then registers for
 * content changes. Each later content or context change requests a fresh calculation. Each
 * calculation reads the current folder id, queries counts through the data manager with the holder
 * supplied by the accessor, and passes an immutable Counters value to the callback. release only
 * unregisters from content observation.
 */
package ru.pelraro.logic.usecase;

import java.util.Objects;

import ru.pelraro.data.dao.ContentObserver;
import ru.pelraro.data.dao.ObservableContent;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.UseCaseAccessor;

public class CalculateCounterUseCase extends AccessUseCase implements UseCase<CalculateCounterUseCase.Listener>, ContentObserver, DataManager.ContextChangedListener {

	private final ObservableContent observableContent;
	private final DataManager dataManager;
	/**
	 * Set by load; each calculation dispatches through it, so it must be assigned before any
	 * calculation runs.
	 */
	private DataManager.Callback<Listener> callback;

	public CalculateCounterUseCase(DataManager dataManager, ObservableContent observableContent, UseCaseAccessor accessor) {
		super(accessor);
		this.observableContent = observableContent;
		this.dataManager = dataManager;
	}

	/**
	 * The first count stays 0 for a virtual folder id, and both folder counts fall back to 0 when
	 * the folder lookup returns null. For example, a virtual folder found with 10 messages, 3
	 * unread, yields Counters(0, 10, 3).
	 */
	private void calculate(AccessCallBackHolder holder) throws AccessibilityException {
		long selectedFolderId = dataManager.getFoldersManager().getCurrentFolderId();
		int unreadInOtherFolders = 0;
		if (!ContextualMailBoxFolder.isVirtual(selectedFolderId)) {
			unreadInOtherFolders = dataManager.getUnreadCount(holder, selectedFolderId);
		}
		MailBoxFolder folder = dataManager.getFoldersManager().getFolderById(holder, selectedFolderId);
		int counterInCurrentFolder = folder != null ? folder.getMessagesCount() : 0;
		int unreadInCurrentFolder = folder != null ? folder.getUnreadMessagesCount() : 0;
		Counters counters = new Counters(unreadInOtherFolders, counterInCurrentFolder, unreadInCurrentFolder);
		// The lambda captures this run's counters, so each dispatch delivers the values computed
		// in the same call.
		callback.handle(listener -> dispatchCounters(counters, listener));
	}

	private void requestCalculation() {
		// The accessor decides when calculate runs and supplies the holder that the data manager
		// queries need.
		performAction(holder -> calculate(holder));
	}

	@Override
	public void load(DataManager.Callback<Listener> callback) {
		this.callback = callback;
		// The first calculation is requested before registering, so later changes each trigger
		// another request.
		requestCalculation();
		observableContent.observe(this);
	}

	@Override
	public void onContentChanged() {
		requestCalculation();
	}

	@Override
	public void release() {
		observableContent.release(this);
	}

	@Override
	public void onContextChanged(MailboxContext context) {
		requestCalculation();
	}

	public interface Listener {
		void onCountersLoaded(Counters counters);
	}

	private static void dispatchCounters(Counters counters, Listener listener) {
		listener.onCountersLoaded(counters);
	}

	/**
	 * Immutable result of one calculation; equals and hashCode cover all three fields, so results
	 * with the same numbers compare equal.
	 */
	public static class Counters {
		private final int mUnreadInOtherFolders;
		private final int mCounterInCurrentFolder;
		private final int mUnreadInCurrentFolder;

		public Counters(int unreadInOtherFolders, int counterInCurrentFolder, int unreadInCurrentFolder) {
			mUnreadInOtherFolders = unreadInOtherFolders;
			mCounterInCurrentFolder = counterInCurrentFolder;
			mUnreadInCurrentFolder = unreadInCurrentFolder;
		}

		public int getUnreadInOtherFolders() {
			return mUnreadInOtherFolders;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (!(o instanceof Counters)) {
				return false;
			}
			Counters counters = (Counters) o;
			return mUnreadInOtherFolders == counters.mUnreadInOtherFolders && mCounterInCurrentFolder == counters.mCounterInCurrentFolder &&
					mUnreadInCurrentFolder == counters.mUnreadInCurrentFolder;
		}

		@Override
		public int hashCode() {
			return Objects.hash(mUnreadInOtherFolders, mCounterInCurrentFolder, mUnreadInCurrentFolder);
		}

		@Override
		public String toString() {
			return "Counters{" +
					"mUnreadInOtherFolders=" + mUnreadInOtherFolders +
					", mCounterInCurrentFolder=" + mCounterInCurrentFolder +
					", mUnreadInCurrentFolder=" + mUnreadInCurrentFolder +
					'}';
		}
	}

	/**
	 * Account, folder, message and thread representation content types, whose changes trigger
	 * recalculation through onContentChanged.
	 */
	@Override
	public String[] getContentTypes() {
		return new String[]{
				"vnd.android.cursor.dir/vnd.com.my.mailbox.content.accounts",
				MailBoxFolder.CONTENT_TYPE,
				"vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_message",
				"vnd.android.cursor.item/vnd.com.my.mailbox.content.mail_message",
				"vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_thread_representation",
				"vnd.android.cursor.item/vnd.com.my.mailbox.content.mail_thread_representation"
		};
	}
}
