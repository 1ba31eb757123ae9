/*
 * Adapts a DataManager callback for sender-name loads to the interactor: handle passes the stored
 * interactor and the incoming call to OperationConfirmInteractorImpl.handleCallOne, and the class
 * keeps no other state.
 */
package ru.pelraro.ui.presentation;

import ru.pelraro.logic.content.DataManager;

public final class OperationConfirmCallbackOne implements DataManager.Callback<DataManager.SenderNamesLoadListener> {
    public final OperationConfirmInteractorImpl interactor;

    public OperationConfirmCallbackOne(OperationConfirmInteractorImpl operationConfirmInteractorImpl) {
        this.interactor = operationConfirmInteractorImpl;
    }

    @Override
    public final void handle(DataManager.Call<DataManager.SenderNamesLoadListener> call) {
        // The static handler gets the interactor explicitly, so this adapter only has to keep the
        // reference it was built with.
        OperationConfirmInteractorImpl.handleCallOne(this.interactor, call);
    }
}
