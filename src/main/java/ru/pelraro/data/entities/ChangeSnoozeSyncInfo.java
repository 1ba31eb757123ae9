package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A pending change of a mail's reminder, waiting to be sent to the server: the time the mail is
 * to be reminded of (snoozed until), or 0 when the reminder was cancelled.
 */
@DatabaseTable(tableName = ChangeSnoozeSyncInfo.TABLE_NAME)
public class ChangeSnoozeSyncInfo {

    public static final String TABLE_NAME = "change_snooze_sync_info";
    public static final String COL_NAME_ID = "id";
    public static final String COL_NAME_LOGIN = "login";
    public static final String COL_NAME_MESSAGE_ID = "message_id";
    public static final String COL_NAME_REMIND_TIME = "remind_time";

    @DatabaseField(columnName = COL_NAME_ID, generatedId = true)
    private int id;

    @DatabaseField(columnName = COL_NAME_LOGIN)
    private String login;

    @DatabaseField(columnName = COL_NAME_MESSAGE_ID)
    private String messageId;

    @DatabaseField(columnName = COL_NAME_REMIND_TIME)
    private long remindTime;

    public ChangeSnoozeSyncInfo() {
    }

    public ChangeSnoozeSyncInfo(String login, String messageId, long remindTime) {
        this.login = login;
        this.messageId = messageId;
        this.remindTime = remindTime;
    }

    public int getId() {
        return id;
    }

    public String getLogin() {
        return login;
    }

    public String getMessageId() {
        return messageId;
    }

    public long getRemindTime() {
        return remindTime;
    }
}
