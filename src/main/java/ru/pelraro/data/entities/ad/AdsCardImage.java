/*
 * An ORMLite entity for a card image row in three sizes (large, medium, small), with a foreign
 * back-reference to its AdsCard. Because AdsCard also points at this row through its own column,
 * each side stores the other's id. Hashing, equality and mapFrom use only the id and the three
 * size strings, so the card reference never takes part in them.
 */
package ru.pelraro.data.entities.ad;

import android.provider.BaseColumns;

import androidx.annotation.NonNull;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import ru.pelraro.data.entities.Identifier;
import ru.pelraro.logic.content.EntityMapper;

@DatabaseTable(tableName = AdsCardImage.TABLE_NAME)
public class AdsCardImage implements BaseColumns, Identifier<Long>, Serializable, EntityMapper<AdsCardImage> {

    public static final String TABLE_NAME = "ads_card_image";
    public static final String COL_NAME_IMAGE_LARGE_SIZE = "image_large_size";
    public static final String COL_NAME_IMAGE_MEDIUM_SIZE = "image_medium_size";
    public static final String COL_NAME_IMAGE_SMALL_SIZE = "image_small_size";
    public static final String COL_NAME_ADS_CARD = "ads_card";

    private static final long serialVersionUID = 2526954071547947828L;

    /**
     * Long primary key generated by the database on insert; it is 0 until then.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private long _id;

    /**
     * Left out of hashCode and equals. AdsCard.hashCode already hashes its image, so hashing the
     * card here would recurse back and forth without end.
     */
    @DatabaseField(columnName = AdsCardImage.COL_NAME_ADS_CARD, foreign = true, foreignAutoRefresh = true)
    private AdsCard mAdsCard;

    @DatabaseField(columnName = COL_NAME_IMAGE_LARGE_SIZE)
    private String mImageLargeSize;

    @DatabaseField(columnName = COL_NAME_IMAGE_MEDIUM_SIZE)
    private String mImageMediumSize;

    @DatabaseField(columnName = COL_NAME_IMAGE_SMALL_SIZE)
    private String mImageSmallSize;


    @Override
    public Long getId() {
        return _id;
    }

    @Override
    public void setId(Long id) {
        _id = id;
    }

    public String getImageLargeSize() {
        return mImageLargeSize;
    }

    public void setImageLargeSize(String imageLargeSize) {
        mImageLargeSize = imageLargeSize;
    }

    public String getImageMediumSize() {
        return mImageMediumSize;
    }

    public void setImageMediumSize(String imageMediumSize) {
        mImageMediumSize = imageMediumSize;
    }

    public String getImageSmallSize() {
        return mImageSmallSize;
    }

    public void setImageSmallSize(String imageSmallSize) {
        mImageSmallSize = imageSmallSize;
    }

    public AdsCard getAdsCard() {
        return mAdsCard;
    }

    public void setAdsCard(@NonNull AdsCard adsCard) {
        mAdsCard = adsCard;
    }

    @Override
    public int hashCode() {
        // Mixes the id with the small, medium and large strings in that order; a null string
        // counts as 0.
        int result = (int) (_id ^ (_id >>> 32));
        result = 31 * result + (mImageSmallSize != null ? mImageSmallSize.hashCode() : 0);
        result = 31 * result + (mImageMediumSize != null ? mImageMediumSize.hashCode() : 0);
        result = 31 * result + (mImageLargeSize != null ? mImageLargeSize.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // A same-reference shortcut, then an exact class check, so subclasses never compare equal
        // to this type.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AdsCardImage image = (AdsCardImage) o;

        if (_id != image._id) return false;
        if (mImageSmallSize != null ? !mImageSmallSize.equals(image.mImageSmallSize) : image.mImageSmallSize != null)
            return false;
        if (mImageMediumSize != null ? !mImageMediumSize.equals(image.mImageMediumSize) : image.mImageMediumSize != null)
            return false;
        return mImageLargeSize != null ? mImageLargeSize.equals(image.mImageLargeSize) : image.mImageLargeSize == null;
    }

    /**
     * Copies the id and the three size strings but not the card reference, so the target keeps
     * whichever card it already had.
     */
    @Override
    public void mapFrom(AdsCardImage from, AdsCardImage to) {
        to._id = from._id;
        to.mImageSmallSize = from.mImageSmallSize;
        to.mImageMediumSize = from.mImageMediumSize;
        to.mImageLargeSize = from.mImageLargeSize;
    }
}
