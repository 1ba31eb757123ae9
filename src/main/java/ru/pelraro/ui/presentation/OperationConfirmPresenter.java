/*
 * Contract for a confirm screen: the View shows counts, names, errors and success; the presenter
 * confirms, cancels or sets message removal.
 */
package ru.pelraro.ui.presentation;

public interface OperationConfirmPresenter {

    public interface View {
        void close();

        void showCountError();

        void showError();

        void showMessageCounts(int messagesCount, int sendersCount);

        void showMessageNames(String[] names);

        void success();
    }

    void confirm();

    void onCancel();

    void removeMessages(boolean needRemoveMessages);
}
