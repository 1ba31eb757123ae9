package ru.pelraro.logic.karma;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A sender the user keeps, whatever its karma: one row per account and sender.
 */
@DatabaseTable(tableName = KarmaWhitelist.TABLE_NAME)
public class KarmaWhitelist {

    public static final String TABLE_NAME = "karma_whitelist";
    public static final String COL_NAME_ACCOUNT = "account";
    public static final String COL_NAME_SENDER = "sender";

    @DatabaseField(columnName = "_id", generatedId = true)
    private long id;
    @DatabaseField(columnName = COL_NAME_ACCOUNT, canBeNull = false)
    private String account;
    @DatabaseField(columnName = COL_NAME_SENDER, canBeNull = false)
    private String sender;

    /**
     * For ORMLite.
     */
    KarmaWhitelist() {
    }
}
