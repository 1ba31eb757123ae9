/*
 * ORMLite entity for the alias table: each row pairs an account with one alias, both columns
 * required. It is Serializable, and toString shows the account and alias pair.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Another address of an account that mail can be sent from; one row per alias.
 */
@DatabaseTable(tableName = Alias.TABLE_NAME)
public class Alias implements Serializable {

    public static final String TABLE_NAME = "alias";
    public static final String COL_NAME_ACCOUNT = "account";
    public static final String COL_NAME_ALIAS = "alias";
    private static final long serialVersionUID = 6019470227411093650L;

    /**
     * The _id key is generated by the database on insert; it has no getter or setter, so other
     * code works only with account and alias.
     */
    @DatabaseField(columnName = "_id", generatedId = true)
    private long id;
    @DatabaseField(columnName = COL_NAME_ACCOUNT, canBeNull = false)
    public String account;
    @DatabaseField(columnName = COL_NAME_ALIAS, canBeNull = false)
    public String alias;

    @Override
    public String toString() {
        return "Alias{account='" + account + "', alias='" + alias + "'}";
    }
}
