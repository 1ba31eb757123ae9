/*
 * Listener returned by LoadFolderCache.wrapListener. Each onFoldersLoaded call is passed, together
 * with the log and base listener kept here, into LoadFolderCache.dispatch, which runs the cache's
 * change check before notifying that base listener.
 */
package ru.pelraro.logic.eventcache;

import java.util.List;

import ru.pelraro.logic.usecase.LoadFoldersUseCase;
import ru.pelraro.util.log.Log;

public final class FolderListenerWrapper implements LoadFoldersUseCase.Listener {

    public final LoadFolderCache cache;
    public final Log log;
    public final LoadFoldersUseCase.Listener listener;

    public FolderListenerWrapper(LoadFolderCache cache, Log log, LoadFoldersUseCase.Listener listener) {
        this.cache = cache;
        this.log = log;
        this.listener = listener;
    }

    @Override
    public final void onFoldersLoaded(List inputValue) {
        LoadFolderCache.dispatch(cache, log, listener, inputValue);
    }
}
