/*
 * Models one name/value condition of a Filter, stored as a row that references its owning filter
 * through an indexed foreign key. Equality and hashing depend on the owner's string filter id, the
 * name and the value, not on the generated row id, so two unsaved copies of the same condition are
 * equal.
 */
package ru.pelraro.data.entities;

import android.net.Uri;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Represents the filter conditions instance.
 */

@DatabaseTable(tableName = FilterCondition.TABLE_NAME)
public class FilterCondition implements Identifier<Integer>, RawId<Integer>, Serializable {

    public static final String TABLE_NAME = "filter_conditions_table";
    public static final String CONTENT_URI_PATH = "filters";
    public static final String CONTENT_TYPE
            = "vnd.android.cursor.dir/vnd.com.my.mailbox.content." + FilterCondition.TABLE_NAME;
    public static final String CONTENT_ITEM_TYPE
            = "vnd.android.cursor.item/vnd.com.my.mailbox.content." + FilterCondition.TABLE_NAME;
    public static final Uri CONTENT_URI
            = Uri.parse("content://com.my.mailbox.content/account");
    private static final long serialVersionUID = -8106188785961042686L;
    public static final String COL_NAME_FILTER = "filter_id";
    private static final String COL_NAME_VALUE = "value";
    private static final String COL_NAME_NAME = "name";
    public static final String FILTER_INDEX = "filter_condition_index";
    /**
     * Generated primary key; getId and getGeneratedId both read it, and setId and setGeneratedId
     * both write it.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int _id;
    @DatabaseField(columnName = COL_NAME_NAME)
    private String mName;
    @DatabaseField(columnName = COL_NAME_VALUE)
    private String mValue;
    /**
     * ORMLite stores the owner as a reference in the filter_id column, indexed under FILTER_INDEX
     * for lookups of a filter's conditions.
     */
    @DatabaseField(columnName = COL_NAME_FILTER, foreign = true, indexName = FILTER_INDEX)
    private Filter mFilter;

    public FilterCondition() {
        // Empty constructor required by ORMLite
    }

    /**
     * @param name   condition name
     * @param value  appropriate to the name value
     * @param filter filter owning the condition
     */
    public FilterCondition(String name, String value, Filter filter) {
        mName = name;
        mValue = value;
        mFilter = filter;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        FilterCondition condition = (FilterCondition) o;

        // Exactly one side lacking an owner makes the conditions unequal.
        if ((mFilter == null && condition.mFilter != null)
                || (mFilter != null && condition.mFilter == null)) {
            return false;
        }

        // Owner ids are compared null-safely, so a condition whose filter has no id yet matches
        // only another condition whose filter has no id.
        if (mFilter != null && (mFilter.getId() != null
                ? !mFilter.getId().equals(condition.mFilter.getId())
                : condition.mFilter.getId() != null)) {
            return false;
        }

        // Null-safe: two null names match, while a null and a non-null name do not.
        if (mName != null ? !mName.equals(condition.mName) : condition.mName != null) {
            return false;
        }

        return mValue != null ? mValue.equals(condition.mValue) : condition.mValue == null;
    }

    @Override
    public Integer getGeneratedId() {
        return _id;
    }

    @Override
    public Integer getId() {
        // Returns the generated row id, the same value as getGeneratedId; before insert it is 0.
        return _id;
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }

    @Override
    public int hashCode() {
        int result;
        // Mirrors equals: owner id, then name, then value, with each null counting as 0 and each
        // step combined as 31 * result + hash. Example: no owner, name "from" and value null give
        // 31 * "from".hashCode(), with int overflow wrapping.
        result = (mFilter != null && mFilter.getId() != null ? mFilter.getId().hashCode() : 0);
        result = 31 * result + (mName != null ? mName.hashCode() : 0);
        result = 31 * result + (mValue != null ? mValue.hashCode() : 0);
        return result;
    }

    public boolean isFrom() {
        // True only when the name is exactly "from"; the comparison is case-sensitive.
        return getName().equals("from");
    }

    @Override
    public void setGeneratedId(Integer id) {
        this._id = id;
    }

    @Override
    public void setId(Integer id) {
        this._id = id;
    }
}
