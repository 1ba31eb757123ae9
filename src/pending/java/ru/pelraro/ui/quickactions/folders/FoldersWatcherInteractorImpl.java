package ru.pelraro.ui.quickactions.folders;

import ru.pelraro.logic.content.DataManager;

/**
 * Made by ViewModelModule over the shared services.
 */
public class FoldersWatcherInteractorImpl implements FoldersWatcherInteractor {

    private final DataManager dataManager;

    public FoldersWatcherInteractorImpl(DataManager dataManager) {
        this.dataManager = dataManager;
    }
}
