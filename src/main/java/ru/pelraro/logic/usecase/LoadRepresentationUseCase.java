/*
 * Follows one thread in one folder. load() stores the callback, starts a reload through the
 * accessor's performAction and registers for changes to thread representations. Each change
 * triggers another reload. Each reload asks the data manager for all of the thread's
 * representations under the current account, picks the one in folderId, and hands the callback a
 * ThreadState. An empty ThreadState means the thread is gone from the folder.
 */
package ru.pelraro.logic.usecase;

import androidx.annotation.NonNull;

import java.util.List;

import ru.pelraro.data.dao.ContentObserver;
import ru.pelraro.data.dao.ObservableContent;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.UseCaseAccessor;

/**
 * Follows one thread in one folder: loads the thread's representation in that folder and reports
 * its state, again whenever thread representations change, until release().
 */
public class LoadRepresentationUseCase extends AccessUseCase implements UseCase<LoadRepresentationUseCase.Listener>, ContentObserver {

	private final DataManager dataManager;
	private final ObservableContent observableContent;
	private final long folderId;
	private final String threadId;
	/**
	 * Set by load() and read by dispatch(), so load() must come before any reload can report a
	 * result.
	 */
	private DataManager.Callback<Listener> callback;

	public LoadRepresentationUseCase(DataManager dataManager, ObservableContent observableContent, UseCaseAccessor accessor,
									 long folderId, String threadId) {
		super(accessor);
		this.dataManager = dataManager;
		this.observableContent = observableContent;
		this.folderId = folderId;
		this.threadId = threadId;
	}

	private void loadRepresentation(AccessCallBackHolder holder) {
		// The account name is read on every reload, so a later reload uses whichever account is
		// current at that time.
		dataManager.loadThreadRepresentations(dataManager.getCurrentAccountName(), threadId,
				call -> call.call(new RepresentationsListener()));
	}

	private void requestRepresentation() {
		performAction(holder -> loadRepresentation(holder));
	}

	@Override
	public void load(DataManager.Callback<Listener> callback) {
		// Assigned before the first request and before observing, so neither a load result nor a
		// change notification can reach dispatch with a null callback.
		this.callback = callback;
		requestRepresentation();
		observableContent.observe(this);
	}

	@Override
	public void release() {
		observableContent.release(this);
	}

	@Override
	public void onContentChanged() {
		requestRepresentation();
	}

	@Override
	public String[] getContentTypes() {
		// Both the collection and the single-item content types of thread representations are
		// listed, so a change to the whole set or to one row triggers a reload.
		return new String[]{
				"vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_thread_representation",
				"vnd.android.cursor.item/vnd.com.my.mailbox.content.mail_thread_representation"
		};
	}

	private void dispatch(ThreadState state) {
		callback.handle(listener -> listener.onThreadStateChanged(state));
	}

	private class RepresentationsListener implements DataManager.LoadThreadRepresentationsListener {

		@Override
		public void onRepresentationsLoaded(List<MailThreadRepresentation> threadItems) {
			MailThreadRepresentation inFolder = null;
			// The loop has no break, so the last match wins. For items in folders 3, 7, 7 with
			// folderId 7, the third one is kept. With no match, inFolder stays null and the state
			// reports the thread as removed.
			for (MailThreadRepresentation representation : threadItems) {
				if (representation.getFolderId() == folderId) {
					inFolder = representation;
				}
			}
			dispatch(new ThreadState(inFolder));
		}

		@Override
		public void onError() {
			// The state stays as last reported; the next change of the representations retries.
		}
	}

	public interface Listener {
		void onThreadStateChanged(@NonNull ThreadState threadState);
	}
}
