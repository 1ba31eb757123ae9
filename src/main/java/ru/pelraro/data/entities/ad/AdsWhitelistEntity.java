/*
 * Maps one whitelist rule string per row in the advertising_whitelist_entity table, tied to a
 * BannersContent row through a foreign key that ORMLite loads in full when the row is read.
 * Equality and hashing look only at the rule text, and mapFrom copies id and rule, so updating an
 * existing entity from a fresh one leaves its content link as it was.
 */
package ru.pelraro.data.entities.ad;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import ru.pelraro.data.entities.Identifier;
import ru.pelraro.logic.content.EntityMapper;

@DatabaseTable(tableName = AdsWhitelistEntity.TABLE_NAME)
public class AdsWhitelistEntity implements Serializable, BaseColumns, Identifier<Long>, EntityMapper<AdsWhitelistEntity> {

    private static final long serialVersionUID = 8077310109139076649L;

    public static final String TABLE_NAME = "advertising_whitelist_entity";
    public static final String COL_NAME_ADVERTISING_CONTENT = "content";
    public static final String COL_NAME_RULE = "rule";

    /**
     * Generated by the database on insert and ignored by equals and hashCode.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private long mId;
    @DatabaseField(columnName = COL_NAME_ADVERTISING_CONTENT,
            foreign = true, foreignAutoRefresh = true)
    private BannersContent mBannersContent;
    @DatabaseField(columnName = COL_NAME_RULE)
    private String mRule;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass test keeps a subclass from equalling a base instance; two entities with the
        // same rule text match whatever their ids or content, and two null rules match each other.
        if (o == null || getClass() != o.getClass()) return false;

        AdsWhitelistEntity that = (AdsWhitelistEntity) o;
        return mRule != null ? mRule.equals(that.mRule) : that.mRule == null;
    }

    public BannersContent getBannersContent() {
        return mBannersContent;
    }

    @Override
    public Long getId() {
        return mId;
    }

    public String getRule() {
        return mRule;
    }

    @Override
    public int hashCode() {
        return mRule != null ? mRule.hashCode() : 0;
    }

    @Override
    public void mapFrom(AdsWhitelistEntity fromValue, AdsWhitelistEntity toValue) {
        toValue.mId = fromValue.mId;
        toValue.mRule = fromValue.mRule;
    }

    public void setBannersContent(BannersContent bannersContent) {
        mBannersContent = bannersContent;
    }

    @Override
    public void setId(Long id) {
        mId = id;
    }

    public void setRule(String rule) {
        mRule = rule;
    }
}
