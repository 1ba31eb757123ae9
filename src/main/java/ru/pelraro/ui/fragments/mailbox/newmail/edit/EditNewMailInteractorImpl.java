/*
 * Loads a message's stored send params through DataManager and passes the outcome to the caller's
 * listener. DataManager's callback receives a Call, and the listener given to call.call gets
 * either the params or an error. Each outcome is forwarded unchanged to the
 * EditNewMailInteractor.Listener.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.edit;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.content.DataManager;

public class EditNewMailInteractorImpl implements EditNewMailInteractor {

    private final DataManager dataManager;

    public EditNewMailInteractorImpl(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public void loadParams(long persistParamsId, final Listener listener) {
        // No thread switch happens here, so the caller's listener runs on whatever thread
        // DataManager delivers on.
        dataManager.getSendMessagePersistParams(persistParamsId, new DataManager.Callback<DataManager.GetSendMessagePersistParamListener>() {
            @Override
            public void handle(DataManager.Call<DataManager.GetSendMessagePersistParamListener> call) {
                call.call(new DataManager.GetSendMessagePersistParamListener() {
                    @Override
                    public void onSendParamsLoaded(@NotNull SendMessagePersistParamsImpl persistParams) {
                        listener.onParamsLoaded(persistParams);
                    }

                    @Override
                    public void onError() {
                        listener.onError();
                    }
                });
            }
        });
    }
}
