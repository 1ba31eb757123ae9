/*
 * Immutable snapshot of one send-message progress event: account, notification context, type and
 * id, queue size, send type, send-params id, unique message id, and the time it was created. The
 * Builder collects fields in any order, and build passes them to the public constructor. Fields
 * that were never set keep Java defaults, null or 0. creationTime is taken in the constructor, so
 * it records when build ran. The snackbar updater compares it with the current time to decide
 * whether a SENT status is still shown.
 */
package ru.pelraro.logic.content;

import androidx.annotation.Nullable;

import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.sendmessage.NotificationContext;
import ru.pelraro.logic.sendmessage.NotificationType;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "SendMessageProgressDetachableStatus")
public class SendMessageProgressDetachableStatus {
    private final String account;
    /**
     * Milliseconds from System.currentTimeMillis at construction; it cannot be set through the
     * builder.
     */
    private final long creationTime;
    private final NotificationContext notificationContext;
    private final NotificationType notificationType;
    private final int notificationId;
    /**
     * The snackbar text uses queueSize - 1 when this is above 1; for example, 3 is shown as 2.
     */
    private final int queueSize;
    private final SendMessageType sendMessageType;
    private final long sendParamsId;
    private final String uniqueMessageId;

    public static class Builder {
        private String account;
        private NotificationType notificationType;
        private NotificationContext notificationContext;
        private int notificationId;
        private int queueSize;
        private SendMessageType sendMessageType;
        private long sendParamsId;
        private String uniqueMessageId;

        public Builder setAccount(String account) {
            // Each account set through the builder is written to the debug log.
            Log.getLog(SendMessageProgressDetachableStatus.class).d("EmptyLogin status builder setLogin, login: " + account);
            this.account = account;
            return this;
        }

        public Builder setNotificationType(NotificationType notificationType) {
            this.notificationType = notificationType;
            return this;
        }

        public Builder setQueueSize(int queueSize) {
            this.queueSize = queueSize;
            return this;
        }

        public Builder setNotificationContext(NotificationContext context) {
            this.notificationContext = context;
            return this;
        }

        public Builder setNotificationId(int notificationId) {
            this.notificationId = notificationId;
            return this;
        }

        public Builder setSendMessageType(SendMessageType sendMessageType) {
            this.sendMessageType = sendMessageType;
            return this;
        }

        public Builder setSendParamsId(long sendParamsId) {
            this.sendParamsId = sendParamsId;
            return this;
        }

        public Builder setUniqueMessageId(String uniqueMessageId) {
            this.uniqueMessageId = uniqueMessageId;
            return this;
        }

        /**
         * Maps builder fields into the constructor's parameter order. Each call makes a new status
         * with its own creationTime, so one builder can produce several statuses with different
         * times.
         */
        public SendMessageProgressDetachableStatus build() {
            return new SendMessageProgressDetachableStatus(notificationContext, notificationType, queueSize, account, notificationId, sendParamsId, uniqueMessageId, sendMessageType);
        }
    }

    /**
     * The snackbar updater calls getNotificationContext().isDraft() with no null check, so
     * statuses it displays need a notification context.
     */
    public SendMessageProgressDetachableStatus(NotificationContext notificationContext, NotificationType notificationType, int queueSize, String account, int notificationId, long sendParamsId, String uniqueMessageId, SendMessageType sendMessageType) {
        this.notificationContext = notificationContext;
        this.notificationType = notificationType;
        this.queueSize = queueSize;
        this.account = account;
        this.notificationId = notificationId;
        this.sendParamsId = sendParamsId;
        this.uniqueMessageId = uniqueMessageId;
        this.sendMessageType = sendMessageType;
        this.creationTime = System.currentTimeMillis();
    }

    public static Builder builder() {
        return new Builder();
    }

    public long getCreationTime() {
        return this.creationTime;
    }

    public NotificationType getNotificationType() {
        return this.notificationType;
    }

    public String getAccount() {
        return this.account;
    }

    public int getQueueSize() {
        return this.queueSize;
    }

    public NotificationContext getNotificationContext() {
        return this.notificationContext;
    }

    public int getNotificationId() {
        return this.notificationId;
    }

    /**
     * Null when the builder never set it; the snackbar's edit action puts it into an intent extra
     * as it is.
     */
    @Nullable
    public SendMessageType getSendMessageType() {
        return this.sendMessageType;
    }

    public long getSendParamsId() {
        return this.sendParamsId;
    }

    public String getUniqueMessageId() {
        return this.uniqueMessageId;
    }

    @Override
    public String toString() {
        // Prints only the context and the notification type; the other fields do not appear in
        // logs built from this.
        return "Status{mNotificationContext=" + this.notificationContext + ", mCurrentOperationStatus=" + this.notificationType + '}';
    }
}
