package ru.pelraro.ui.fragments.mailbox.newmail.presenter;

import androidx.annotation.NonNull;

import ru.pelraro.data.entities.SendMessagePersistParamsImpl;

/**
 * Sends an edited message in place of the stored params it was opened from: the new params take
 * over their id, so the stored row is replaced rather than a second message queued.
 */
public class EditMessageSendingStrategy extends SendingMessageStrategy {

    private final long persistParamsId;

    public EditMessageSendingStrategy(long persistParamsId) {
        this.persistParamsId = persistParamsId;
    }

    @Override
    protected void prepare(@NonNull SendMessagePersistParamsImpl params) {
        params.setId(persistParamsId);
        params.setCreateDate(System.currentTimeMillis());
    }
}
