/*
 * ORMLite entity for one muted sender in one account, stored in local_notification_filter under a
 * generated _id key. The public constructor sets the pair, and only the sender can be read back.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A sender whose mails the user muted in an account: no notification is shown for them.
 */
@DatabaseTable(tableName = LocalNotificationFilter.TABLE_NAME)
public class LocalNotificationFilter {

    public static final String TABLE_NAME = "local_notification_filter";
    public static final String COL_NAME_ID = "_id";
    public static final String COL_NAME_ACCOUNT = "account";
    public static final String COL_NAME_SENDER = "sender";

    @DatabaseField(columnName = COL_NAME_ID, generatedId = true)
    private int id;

    /**
     * Account and sender form a unique combination, so a sender can be muted once per account; the
     * database rejects a second insert of the same pair.
     */
    @DatabaseField(columnName = COL_NAME_ACCOUNT, uniqueCombo = true)
    private String account;

    @DatabaseField(columnName = COL_NAME_SENDER, uniqueCombo = true)
    private String sender;

    /**
     * ORMLite needs a no-argument constructor to build the rows it reads.
     */
    public LocalNotificationFilter() {
    }

    public LocalNotificationFilter(String account, String sender) {
        this.account = account;
        this.sender = sender;
    }

    public String getSender() {
        return sender;
    }
}
