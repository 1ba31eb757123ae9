/*
 * Registers a single ResourceObserver on the data manager for both folder content types, the
 * folder list and a single folder, and runs the caller's callback on each change it reports. The
 * observer is kept in a field so that stopWatching can unregister it.
 */
package ru.pelraro.ui.quickactions.folders;

import androidx.annotation.Nullable;

import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.DataManager;

/**
 * Made by ViewModelModule over the shared services. Watches the folders through the data manager's
 * resource observers.
 */
public class FoldersWatcherInteractorImpl implements FoldersWatcherInteractor {

    private final DataManager dataManager;
    @Nullable
    private ResourceObserver observer;

    public FoldersWatcherInteractorImpl(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public void startWatching(final Runnable onFoldersChanged) {
        // Dropping any earlier observer first keeps at most one registered, so a second start
        // replaces the callback instead of adding another.
        stopWatching();
        observer = new ResourceObserver(MailBoxFolder.CONTENT_TYPE, MailBoxFolder.CONTENT_ITEM_TYPE) {
            @Override
            public void onChanged() {
                onFoldersChanged.run();
            }
        };
        dataManager.registerObserver(observer);
    }

    @Override
    public void stopWatching() {
        // The null check makes repeated stops, and a stop before any start, do nothing.
        if (observer != null) {
            dataManager.unregisterObserver(observer);
            observer = null;
        }
    }
}
