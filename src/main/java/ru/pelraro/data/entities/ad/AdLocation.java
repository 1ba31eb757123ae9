/*
 * Maps one ad location row through ORMLite: a name, a Type, and two lists of folder ids, each
 * stored as a Java-serialized value in a single column. mFolderId has no column, so it never
 * reaches the database, but Java serialization still carries it because it is not transient. The
 * factories build locations for requests, and forFolder also records the folder. equals and
 * hashCode compare every field, including mFolderId.
 */
package ru.pelraro.data.entities.ad;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A place in the app where ads are shown, as named by the ads configuration, with the folders it
 * is limited to ("filter") or kept out of ("exclude").
 */
@DatabaseTable(tableName = AdLocation.TABLE_NAME)
public class AdLocation implements Serializable {

    public static final String TABLE_NAME = "ad_location";
    public static final String COL_NAME_TYPE = "type";
    private static final long serialVersionUID = 4151326190345637522L;

    /**
     * ORMLite stores enum fields by constant name unless told otherwise, so renaming a constant
     * leaves old rows unreadable.
     */
    public enum Type {
        FOLDER,
        MESSAGE,
        MESSAGEBELOW,
        MSG_BODY,
        SPLASH,
        READ,
        SEND
    }

    /**
     * ORMLite sets this on insert. It takes no part in equals, so a saved location and an unsaved
     * one with the same values are equal.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private long _id;
    @DatabaseField(columnName = "name")
    private String mName;
    @DatabaseField(columnName = COL_NAME_TYPE)
    private Type mType;
    /**
     * DataType.SERIALIZABLE writes the whole list as serialized bytes, so the field is declared as
     * the Serializable ArrayList rather than List. A newly built object starts with an empty list.
     */
    @DatabaseField(columnName = "filter", dataType = DataType.SERIALIZABLE)
    private ArrayList<Long> mFilter = new ArrayList<>();
    @DatabaseField(columnName = "exclude", dataType = DataType.SERIALIZABLE)
    private ArrayList<Long> mExclude = new ArrayList<>();

    /**
     * The folder a request is made for; not stored.
     */
    private Long mFolderId;

    public AdLocation() {
    }

    /**
     * Sets only the type; the name stays null and both lists stay empty.
     */
    public static AdLocation withType(Type type) {
        AdLocation location = new AdLocation();
        location.setType(type);
        return location;
    }

    /**
     * Because equals includes the folder, forFolder(5) and forFolder(7) are not equal even though
     * both are FOLDER locations.
     */
    public static AdLocation forFolder(long folderId) {
        AdLocation location = withType(Type.FOLDER);
        location.mFolderId = folderId;
        return location;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public Type getType() {
        return mType;
    }

    public void setType(Type type) {
        mType = type;
    }

    /**
     * The list is copied, so later changes to the caller's list do not reach this object. A null
     * argument makes the ArrayList constructor throw NullPointerException.
     */
    public void setFilter(List<Long> filter) {
        mFilter = new ArrayList<>(filter);
    }

    public void setExclude(List<Long> exclude) {
        mExclude = new ArrayList<>(exclude);
    }

    public Long getFolderId() {
        return mFolderId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AdLocation that = (AdLocation) o;
        return Objects.equals(mName, that.mName)
                && mType == that.mType
                && Objects.equals(mFilter, that.mFilter)
                && Objects.equals(mExclude, that.mExclude)
                && Objects.equals(mFolderId, that.mFolderId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mName, mType, mFilter, mExclude, mFolderId);
    }

    @Override
    public String toString() {
        return "AdLocation{name='" + mName + "', type=" + mType + ", filter=" + mFilter
                + ", exclude=" + mExclude + ", folderId=" + mFolderId + '}';
    }

    /**
     * Returns the field itself rather than a copy, so changes made through it change this location
     * and its equality.
     */
    public List<Long> getFilter() {
        return mFilter;
    }

    public List<Long> getExclude() {
        return mExclude;
    }
}
