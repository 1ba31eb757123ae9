/*
 * An ORMLite entity for a parallax image of an advertising provider: a URL with width and height,
 * plus a foreign reference to the provider. Equality and hashing depend only on the URL and the
 * two sizes. mapFrom copies just those three values, leaving the id and provider of the target as
 * they were.
 */
package ru.pelraro.data.entities.ad;

import android.provider.BaseColumns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Objects;

import ru.pelraro.data.entities.Identifier;
import ru.pelraro.logic.content.EntityMapper;

@DatabaseTable(tableName = AdsParallaxImage.TABLE_NAME)
public class AdsParallaxImage implements BaseColumns, Identifier<Integer>, Serializable, EntityMapper<AdsParallaxImage> {

    public static final String TABLE_NAME = "ads_parallax_image";
    public static final String COL_NAME_ADS_PROVIDER = "ads_provider";
    public static final String COL_NAME_URL = "url";
    public static final String COL_NAME_WIDTH = "width";
    public static final String COL_NAME_HEIGHT = "height";

    private static final long serialVersionUID = -4950367380944277816L;

    /**
     * With foreignAutoRefresh, the provider row is loaded together with the image.
     */
    @DatabaseField(columnName = COL_NAME_ADS_PROVIDER, foreign = true, foreignAutoRefresh = true)
    private AdsProvider mAdsProvider;

    /**
     * The id is a primitive int, so setId(null) fails with NullPointerException when the value is
     * unboxed.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int mId;

    /**
     * ссылка на картинку
     */
    @DatabaseField(columnName = COL_NAME_URL)
    private String mUrl;

    /**
     * ширина картинки
     */
    @DatabaseField(columnName = COL_NAME_WIDTH)
    private int mWidth;

    /**
     * высота картинки
     */
    @DatabaseField(columnName = COL_NAME_HEIGHT)
    private int mHeight;

    @Nullable
    public String getUrl() {
        return mUrl;
    }

    public void setUrl(@Nullable String path) {
        mUrl = path;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public AdsProvider getAdsProvider() {
        return mAdsProvider;
    }

    public void setAdsProvider(@NonNull AdsProvider adsProvider) {
        mAdsProvider = adsProvider;
    }

    @Override
    public Integer getId() {
        return mId;
    }

    @Override
    public void setId(Integer id) {
        mId = id;
    }

    @Override
    public int hashCode() {
        // Leaves out the id and provider, so two rows with the same URL, width and height are
        // equal and hash the same.
        return Objects.hash(mUrl, mWidth, mHeight);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AdsParallaxImage image = (AdsParallaxImage) o;
        return mWidth == image.mWidth && mHeight == image.mHeight
                && Objects.equals(mUrl, image.mUrl);
    }

    /**
     * Unlike the other mappers here, this one does not copy the id, so the target keeps its own
     * database identity.
     */
    @Override
    public void mapFrom(AdsParallaxImage from, AdsParallaxImage to) {
        to.mUrl = from.mUrl;
        to.mWidth = from.mWidth;
        to.mHeight = from.mHeight;
    }
}
