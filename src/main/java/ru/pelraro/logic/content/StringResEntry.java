/*
 * Holds one string resource value with its key and optional qualifiers: language, country,
 * orientation, width and height. It supports Java serialization and Android parcelling, and
 * equality and hashing cover all seven fields. getWeight gives a score that grows by one for each
 * qualifier that is set.
 */
package ru.pelraro.logic.content;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

import ru.pelraro.data.cache.ResEntry;

public class StringResEntry implements Serializable, Parcelable, ResEntry {
    private static final long serialVersionUID = -6920723304753409590L;

    public static final int LANG_ISO_OFFSET_START = 0;
    public static final int LANG_ISO_OFFSET_END = 2;
    public static final int COUNTRY_ISO_OFFSET_START = 3;
    public static final int COUNTRY_ISO_OFFSET_END = 5;
    /**
     * Only a locale tag of exactly this length yields a country; shorter or longer tags keep just
     * the language.
     */
    public static final int VALID_ISO_639_1_LOCALE_LEN = 5;// locale of the form "ll-CC"
    private String mKey;
    private String mValue;
    private String mLang;
    private String mCountry;// two-letter country code
    private String mOrientation;
    private String mWidth;

    /**
     * Android's Parcelable contract requires this creator; it rebuilds entries through the Parcel
     * constructor.
     */
    public static final Creator<StringResEntry> CREATOR = new Creator<StringResEntry>() {
        public StringResEntry createFromParcel(Parcel source) {
            return new StringResEntry(source);
        }

        public StringResEntry[] newArray(int size) {
            return new StringResEntry[size];
        }
    };
    private String mHeight;

    /**
     * Reads the fields in the exact order writeToParcel writes them, with height before width;
     * changing one order without the other would swap values between fields.
     */
    protected StringResEntry(Parcel in) {
        mKey = in.readString();
        mValue = in.readString();
        mLang = in.readString();
        mCountry = in.readString();
        mHeight = in.readString();
        mWidth = in.readString();
        mOrientation = in.readString();
    }

    public StringResEntry(String key, String value, String langISO, String orientation, String width, String height) {
        mKey = key;
        mValue = value;
        // langISO must be null or at least two characters long, or substring throws. For "ru-RU"
        // the language becomes "ru" and the country "RU"; for "ru" only the language is set and
        // the country stays null.
        mLang = langISO != null ? langISO.substring(LANG_ISO_OFFSET_START, LANG_ISO_OFFSET_END) : null;
        mCountry = langISO != null && langISO.length() == VALID_ISO_639_1_LOCALE_LEN ? langISO.substring(COUNTRY_ISO_OFFSET_START, COUNTRY_ISO_OFFSET_END) : null;
        mOrientation = orientation;
        mWidth = width;
        mHeight = height;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StringResEntry)) return false;

        StringResEntry that = (StringResEntry) o;

        if (mKey != null ? !mKey.equals(that.mKey) : that.mKey != null) return false;
        if (mValue != null ? !mValue.equals(that.mValue) : that.mValue != null) return false;
        if (mLang != null ? !mLang.equals(that.mLang) : that.mLang != null) return false;
        if (mCountry != null ? !mCountry.equals(that.mCountry) : that.mCountry != null)
            return false;
        if (mHeight != null ? !mHeight.equals(that.mHeight) : that.mHeight != null) return false;
        if (mWidth != null ? !mWidth.equals(that.mWidth) : that.mWidth != null) return false;
        return mOrientation != null ? mOrientation.equals(that.mOrientation) : that.mOrientation == null;

    }

    public String getCountry() {
        return mCountry;
    }

    public String getKey() {
        return mKey;
    }

    public String getLang() {
        return mLang;
    }

    public String getValue() {
        return mValue;
    }

    /**
     * Scores specificity from 0 to 5. It starts at 5 with a language or at 4 without one, then
     * subtracts one for each empty country, orientation, width and height. Null and empty strings
     * both count as unset. Example: language "en", no country, orientation set, and no width or
     * height gives 5 - 1 - 1 - 1 = 2. An entry with nothing set gives 4 - 4 = 0.
     */
    @Override
    public int getWeight() {
        int weight;
        if (TextUtils.isEmpty(getLang())) {
            weight = 4;
        } else {
            weight = 5;
        }

        if (TextUtils.isEmpty(getCountry())) {
            weight--;
        }
        if (TextUtils.isEmpty(getOrientation())) {
            weight--;
        }

        if (TextUtils.isEmpty(getWidth())) {
            weight--;
        }

        if (TextUtils.isEmpty(getHeight())) {
            weight--;
        }

        return weight;
    }

    /**
     * Combines the same seven fields that equals compares, so equal entries share a hash.
     */
    @Override
    public int hashCode() {
        int result = mKey != null ? mKey.hashCode() : 0;
        result = 31 * result + (mValue != null ? mValue.hashCode() : 0);
        result = 31 * result + (mLang != null ? mLang.hashCode() : 0);
        result = 31 * result + (mCountry != null ? mCountry.hashCode() : 0);
        result = 31 * result + (mHeight != null ? mHeight.hashCode() : 0);
        result = 31 * result + (mWidth != null ? mWidth.hashCode() : 0);
        result = 31 * result + (mOrientation != null ? mOrientation.hashCode() : 0);
        return result;
    }

    public String getOrientation() {
        return mOrientation;
    }

    public String getWidth() {
        return mWidth;
    }


    public String getHeight() {
        return mHeight;
    }

    @Override
    public String toString() {
        return "StringResEntry{" +
                "mKey='" + mKey + '\'' +
                ", mValue='" + mValue + '\'' +
                ", mLang='" + mLang + '\'' +
                ", mCountry='" + mCountry + '\'' +
                ", mHeight='" + mHeight + '\'' +
                ", mWidth='" + mWidth + '\'' +
                ", mOrientation='" + mOrientation + '\'' +
                '}';
    }

    /**
     * The order of writes here defines the parcel format that the Parcel constructor reads back.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mKey);
        dest.writeString(mValue);
        dest.writeString(mLang);
        dest.writeString(mCountry);
        dest.writeString(mHeight);
        dest.writeString(mWidth);
        dest.writeString(mOrientation);
    }
}
