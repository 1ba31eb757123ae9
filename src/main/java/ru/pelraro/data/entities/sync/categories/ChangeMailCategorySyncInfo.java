/*
 * Holds one pending change of a mail's category as an ORMLite row in
 * change_mail_category_sync_info. The row stores the mail id, the category name, two flags, the
 * owning login and a database-generated key. The flags are boxed Booleans, so a stored row can
 * leave either one unset as well as true or false. copy produces a field-by-field duplicate that
 * includes the key, while equals and hashCode compare only the mail id, the category name and both
 * flags.
 */
package ru.pelraro.data.entities.sync.categories;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Objects;

import ru.pelraro.data.cache.Copyable;
import ru.pelraro.data.entities.Identifier;

@DatabaseTable(tableName = ChangeMailCategorySyncInfo.TABLE_NAME)
public class ChangeMailCategorySyncInfo implements BaseColumns, Identifier<Integer>, Serializable, Copyable<ChangeMailCategorySyncInfo> {
    public static final String TABLE_NAME = "change_mail_category_sync_info";
    public static final String COL_NAME_LOGIN = "login";
    /**
     * Only the login column name is public; the other column names are private and serve only the
     * annotations in this class.
     */
    private static final String COL_NAME_ADD_FILTER = "add_filter";
    private static final String COL_NAME_CATEGORY_NAME = "category_name";
    private static final String COL_NAME_DROP_CATEGORY = "drop_category";
    private static final String COL_NAME_MAIL_ID = "mail_id";

    @DatabaseField(columnName = "id", generatedId = true)
    private int mId;

    /**
     * Boxed so the column can hold null; Objects.equals treats two nulls as equal when entries are
     * compared.
     */
    @DatabaseField(columnName = COL_NAME_ADD_FILTER)
    private Boolean mAddFilter;

    @DatabaseField(columnName = COL_NAME_CATEGORY_NAME)
    private String mCategoryName;

    @DatabaseField(columnName = COL_NAME_DROP_CATEGORY)
    private Boolean mDropCategory;

    @DatabaseField(columnName = COL_NAME_MAIL_ID)
    private String mMailId;

    @DatabaseField(columnName = COL_NAME_LOGIN)
    private String mLogin;

    /**
     * Required by ORMLite to build instances when loading rows; copy also starts from it.
     */
    public ChangeMailCategorySyncInfo() {
    }

    /**
     * Leaves the id at 0 until the row is inserted and the database assigns one.
     */
    public ChangeMailCategorySyncInfo(Boolean addFilter, String categoryName, Boolean dropCategory, String mailId, String login) {
        mAddFilter = addFilter;
        mCategoryName = categoryName;
        mDropCategory = dropCategory;
        mMailId = mailId;
        mLogin = login;
    }

    @Override
    public ChangeMailCategorySyncInfo copy() {
        // Copies every field, including the id and login, so the duplicate names the same stored
        // row; the String and Boolean references are shared, which is harmless because both types
        // are immutable.
        ChangeMailCategorySyncInfo copy = new ChangeMailCategorySyncInfo();
        copy.mId = mId;
        copy.mLogin = mLogin;
        copy.mAddFilter = mAddFilter;
        copy.mCategoryName = mCategoryName;
        copy.mDropCategory = mDropCategory;
        copy.mMailId = mMailId;
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ChangeMailCategorySyncInfo that = (ChangeMailCategorySyncInfo) o;
        // Login and id are ignored, so entries for mail "m1", category "c" and flags true and null
        // compare equal even when their logins differ.
        return !(!Objects.equals(mAddFilter, that.mAddFilter) ||
                !Objects.equals(mDropCategory, that.mDropCategory) ||
                !Objects.equals(mCategoryName, that.mCategoryName) ||
                !Objects.equals(mMailId, that.mMailId));
    }

    public Boolean getAddFilter() {
        return mAddFilter;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public Boolean getDropCategory() {
        return mDropCategory;
    }

    @Override
    public Integer getId() {
        return mId;
    }

    public String getLogin() {
        return mLogin;
    }

    public String getMailId() {
        return mMailId;
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal entries always produce equal hash codes.
        return Objects.hash(mAddFilter, mCategoryName, mDropCategory, mMailId);
    }

    public void setAddFilter(Boolean addFilter) {
        mAddFilter = addFilter;
    }

    public void setCategoryName(String categoryName) {
        mCategoryName = categoryName;
    }

    public void setDropCategory(Boolean dropCategory) {
        mDropCategory = dropCategory;
    }

    @Override
    public void setId(Integer id) {
        mId = id;
    }

    public void setLogin(String login) {
        mLogin = login;
    }

    public void setMailId(String mailId) {
        mMailId = mailId;
    }
}
