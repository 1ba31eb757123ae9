package ru.pelraro.ui.quickactions.folders;

import androidx.lifecycle.ViewModel;

/**
 * The view model of the folders watched by the quick actions, which Hilt makes with its interactor.
 */
public class FoldersWatcherViewModel extends ViewModel {

    private final FoldersWatcherInteractor interactor;

    public FoldersWatcherViewModel(FoldersWatcherInteractor interactor) {
        this.interactor = interactor;
    }
}
