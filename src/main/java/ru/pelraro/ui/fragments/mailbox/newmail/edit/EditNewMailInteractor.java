package ru.pelraro.ui.fragments.mailbox.newmail.edit;

import androidx.annotation.NonNull;

import ru.pelraro.data.entities.SendMessagePersistParamsImpl;

/**
 * Loads the stored send params of a message that is opened again for editing.
 */
public interface EditNewMailInteractor {

    interface Listener {
        void onParamsLoaded(@NonNull SendMessagePersistParamsImpl params);

        void onError();
    }

    void loadParams(long persistParamsId, Listener listener);
}
