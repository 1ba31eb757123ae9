/*
 * Loads the folder list for an optional owner and pushes it to a listener. load stores the
 * callback, requests folders through the accessor, then registers for both content changes and
 * mailbox context changes. Either kind of change requests the list again. release removes both
 * registrations.
 */
package ru.pelraro.logic.usecase;

import androidx.annotation.Nullable;

import java.util.List;

import ru.pelraro.data.dao.ContentObserver;
import ru.pelraro.data.dao.ObservableContent;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.UseCaseAccessor;

public class LoadFoldersUseCase extends AccessUseCase implements UseCase<LoadFoldersUseCase.Listener>, ContentObserver, DataManager.ContextChangedListener {

	private final ObservableContent observableContent;
	private final DataManager dataManager;
	private final FoldersManager foldersManager;
	/**
	 * Passed negated as the third getFolders argument, so true requests the list with that flag
	 * off.
	 */
	private final boolean realFolderOnly;
	private final String folderOwner;
	/**
	 * Assigned in load; every loadFolders call dispatches through it.
	 */
	private DataManager.Callback<Listener> callback;

	public LoadFoldersUseCase(DataManager dataManager, ObservableContent observableContent, UseCaseAccessor accessor, boolean realFolderOnly, @Nullable String folderOwner) {
		super(accessor);
		this.observableContent = observableContent;
		this.dataManager = dataManager;
		this.foldersManager = dataManager.getFoldersManager();
		this.realFolderOnly = realFolderOnly;
		this.folderOwner = folderOwner;
	}

	private void loadFolders(AccessCallBackHolder holder) throws AccessibilityException {
		// The list is fetched with the accessor's holder and handed to the callback unchanged; the
		// last argument is always false.
		List<MailBoxFolder> folders = foldersManager.getFolders(holder, folderOwner, !realFolderOnly, false);
		callback.handle(listener -> dispatchFolders(folders, listener));
	}

	private void requestFolders() {
		performAction(holder -> loadFolders(holder));
	}

	@Override
	public void load(DataManager.Callback<Listener> callback) {
		this.callback = callback;
		requestFolders();
		// Registration follows the first request; release must be called to undo both
		// registrations.
		startObserving();
	}

	@Override
	public void onContentChanged() {
		requestFolders();
	}

	@Override
	public void onContextChanged(MailboxContext context) {
		requestFolders();
	}

	@Override
	public void release() {
		observableContent.release(this);
		dataManager.removeContextListener(this);
	}

	private void startObserving() {
		observableContent.observe(this);
		dataManager.addContextListener(this);
	}

	private static void dispatchFolders(List<MailBoxFolder> folders, Listener listener) {
		listener.onFoldersLoaded(folders);
	}

	public interface Listener {
		void onFoldersLoaded(List<MailBoxFolder> folders);
	}

	@Override
	public String[] getContentTypes() {
		return new String[]{
				"vnd.android.cursor.item/vnd.com.my.mailbox.content.accounts",
				"vnd.android.cursor.dir/vnd.com.my.mailbox.content.accounts",
				MailBoxFolder.CONTENT_ITEM_TYPE,
				MailBoxFolder.CONTENT_TYPE,
				"vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_message"
		};
	}
}
