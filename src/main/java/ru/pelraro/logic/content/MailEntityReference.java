/*
 * Maps one mail list row to the mail_entity_reference table for ORMLite. The row ties an entity of
 * an account (its kind and id) to a container (its kind and id) and holds the token the list is
 * sorted by. The column name constants let queries name the same columns the annotations map. A
 * row is filled once by the public constructor and is read through getters only.
 */
package ru.pelraro.logic.content;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A row of the mail list: one entity (message, thread or meta thread, by its id) listed in one
 * container (a folder, by its id) of an account, with the token the list is sorted by.
 */
@DatabaseTable(tableName = MailEntityReference.TABLE_NAME)
public class MailEntityReference {

    public static final String TABLE_NAME = "mail_entity_reference";
    public static final String COL_NAME_ACCOUNT = "account";
    public static final String COL_NAME_ENTITY_TYPE = "entity_type";
    public static final String COL_NAME_ENTITY_ID = "entity_id";
    public static final String COL_NAME_CONTAINER_TYPE = "container_type";
    public static final String COL_NAME_CONTAINER_ID = "container_id";
    public static final String COL_NAME_SORT_TOKEN = "sort_token";

    /**
     * Null until the database assigns an id on insert.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private Integer mId;
    /**
     * Indexed, since the rows of one account are looked up together.
     */
    @DatabaseField(columnName = COL_NAME_ACCOUNT, index = true)
    private String mAccount;
    /**
     * Stored by the enum constant's name, so renaming a MailEntityType constant leaves existing
     * rows unreadable as that kind.
     */
    @DatabaseField(columnName = COL_NAME_ENTITY_TYPE, dataType = DataType.ENUM_STRING)
    private MailEntityType mEntityType;
    /**
     * Kept as text whatever the kind: a meta thread's numeric id is stored as its decimal string.
     */
    @DatabaseField(columnName = COL_NAME_ENTITY_ID)
    private String mEntityId;
    /**
     * Stored by name as well; FOLDER is the only container kind.
     */
    @DatabaseField(columnName = COL_NAME_CONTAINER_TYPE, dataType = DataType.ENUM_STRING)
    private MailEntityContainerType mContainerType;
    @DatabaseField(columnName = COL_NAME_CONTAINER_ID)
    private String mContainerId;
    @DatabaseField(columnName = COL_NAME_SORT_TOKEN)
    private String mSortToken;

    /**
     * Package-private no-argument constructor that ORMLite needs to create rows it reads back.
     */
    MailEntityReference() {
    }

    public MailEntityReference(String account, MailEntityType entityType, String entityId,
            MailEntityContainerType containerType, String containerId, String sortToken) {
        mAccount = account;
        mEntityType = entityType;
        mEntityId = entityId;
        mContainerType = containerType;
        mContainerId = containerId;
        mSortToken = sortToken;
    }

    public Integer getId() {
        return mId;
    }

    public String getAccount() {
        return mAccount;
    }

    public MailEntityType getEntityType() {
        return mEntityType;
    }

    public String getEntityId() {
        return mEntityId;
    }

    public MailEntityContainerType getContainerType() {
        return mContainerType;
    }

    public String getContainerId() {
        return mContainerId;
    }

    public String getSortToken() {
        return mSortToken;
    }

    @Override
    public String toString() {
        return "MailEntityReference{id=" + mId + ", account='" + mAccount + "', " + mEntityType + " " + mEntityId
                + " in " + mContainerType + " " + mContainerId + ", sortToken='" + mSortToken + "'}";
    }
}
