/*
 * Adapts a DataManager callback for message-count loads to the interactor: handle forwards the
 * stored interactor and the incoming call to OperationConfirmInteractorImpl.handleCallTwo, and
 * nothing else is kept.
 */
package ru.pelraro.ui.presentation;

import ru.pelraro.logic.content.DataManager;

public final class OperationConfirmCallbackTwo implements DataManager.Callback<DataManager.MessagesCountLoadListener> {
    public final OperationConfirmInteractorImpl interactor;

    public OperationConfirmCallbackTwo(OperationConfirmInteractorImpl operationConfirmInteractorImpl) {
        this.interactor = operationConfirmInteractorImpl;
    }

    @Override
    public final void handle(DataManager.Call<DataManager.MessagesCountLoadListener> call) {
        // All handling of the loaded count happens in the interactor's static method, which gets
        // the reference captured at construction.
        OperationConfirmInteractorImpl.handleCallTwo(this.interactor, call);
    }
}
