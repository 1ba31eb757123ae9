package ru.pelraro.interactor;

import ru.pelraro.logic.content.impl.EditOperation;
import ru.pelraro.logic.folders.interactor.FolderItemsInteractor;
import ru.pelraro.ui.folder.settings.interactor.FoldersSettingsInteractor;
import ru.pelraro.ui.fragments.settings.UserProfileInteractor;
import ru.pelraro.ui.presentation.OperationConfirmInteractor;

/**
 * Gives a screen's presenters their interactors; each access screen makes one
 * (InteractorFactoryCreator) over its interactor obtainer, accessor and the auth executor.
 */
public interface InteractorFactory {

    OperationConfirmInteractor createOperationConfirmInteractor(EditOperation editOperation, boolean isNewslettersOnly);

    FoldersSettingsInteractor createFoldersSettingsInteractor();

    UserProfileInteractor getUserProfileInteractor();

    /**
     * @param isListHidden true when the list is not shown yet
     */
    FolderItemsInteractor createFolderItemsInteractor(boolean isListHidden);
}
