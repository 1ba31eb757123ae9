/*
 * Runs an UpdateMarkFlag command with UNREAD_UNSET for one message id through the RequestArbiter
 * found by the Locator. Its outcome maps onto the listener's two methods: an OK CommandStatus
 * means success, while any other result, a cancellation or an exception means error. The folder
 * and thread ids are only written to the log here.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.cmd.UpdateMarkFlag;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

/**
 * Marks a mail as read in the account (its folder's and thread's counters follow) and tells the
 * listener, on the main thread, whether that worked.
 */
@LogConfig(logLevel = Level.D, logTag = "MessageStatusUpdater")
class MessageStatusUpdater {

    private static final Log LOG = Log.getLog(MessageStatusUpdater.class);

    private final Context context;

    MessageStatusUpdater(Context context) {
        // Only the application context is kept, so a short-lived context passed in, such as an
        // activity, is not retained by this object.
        this.context = context.getApplicationContext();
    }

    void update(MailboxContext mailboxContext, String messageId, long folderId, @Nullable String threadId,
                @NonNull final DataManager.OnCompleteStatusListener listener) {
        LOG.d("Mark read " + messageId + " in folder " + folderId + ", thread " + threadId);
        new UpdateMarkFlag(context, mailboxContext, MarkOperation.UNREAD_UNSET, new String[]{messageId})
                .execute(Locator.locate(context, RequestArbiter.class))
                .observe(Schedulers.mainThread(), new ObservableFuture.Observer<Object>() {
                    // Runs on the main thread because the observer is registered with
                    // Schedulers.mainThread(). A completed command whose status is not OK still
                    // reaches this method and is reported as an error.
                    @Override
                    public void onDone(Object result) {
                        if (result instanceof CommandStatus.OK) {
                            listener.onSuccess();
                        } else {
                            listener.onError();
                        }
                    }

                    @Override
                    public void onCancelled() {
                        listener.onError();
                    }

                    @Override
                    public void onError(Exception e) {
                        listener.onError();
                    }
                });
    }
}
