package ru.pelraro.logic.content.sync;

/**
 * Sets when a mail is to be reminded of (snoozed until), or, cancelled, drops the reminder (the
 * time is then 0).
 */
public class UpdateSnoozeParams {

    private final long remindTime;
    private final String messageId;
    private final boolean cancelled;

    public UpdateSnoozeParams(long remindTime, String messageId, boolean cancelled) {
        this.remindTime = remindTime;
        this.messageId = messageId;
        this.cancelled = cancelled;
    }

    public long getRemindTime() {
        return remindTime;
    }

    public String getMessageId() {
        return messageId;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
