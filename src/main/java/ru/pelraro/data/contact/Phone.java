/*
 * Maps one row of the contact_phone table through ORMLite: a generated _id, a foreign link to its
 * Contact, an integer type and the raw number. The static constants give ContactsProvider the
 * table, column and MIME names. PROJECTION_MAP maps each exposed column to itself for provider
 * queries. Equality and hashing use only the type and the number reduced to digits and plus signs,
 * so the id and the owning contact are ignored.
 */
package ru.pelraro.data.contact;

import androidx.annotation.NonNull;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@DatabaseTable(tableName = Phone.TABLE_NAME)
public class Phone implements Serializable {
    public static final String TABLE_NAME = "contact_phone";
    public static final String COL_NAME_CONTACT = "contact";
    public static final String COL_NAME_PHONE_NUMBER = "phone_number";
    public static final String COL_NAME_TYPE = "type";
    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd."+ContactsProvider.CONTACTS_AUTHORITY+".contact_phone";
    /**
     * Compile-time constant, so ContactsProvider's static block reads it without initializing this
     * class. This class's CONTENT_TYPE, in turn, reads the provider's authority.
     */
    public static final String URI_PART = "contact_phones";

    private static final long serialVersionUID = -3622411584336898623L;

    @DatabaseField(columnName = "_id", generatedId = true)
    private long mId;

    @DatabaseField(columnName = COL_NAME_CONTACT, foreign = true)
    private Contact mContact;

    @DatabaseField(columnName = COL_NAME_TYPE, dataType = DataType.INTEGER)
    private int mType;

    @DatabaseField(columnName = COL_NAME_PHONE_NUMBER)
    private String mPhoneNumber;

    /**
     * Not a database column; it caches the result of getNormalizedPhone after the first call.
     */
    private String mNormalized;

    static {
        PROJECTION_MAP.put(COL_NAME_CONTACT, COL_NAME_CONTACT);
        PROJECTION_MAP.put(COL_NAME_PHONE_NUMBER, COL_NAME_PHONE_NUMBER);
        PROJECTION_MAP.put(COL_NAME_TYPE, COL_NAME_TYPE);
        PROJECTION_MAP.put("_id", "_id");
    }

    public Phone() {
    }

    public Phone(Contact contact, int type, @NonNull String phoneNumber) {
        mContact = contact;
        mType = type;
        mPhoneNumber = phoneNumber;
    }

    @NonNull
    private String getNullSafeString(String s) {
        return s == null? "" : s;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Phone phone = (Phone) o;

        if (mType != phone.mType) return false;
        return getNormalizedPhone().equals(phone.getNormalizedPhone());
    }

    public Contact getContact() {
        return mContact;
    }

    /**
     * Keeps only digits and +, so +1 (555) 010-2000 becomes +15550102000, and a null number yields
     * an empty string. The result is computed once and then reused from the cache.
     */
    public String getNormalizedPhone() {
        if(mNormalized == null) {
            mNormalized = getNullSafeString(mPhoneNumber).replaceAll("[^+0-9]", "");
        }
        return mNormalized;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public int getType() {
        return mType;
    }

    @Override
    public int hashCode() {
        int result = mType;
        result = 31 * result + getNormalizedPhone().hashCode();
        return result;
    }
}
