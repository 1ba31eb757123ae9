/*
 * Persists a row keyed by account, folder id, sender name and a newsletters-only flag in the
 * pending_operation table. ORMLite declares the four columns as one unique combination alongside a
 * generated id.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Objects;

@DatabaseTable(tableName = PendingOperation.TABLE_NAME)
public class PendingOperation implements Serializable {
    private static final long serialVersionUID = 6033248218115382685L;
    public static final String TABLE_NAME = "pending_operation";
    public static final String COL_NAME_ID = "id";
    public static final String COL_NAME_ACCOUNT = "account";
    public static final String COL_NAME_FOLDER_ID = "folder_id";
    public static final String COL_NAME_SENDER = "sender_name";
    public static final String COL_NAME_NEWSLETTERS_ONLY = "newsletters_only";

    @DatabaseField(columnName = COL_NAME_ID, generatedId = true)
    private int mId;

    /**
     * mAccount, mFolderId, mSender and mIsNewslettersOnly share one uniqueCombo, and all four are
     * non-null columns, so the account and sender must be set before the row is written.
     */
    @DatabaseField(columnName = COL_NAME_ACCOUNT, uniqueCombo = true, canBeNull = false)
    private String mAccount;

    @DatabaseField(columnName = COL_NAME_FOLDER_ID, uniqueCombo = true, canBeNull = false)
    private long mFolderId;

    @DatabaseField(columnName = COL_NAME_SENDER, uniqueCombo = true, canBeNull = false)
    private String mSender;

    @DatabaseField(columnName = COL_NAME_NEWSLETTERS_ONLY, uniqueCombo = true, canBeNull = false)
    private boolean mIsNewslettersOnly;

    /**
     * No-argument constructor used by ORMLite to build instances when reading rows; mId stays 0
     * until the row is inserted.
     */
    public PendingOperation() {
    }

    public PendingOperation(String account, long folderId, String sender, boolean isNewslettersOnly) {
        mAccount = account;
        mFolderId = folderId;
        mSender = sender;
        mIsNewslettersOnly = isNewslettersOnly;
    }

    public String getAccount() {
        return mAccount;
    }

    public long getFolderId() {
        return mFolderId;
    }

    public int getId() {
        return mId;
    }

    public String getSender() {
        return mSender;
    }

    public boolean isNewslettersOnly() {
        return mIsNewslettersOnly;
    }

    public void setAccount(String account) {
        mAccount = account;
    }

    public void setFolderId(long folderId) {
        mFolderId = folderId;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setNewslettersOnly(boolean isNewslettersOnly) {
        mIsNewslettersOnly = isNewslettersOnly;
    }

    public void setSender(String sender) {
        mSender = sender;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PendingOperation)) return false;
        PendingOperation operation = (PendingOperation) o;
        // Unlike the unique key, equality also includes the generated id. An operation built with
        // the four-argument constructor (id 0) therefore differs from one read from the database
        // that has the same four values.
        return mId == operation.mId &&
                mFolderId == operation.mFolderId &&
                mIsNewslettersOnly == operation.mIsNewslettersOnly &&
                Objects.equals(mAccount, operation.mAccount) &&
                Objects.equals(mSender, operation.mSender);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, which keeps the two consistent.
        return Objects.hash(mId, mAccount, mFolderId, mSender, mIsNewslettersOnly);
    }
}
