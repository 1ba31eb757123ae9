/*
 * Stateless singleton Updater that delivers a folder list to a folders listener through
 * onFoldersLoaded; LoadFolderCache hands INSTANCE to its CacheField.
 */
package ru.pelraro.logic.eventcache;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.usecase.LoadFoldersUseCase;

public final class FolderListUpdater implements Updater<List<MailBoxFolder>, LoadFoldersUseCase.Listener> {

    public static final FolderListUpdater INSTANCE = new FolderListUpdater();

    private FolderListUpdater() {
    }

    @Override
    public final void update(LoadFoldersUseCase.Listener listener, List<MailBoxFolder> value) {
        listener.onFoldersLoaded(value);
    }
}
