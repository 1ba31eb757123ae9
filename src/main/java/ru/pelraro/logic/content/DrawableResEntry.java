/*
 * Value object linking a key to a drawable URL and an optional screen size type. It can be written
 * both through Java serialization and as a Parcelable, and equality and hash cover all three
 * strings, with null equal only to null.
 */
package ru.pelraro.logic.content;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

import ru.pelraro.data.cache.ResEntry;

public class DrawableResEntry implements Serializable, Parcelable, ResEntry {
    private static final long serialVersionUID = 2564681300543856846L;
    public static final Creator<DrawableResEntry> CREATOR = new Creator<DrawableResEntry>() {
        @Override
        public DrawableResEntry createFromParcel(Parcel source) {
            return new DrawableResEntry(source);
        }

        @Override
        public DrawableResEntry[] newArray(int size) {
            return new DrawableResEntry[size];
        }
    };
    private String mKey;
    private String mDrawableUrl;
    private String mScreenSizeType;

    /**
     * Leaves all three fields null.
     */
    public DrawableResEntry() {
    }

    /**
     * Reads in the order writeToParcel writes: key, URL, then screen size type. Changing one order
     * without the other puts values into the wrong fields.
     */
    private DrawableResEntry(Parcel in) {
        this.mKey = in.readString();
        this.mDrawableUrl = in.readString();
        this.mScreenSizeType = in.readString();
    }

    public DrawableResEntry(String key, String drawableUrl, String screenSizeType) {
        mKey = key;
        mDrawableUrl = drawableUrl;
        mScreenSizeType = screenSizeType;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DrawableResEntry)) return false;

        DrawableResEntry that = (DrawableResEntry) o;

        if (mKey != null ? !mKey.equals(that.mKey) : that.mKey != null) return false;
        if (mDrawableUrl != null ? !mDrawableUrl.equals(that.mDrawableUrl) : that.mDrawableUrl != null)
            return false;
        return mScreenSizeType != null ? mScreenSizeType.equals(that.mScreenSizeType) : that.mScreenSizeType == null;
    }

    public String getDrawableUrl() {
        return mDrawableUrl;
    }

    public String getKey() {
        return mKey;
    }

    public String getScreenSizeType() {
        return mScreenSizeType;
    }

    @Override
    public int getWeight() {
        // Weight is 1 when the screen size type is null or empty and 0 otherwise; for example, an
        // entry with type "" weighs 1 and one with type "large" weighs 0.
        return TextUtils.isEmpty(getScreenSizeType()) ? 1 : 0;
    }

    @Override
    public int hashCode() {
        int result = mKey != null ? mKey.hashCode() : 0;
        result = 31 * result + (mDrawableUrl != null ? mDrawableUrl.hashCode() : 0);
        result = 31 * result + (mScreenSizeType != null ? mScreenSizeType.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DrawableResEntry{" +
                "mKey='" + mKey + '\'' +
                ", mDrawableUrl='" + mDrawableUrl + '\'' +
                ", mScreenSizeType='" + mScreenSizeType + '\'' +
                '}';
    }

    /**
     * The write order here must stay in step with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mKey);
        dest.writeString(mDrawableUrl);
        dest.writeString(mScreenSizeType);
    }
}
