package ru.pelraro.logic.karma;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A mail the user deleted, with its sender, when and with what weight: what the karma of a sender
 * is counted from. One row per account and mail.
 */
@DatabaseTable(tableName = DeleteActionEntity.TABLE_NAME)
public class DeleteActionEntity {

    public static final String TABLE_NAME = "delete_action";
    public static final String COL_NAME_ACCOUNT = "account";
    public static final String COL_NAME_DELETE_DATE = "delete_date";
    public static final String COL_NAME_MAIL = "mail";
    public static final String COL_NAME_SENDER = "sender";
    public static final String COL_NAME_WEIGHT = "weight";

    @DatabaseField(columnName = "_id", generatedId = true)
    private long id;
    @DatabaseField(columnName = COL_NAME_ACCOUNT, canBeNull = false, uniqueCombo = true)
    private String account;
    @DatabaseField(columnName = COL_NAME_DELETE_DATE, canBeNull = false)
    private long deleteDate;
    @DatabaseField(columnName = COL_NAME_MAIL, canBeNull = false, uniqueCombo = true)
    private String mail;
    @DatabaseField(columnName = COL_NAME_SENDER, canBeNull = false)
    private String sender;
    @DatabaseField(columnName = COL_NAME_WEIGHT, canBeNull = false)
    private int weight;

    /**
     * For ORMLite.
     */
    DeleteActionEntity() {
    }
}
