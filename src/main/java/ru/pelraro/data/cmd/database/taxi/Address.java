package ru.pelraro.data.cmd.database.taxi;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A place of a taxi order that a mail of the account carries: its coordinates, by the mail (table
 * created in From195To196).
 */
@DatabaseTable(tableName = "address")
public class Address {

    @DatabaseField(columnName = "_id", generatedId = true)
    private int id;

    @DatabaseField(columnName = "account")
    private String account;

    @DatabaseField(columnName = "latitude")
    private String latitude;

    @DatabaseField(columnName = "longitude")
    private String longitude;

    @DatabaseField(columnName = "msg_id")
    private String msgId;

    public Address() {
    }
}
