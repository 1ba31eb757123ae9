package ru.pelraro.ui.quickactions.folders;

/**
 * The data side of the folders watched by the quick actions: it tells when the account's folders
 * (and with them the folders' grants the quick actions depend on) change.
 */
public interface FoldersWatcherInteractor {

    /**
     * From now on, onFoldersChanged runs on every change of the folders, until stopWatching.
     */
    void startWatching(Runnable onFoldersChanged);

    void stopWatching();
}
