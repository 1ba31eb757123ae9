/*
 * Presenter that builds its interactor from the edit operation and the newsletters-only flag, then
 * subscribes to three result streams in the constructor: counts, names and confirmation. Each
 * result is unpacked and passed to the View, and a null result is ignored. confirm and
 * removeMessages only forward to the interactor, so their outcomes come back through the
 * subscriptions. Cancel closes the view directly.
 */
package ru.pelraro.ui.presentation;

import ru.pelraro.interactor.InteractorFactory;
import ru.pelraro.logic.content.impl.EditOperation;
import ru.pelraro.mailbox.cmd.Result;

public class OperationConfirmPresenterImpl implements OperationConfirmPresenter {

    private final View view;

    private final OperationConfirmInteractor interactor;

    public OperationConfirmPresenterImpl(InteractorFactory interactorFactory, View view, EditOperation editOperation, boolean isNewslettersOnly) {
        this.view = view;
        this.interactor = interactorFactory.createOperationConfirmInteractor(editOperation, isNewslettersOnly);
        this.interactor.getMessageCountObservable().observe(this::handleCountResult);
        this.interactor.getMessageNamesObservable().observe(this::handleNamesResult);
        this.interactor.getConfirmObservable().observe(this::handleSuccessResult);
    }

    private void handleCountResult(Result result) {
        if (result != null) {
            if (result.isSuccess()) {
                // A success here is expected to carry a MessageCountInfo; any other data type
                // fails this cast with a ClassCastException.
                MessageCountInfo messageCountInfo = (MessageCountInfo) ((Result.Success) result).getData();
                int messagesCount = messageCountInfo.getMessagesCount();
                int sendersCount = messageCountInfo.getSendersCount();
                this.view.showMessageCounts(messagesCount, sendersCount);
                return;
            }
            // A non-success result shows the count-specific error, not the generic one used for
            // names.
            this.view.showCountError();
        }
    }

    private void handleNamesResult(Result result) {
        if (result != null) {
            if (result.isSuccess()) {
                String[] names = (String[]) ((Result.Success) result).getData();
                this.view.showMessageNames(names);
                return;
            }
            this.view.showError();
        }
    }

    private void handleSuccessResult(Result result) {
        // Only success reaches the view; a failed confirmation produces no callback here.
        if (result != null && result.isSuccess()) {
            this.view.success();
        }
    }

    @Override
    public void confirm() {
        this.interactor.confirm();
    }

    @Override
    public void onCancel() {
        this.view.close();
    }

    @Override
    public void removeMessages(boolean needRemoveMessages) {
        this.interactor.removeMessages(needRemoveMessages);
    }
}
