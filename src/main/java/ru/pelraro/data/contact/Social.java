/*
 * Maps one social network profile of a contact to a row of socials_table_name: a foreign link to
 * the contact, the account, the name shown there and a type string. Rows are only created by
 * ORMLite through the package-private constructor and are read through getters, since there are no
 * setters. The public column names and the projection map let the provider query this table by
 * name.
 */
package ru.pelraro.data.contact;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A social network profile of a contact (account, name shown there and network type), stored
 * beside the contact it belongs to.
 */
@DatabaseTable(tableName = Social.TABLE_NAME)
public class Social implements Serializable {
    /**
     * From8To9 creates the table under this same name with these column names, so changing one
     * means changing the other.
     */
    public static final String TABLE_NAME = "socials_table_name";
    public static final String COL_NAME_CONTACT = "social_contact";
    public static final String COL_NAME_ACCOUNT = "social_account";
    public static final String COL_NAME_DISPLAY_NAME = "social_display_name";
    public static final String COL_NAME_TYPE = "social_type";
    /**
     * The static block maps the id and each of the four columns to itself.
     */
    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + ContactsProvider.CONTACTS_AUTHORITY + ".contact_social";

    private static final long serialVersionUID = 1L;

    static {
        PROJECTION_MAP.put("_id", "_id");
        PROJECTION_MAP.put(COL_NAME_CONTACT, COL_NAME_CONTACT);
        PROJECTION_MAP.put(COL_NAME_ACCOUNT, COL_NAME_ACCOUNT);
        PROJECTION_MAP.put(COL_NAME_DISPLAY_NAME, COL_NAME_DISPLAY_NAME);
        PROJECTION_MAP.put(COL_NAME_TYPE, COL_NAME_TYPE);
    }

    @DatabaseField(columnName = "_id", generatedId = true)
    private long mId;
    /**
     * foreign: only the contact's id is stored, in the social_contact column; the Contact read
     * back holds just that id unless ORMLite refreshes it.
     */
    @DatabaseField(columnName = COL_NAME_CONTACT, foreign = true)
    private Contact mContact;
    @DatabaseField(columnName = COL_NAME_ACCOUNT)
    private String mAccount;
    @DatabaseField(columnName = COL_NAME_DISPLAY_NAME)
    private String mDisplayName;
    @DatabaseField(columnName = COL_NAME_TYPE)
    private String mType;

    /**
     * Needed by ORMLite to create the objects for rows it reads.
     */
    Social() {
    }

    public Contact getContact() {
        return mContact;
    }

    public String getAccount() {
        return mAccount;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getType() {
        return mType;
    }
}
