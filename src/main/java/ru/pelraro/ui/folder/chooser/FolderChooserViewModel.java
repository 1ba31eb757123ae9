package ru.pelraro.ui.folder.chooser;

import androidx.lifecycle.ViewModel;

/**
 * The view model of the folder chooser, which Hilt makes with its interactor.
 */
public class FolderChooserViewModel extends ViewModel {

    private final FolderChooserInteractor interactor;

    public FolderChooserViewModel(FolderChooserInteractor interactor) {
        this.interactor = interactor;
    }
}
