/*
 * Turns the send progress of one message into a SENDING notification and a detachable status.
 * updateProgress posts nothing until flushProgress has shown the first notification and opened the
 * gate. After that, updates are throttled to one per second plus the final one. The owning command
 * group disables updates and holds the lock while it handles the send result, so no progress
 * notification races with the final status.
 */
package ru.pelraro.logic.sendmessage;

import android.content.Context;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

import java.util.concurrent.locks.ReentrantLock;

import ru.pelraro.MailApplication;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.cmd.AttachmentManagementCommand;
import ru.pelraro.logic.cmd.attachments.ProgressData;
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason;
import ru.pelraro.logic.content.SendMessageProgressDetachable;
import ru.pelraro.logic.content.SendMessageProgressDetachableStatus;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.NotificationChannelsCompat;

@LogConfig(logTag = "SendingMailProgressListener", logLevel = Level.D)
public class SendingMailProgressListener implements ProgressListener<ProgressData> {

    private static final Log log = Log.getLog(SendingMailProgressListener.class);

    private final SendMessagePersistParamsImpl params;
    private AttachmentManagementCommand attachmentCommand;
    private Context context;
    private NotificationCompat.Builder notificationBuilder;
    private boolean progressStarted = false;
    /**
     * Shared with the command group through lockProgress and unlockProgress; the internal update
     * paths only tryLock, so they skip an update rather than wait.
     */
    private final ReentrantLock lock = new ReentrantLock();
    private final SendMessageHost host;
    /**
     * The gate for throttleUpdate, opened only by sendPendingUpdate.
     */
    private volatile boolean delayExpired = false;
    private volatile boolean updatesEnabled = true;
    private int queueSize;
    private final SendMessageProgressDetachable progressDetachable;
    private ProgressData progressData;
    /**
     * Starts at 0, and elapsedRealtime counts time since boot, so the first throttled update
     * passes the interval check.
     */
    private long lastUpdateTime;

    SendingMailProgressListener(Context context, SendMessagePersistParamsImpl params, SendMessageHost host, int queueSize) {
        this.context = context;
        this.params = params;
        this.host = host;
        this.queueSize = queueSize;
        initNotification();
        progressDetachable = new SendMessageProgressDetachable((MailApplication) context.getApplicationContext());
    }

    /**
     * The notification starts with a cancel-and-edit action; 1111 is passed through unchanged.
     */
    private void initNotification() {
        String channelId = NotificationChannelsCompat.from(context).getSendingChannelId();
        notificationBuilder = new NotificationCompat.Builder(context, channelId);
        NotificationAction cancelAction = NotificationAction.CANCEL_WITH_EDIT;
        NotificationCompat.Action cancelNotificationAction = cancelAction.create(context, NotificationHeader.from(params),
                NotificationType.SENDING, 1111);
        notificationBuilder.addAction(cancelNotificationAction);
    }

    /**
     * Clears the actions, removing the cancel button, once a progress bar is shown; this happens
     * at most once per listener.
     */
    private void startProgress(int max) {
        notificationBuilder.mActions.clear();
        progressStarted = true;
        notifyProgress((int) progressData.getProgress(), max);
    }

    /**
     * Only new mails switch to progress mode, and only while the progress data says it cannot stop
     * yet.
     */
    private boolean isNewMailPending() {
        return !progressStarted && !progressData.canStopProgress() &&
                params.getSendMessageReason() == SendMessageReason.NEW_MAIL;
    }


    private void setDelayExpired(boolean delayExpired) {
        this.delayExpired = delayExpired;
    }

    private void notifySending(NotificationContext context) {
        host.showNotificationForMessage(params, NotificationType.SENDING, context);
    }

    /**
     * Skips silently if updates are disabled or the group holds the lock; otherwise shows SENDING
     * without a bar, publishes the status and opens the gate.
     */
    private void sendPendingUpdate() {
        if (updatesEnabled && lock.tryLock()) {
            try {
                NotificationContext context = NotificationContext.builder()
                        .setDraft(params.getSendMessageReason() == SendMessageReason.DRAFT)
                        .build();

                notifySending(context);
                updateDetachable(context);
                setDelayExpired(true);
            } finally {
                lock.unlock();
            }
        }
    }

    private void notifyProgress(int progress, int max) {
        NotificationContext context = NotificationContext.builder()
                .setMaxProgress(max)
                .setNotificationBuilder(notificationBuilder)
                .setCurrentProgress(progress)
                .setDraft(params.getSendMessageReason() == SendMessageReason.DRAFT)
                .build();
        notifySending(context);
    }

    /**
     * Example: calls at 0 ms, 400 ms and 1000 ms after the gate opens post at 0 and 1000; the 400
     * ms call posts only if progress already equals max.
     */
    private void throttleUpdate(int max) {
        if (delayExpired && progressData != null && updatesEnabled && lock.tryLock()) {
            try {
                if (isNewMailPending()) {
                    startProgress(max);
                }

                long currentTime = SystemClock.elapsedRealtime();
                if (currentTime - lastUpdateTime >= 1_000 || max == progressData.getProgress()) {

                    log.d("update progress " + progressData.getProgress());
                    lastUpdateTime = currentTime;
                    notifyProgress((int) progressData.getProgress(), max);

                }
            } finally {
                lock.unlock();
            }
        }
    }
    private void updateDetachable(NotificationContext notification) {
        progressDetachable.updateProgress(SendMessageProgressDetachableStatus.builder()
                .setNotificationContext(notification)
                .setNotificationType(NotificationType.SENDING)
                .setQueueSize(queueSize)
                .setAccount(params.getLogin())
                .setNotificationId(SendMailService.notificationId(params.getGeneratedParamId(), NotificationType.SENDING))
                .setSendMessageType(params.getSendMessageType())
                .setSendParamsId(params.getId())
                .setUniqueMessageId(params.getGeneratedParamId())
                .build());
    }

    /**
     * Must be paired with unlockProgress on the same thread, since ReentrantLock.unlock throws
     * IllegalMonitorStateException when the caller does not hold the lock.
     */
    void lockProgress() {
        lock.lock();
    }

    void setAttachmentCommand(AttachmentManagementCommand attachmentCommand) {
        this.attachmentCommand = attachmentCommand;
    }

    void flushProgress() {
        sendPendingUpdate();
    }

    void disableUpdates() {
        updatesEnabled = false;
    }

    void unlockProgress() {
        lock.unlock();
    }

    /**
     * The data is stored before throttling. max comes from the data's total, or else from the
     * attachment command, so setAttachmentCommand must come first; both values are cast to int.
     */
    @Override
    public void updateProgress(ProgressData data) {
        progressData = data;
        int max = (int) (data.hasTotal() ? progressData.getTotal() : attachmentCommand.getTotalSize());
        throttleUpdate(max);
    }

    /**
     * Used by the command group for its own statuses, without the lock or the updatesEnabled
     * check.
     */
    public void forwardStatus(SendMessageProgressDetachableStatus status) {
        progressDetachable.updateProgress(status);
    }
}
