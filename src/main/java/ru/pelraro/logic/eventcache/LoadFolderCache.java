/*
 * Caches the last folder list reported to a folders listener and suppresses deliveries whose
 * folders are unchanged. Wrapped listeners from wrapListener feed results through dispatch into
 * one CacheField. That field copies and compares the list element by element with FolderDescriptor
 * and calls FolderListUpdater only on a change. notifyCachedValues replays the stored copy, and
 * clear forgets it.
 */
package ru.pelraro.logic.eventcache;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.eventcache.descriptor.FolderDescriptor;
import ru.pelraro.logic.eventcache.descriptor.ListFieldDescriptor;
import ru.pelraro.logic.usecase.LoadFoldersUseCase;
import ru.pelraro.util.log.Log;

public class LoadFolderCache implements EventDataCache<LoadFoldersUseCase.Listener> {

    /**
     * The cache stores a new list of folders copied through the MailBoxFolder copy constructor,
     * not the caller's list.
     */
    private final CacheField<List<MailBoxFolder>, LoadFoldersUseCase.Listener>
            foldersCache = new CacheField<List<MailBoxFolder>, LoadFoldersUseCase.Listener>(
            "folders",
            new ListFieldDescriptor<>(new FolderDescriptor()),
            FolderListUpdater.INSTANCE);

    @Override
    public void clear(Log log) {
        foldersCache.clear(log);
    }

    @Override
    public LoadFoldersUseCase.Listener wrapListener(final Log log, final LoadFoldersUseCase.Listener baseListener) {
        return new FolderListenerWrapper(this, log, baseListener);
    }

    @Override
    public void notifyCachedValues(Log log, LoadFoldersUseCase.Listener baseListener) {
        foldersCache.notifyCachedValue(log, baseListener);
    }

    private void updateFolders(Log log, LoadFoldersUseCase.Listener listener, List<MailBoxFolder> folders) {
        foldersCache.update(log, listener, folders);
    }

    // Gives FolderListenerWrapper access to the private update
    public static void dispatch(LoadFolderCache instance, Log log, LoadFoldersUseCase.Listener listener,
                                List<MailBoxFolder> folders) {
        instance.updateFolders(log, listener, folders);
    }

}
