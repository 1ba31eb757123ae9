/*
 * Adapts a DataManager completion callback to the interactor: handle forwards the stored
 * interactor and the incoming call to OperationConfirmInteractorImpl.handleCallThree, and nothing
 * else is kept.
 */
package ru.pelraro.ui.presentation;

import ru.pelraro.logic.content.DataManager;

public final class OperationConfirmCallbackThree implements DataManager.Callback<DataManager.OnCompleteListener> {
    public final OperationConfirmInteractorImpl interactor;

    public OperationConfirmCallbackThree(OperationConfirmInteractorImpl operationConfirmInteractorImpl) {
        this.interactor = operationConfirmInteractorImpl;
    }

    @Override
    public final void handle(DataManager.Call<DataManager.OnCompleteListener> call) {
        // The static handler receives both the interactor and the call, so the result is processed
        // entirely on the interactor side.
        OperationConfirmInteractorImpl.handleCallThree(this.interactor, call);
    }
}
