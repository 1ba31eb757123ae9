/*
 * An ORMLite entity that links one mail transaction category to a BannersContent row. A new
 * instance starts with NO_CATEGORIES. It overrides neither equals nor hashCode, so instances
 * compare by identity.
 */
package ru.pelraro.data.entities.ad;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import ru.pelraro.data.entities.Identifier;
import ru.pelraro.logic.content.EntityMapper;
import ru.pelraro.logic.content.MailItemTransactionCategory;

@DatabaseTable(tableName = AdsMailCategoryEntity.TABLE_NAME)
public class AdsMailCategoryEntity implements Serializable, Identifier<Long>, EntityMapper<AdsMailCategoryEntity> {

    public static final String TABLE_NAME = "ads_mail_category";
    public static final String COL_NAME_CATEGORY = "category";
    public static final String COL_NAME_ADVERTISING_CONTENT = "content";

    private static final long serialVersionUID = 7828587597463728981L;

    /**
     * A boxed Long, so it is null until ORMLite assigns the generated value on insert.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private Long mId;

    /**
     * ENUM_STRING stores the constant's name as text, so renaming a MailItemTransactionCategory
     * constant leaves existing rows unreadable.
     */
    @DatabaseField(columnName = COL_NAME_CATEGORY, canBeNull = false, dataType = DataType.ENUM_STRING)
    private MailItemTransactionCategory mCategory = MailItemTransactionCategory.NO_CATEGORIES;

    /**
     * With foreignAutoRefresh, the BannersContent row is loaded whenever this entity is read.
     */
    @DatabaseField(columnName = COL_NAME_ADVERTISING_CONTENT, foreign = true, foreignAutoRefresh = true)
    private BannersContent mBannersContent;

    public MailItemTransactionCategory getCategory() {
        return mCategory;
    }

    public void setCategory(MailItemTransactionCategory category) {
        mCategory = category;
    }

    public BannersContent getContent() {
        return mBannersContent;
    }

    public void setBannersContent(BannersContent bannersContent) {
        mBannersContent = bannersContent;
    }

    @Override
    public Long getId() {
        return mId;
    }

    @Override
    public void setId(Long id) {
        mId = id;
    }

    /**
     * Copies only the id and category; the target keeps its own BannersContent reference.
     */
    @Override
    public void mapFrom(AdsMailCategoryEntity from, AdsMailCategoryEntity to) {
        to.mId = from.mId;
        to.mCategory = from.mCategory;
    }
}
