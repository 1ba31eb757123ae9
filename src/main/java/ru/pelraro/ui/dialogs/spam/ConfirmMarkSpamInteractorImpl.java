package ru.pelraro.ui.dialogs.spam;

import ru.pelraro.logic.content.DataManager;

/**
 * Made by ViewModelModule over the shared services.
 */
public class ConfirmMarkSpamInteractorImpl implements ConfirmMarkSpamInteractor {

    private final DataManager dataManager;

    public ConfirmMarkSpamInteractorImpl(DataManager dataManager) {
        this.dataManager = dataManager;
    }
}
