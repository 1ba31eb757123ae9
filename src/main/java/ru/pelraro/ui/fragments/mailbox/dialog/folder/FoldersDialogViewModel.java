package ru.pelraro.ui.fragments.mailbox.dialog.folder;

import androidx.lifecycle.ViewModel;

import ru.pelraro.interactor.AccessCoroutineExecutor;
import ru.pelraro.logic.content.FoldersManager;

/**
 * The view model of the folders dialog, which Hilt makes with the folders manager and the
 * executor of access-checked work.
 */
public class FoldersDialogViewModel extends ViewModel {

    private final FoldersManager foldersManager;
    private final AccessCoroutineExecutor accessCoroutineExecutor;

    public FoldersDialogViewModel(FoldersManager foldersManager, AccessCoroutineExecutor accessCoroutineExecutor) {
        this.foldersManager = foldersManager;
        this.accessCoroutineExecutor = accessCoroutineExecutor;
    }
}
