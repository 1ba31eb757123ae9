/*
 * Maps one row of the smart_reply table through ORMLite: a suggested reply text for one message of
 * one account, with a flag marking the default one. The public no-argument constructor lets
 * ORMLite build rows when it reads them. The four-argument constructor makes a new row whose id
 * stays 0 until ORMLite inserts it. Outside this class the values can only be read.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One reply suggested for a mail of an account (table created in From179To180, is_default added in
 * From204To205).
 */
@DatabaseTable(tableName = SmartReply.TABLE_NAME)
public class SmartReply {

    public static final String TABLE_NAME = "smart_reply";
    public static final String COL_NAME_ID = "_id";
    public static final String COL_NAME_ACCOUNT = "account";
    public static final String COL_NAME_MESSAGE_ID = "message_id";
    public static final String COL_NAME_CONTENT = "smart_reply_content";
    public static final String COL_NAME_IS_DEFAULT = "is_default";

    /**
     * ORMLite fills this on insert, and there is no getter for it.
     */
    @DatabaseField(columnName = COL_NAME_ID, generatedId = true)
    private int id;

    @DatabaseField(columnName = COL_NAME_ACCOUNT)
    private String account;

    @DatabaseField(columnName = COL_NAME_MESSAGE_ID)
    private String messageId;

    /**
     * This column holds the reply text itself, while account and message_id say which mail it
     * belongs to.
     */
    @DatabaseField(columnName = COL_NAME_CONTENT)
    private String smartReplyContent;

    @DatabaseField(columnName = COL_NAME_IS_DEFAULT)
    private boolean isDefault;

    public SmartReply() {
    }

    public SmartReply(String account, String messageId, String smartReplyContent, boolean isDefault) {
        this.account = account;
        this.messageId = messageId;
        this.smartReplyContent = smartReplyContent;
        this.isDefault = isDefault;
    }

    public String getAccount() {
        return account;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getSmartReplyContent() {
        return smartReplyContent;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
