package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A pending unsubscribe from a sender, made from one of its mails, waiting to be sent to the server
 * (table created in From194To195; its key is "id").
 */
@DatabaseTable(tableName = KarmaUnsubscribeInfo.TABLE_NAME)
public class KarmaUnsubscribeInfo {

    public static final String TABLE_NAME = "karma_unsubscribe_info";
    public static final String COL_NAME_ID = "id";
    public static final String COL_NAME_SENDER = "sender";
    public static final String COL_NAME_ACCOUNT = "account";
    public static final String COL_NAME_MESSAGE_ID = "message_id";

    @DatabaseField(columnName = COL_NAME_ID, generatedId = true)
    private int id;

    @DatabaseField(columnName = COL_NAME_SENDER)
    private String sender;

    @DatabaseField(columnName = COL_NAME_ACCOUNT)
    private String account;

    @DatabaseField(columnName = COL_NAME_MESSAGE_ID)
    private String messageId;

    public KarmaUnsubscribeInfo() {
    }

    public KarmaUnsubscribeInfo(String account, String sender, String messageId) {
        this.account = account;
        this.sender = sender;
        this.messageId = messageId;
    }

    public int getId() {
        return id;
    }

    public String getSender() {
        return sender;
    }

    public String getAccount() {
        return account;
    }

    public String getMessageId() {
        return messageId;
    }
}
