package ru.pelraro.ui.fragments.mailbox.newmail.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.sendmessage.SendMailService;
import ru.pelraro.util.log.Log;

/**
 * How the compose screen hands its params to the DataManager: a new message is queued as it is;
 * other strategies first tie the params to what they replace.
 */
public abstract class SendingMessageStrategy {

    private static final Log LOG = Log.getLog(SendingMessageStrategy.class);

    protected abstract void prepare(@NonNull SendMessagePersistParamsImpl params);

    public void send(@NonNull DataManager dataManager, @NonNull SendMessagePersistParamsImpl params) {
        prepare(params);
        params.setSendMessageReason(SendMessageReason.NEW_MAIL);
        dataManager.sendMessage(params, new LoggingCallback(dataManager.getApplicationContext()));
    }

    /**
     * A draft goes through the same queue, marked as a draft so it is saved instead of sent.
     */
    public void saveDraft(@NonNull DataManager dataManager, @NonNull SendMessagePersistParamsImpl params) {
        prepare(params);
        params.setSendMessageType(SendMessageType.DRAFT);
        params.setSendMessageReason(SendMessageReason.DRAFT);
        dataManager.sendMessage(params, new LoggingCallback(dataManager.getApplicationContext()));
    }

    /**
     * A new message: its params are queued unchanged.
     */
    public static class NewMessage extends SendingMessageStrategy {
        @Override
        protected void prepare(@NonNull SendMessagePersistParamsImpl params) {
            params.setCreateDate(System.currentTimeMillis());
        }
    }

    /**
     * The screen is gone by the time the message is queued: the result is logged, and a queued
     * message is handed to the sending service.
     */
    private static class LoggingCallback implements DataManager.Callback<DataManager.SendMessageListener> {
        private final Context context;

        LoggingCallback(Context context) {
            this.context = context;
        }

        @Override
        public void handle(DataManager.Call<DataManager.SendMessageListener> call) {
            call.call(new DataManager.SendMessageListener() {
                @Override
                public void onMessageSent(SendMessagePersistParamsImpl persistParams) {
                    LOG.d("Message queued for sending: " + persistParams.getId());
                    SendMailService.sendNewMail(context, persistParams);
                }

                @Override
                public void onError() {
                    LOG.e("Message could not be queued for sending");
                }
            });
        }
    }
}
