/*
 * Holds one profile record that is both stored by ORMLite in the profile_data table and passed
 * between processes as a Parcelable. The annotated fields map to columns. The avatar is not stored
 * and is only filled in by the sharing service before sending. The parcel constructor reads fields
 * in exactly the order writeToParcel writes them, and CREATOR is what the Proxy uses to rebuild
 * the list on the client side.
 */
package ru.pelraro.mailapp.service.profilesharing;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = UserProfileData.TABLE_NAME)
public class UserProfileData implements Parcelable {

	/**
	 * These constants feed the annotations below, so renaming one changes the actual table or
	 * column name.
	 */
	public static final String TABLE_NAME = "profile_data";
	public static final String COL_NAME_EMAIL = "email";
	public static final String COL_NAME_NAME = "name";
	public static final String COL_NAME_SURNAME = "surname";
	public static final String COL_NAME_BIRTHDATE = "birthdate";
	public static final String COL_NAME_PHONE = "phone";
	public static final String COL_NAME_IS_PHONE_VERIFIED = "is_phone_verified";

	/**
	 * The database assigns the id on insert, so a record built with the field constructor keeps 0
	 * until it is saved.
	 */
	@DatabaseField(columnName = "_id", generatedId = true)
	private int mId;
	/**
	 * The unique constraint allows only one row per email address.
	 */
	@DatabaseField(columnName = COL_NAME_EMAIL, unique = true)
	private String mEmail;
	@DatabaseField(columnName = COL_NAME_NAME)
	private String mName;
	@DatabaseField(columnName = COL_NAME_SURNAME)
	private String mSurname;
	@DatabaseField(columnName = COL_NAME_BIRTHDATE)
	private long mBirthdate = Long.MIN_VALUE;
	@DatabaseField(columnName = COL_NAME_PHONE)
	private String mPhone;
	@DatabaseField(columnName = COL_NAME_IS_PHONE_VERIFIED)
	private boolean mIsPhoneVerified;

	/**
	 * Has no DatabaseField annotation, so it is not a column and is null for records read from the
	 * database.
	 */
	private String mAvatar;

	public static final Creator<UserProfileData> CREATOR = new Creator<UserProfileData>() {
		@Override
		public UserProfileData createFromParcel(Parcel in) {
			return new UserProfileData(in);
		}

		@Override
		public UserProfileData[] newArray(int size) {
			return new UserProfileData[size];
		}
	};

	/**
	 * ORMLite needs a no-argument constructor to build objects for query results.
	 */
	public UserProfileData() {

	}

	/**
	 * The read order must mirror writeToParcel field for field; any change in one must be made at
	 * the same position in the other.
	 */
	UserProfileData(Parcel in) {
		mId = in.readInt();
		mEmail = in.readString();
		mName = in.readString();
		mSurname = in.readString();
		mBirthdate = in.readLong();
		mPhone = in.readString();
		// The boolean travels as one byte, and only the value 1 reads back as true.
		mIsPhoneVerified = in.readByte() == 1;
		mAvatar = in.readString();
	}

	/**
	 * Leaves the id at 0 and the avatar null; the birthday argument is stored as mBirthdate.
	 */
	public UserProfileData(String email, String name, String surame, long birthday, String phone, boolean isPhoneVerified) {
		mEmail = email;
		mName = name;
		mSurname = surame;
		mBirthdate = birthday;
		mPhone = phone;
		mIsPhoneVerified = isPhoneVerified;
	}

	/**
	 * Copies all eight fields, including the id and the non-stored avatar. The String fields are
	 * immutable, so changing the copy does not affect the original.
	 */
	public UserProfileData copy() {
		UserProfileData profileData = new UserProfileData();
		profileData.mId = this.mId;
		profileData.mEmail = this.mEmail;
		profileData.mName = this.mName;
		profileData.mSurname = this.mSurname;
		profileData.mBirthdate = this.mBirthdate;
		profileData.mPhone = this.mPhone;
		profileData.mIsPhoneVerified = this.mIsPhoneVerified;
		profileData.mAvatar = this.mAvatar;
		return profileData;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getAvatar() {
		return mAvatar;
	}

	public long getBirthdate() {
		return mBirthdate;
	}

	public String getEmail() {
		return mEmail;
	}

	public int getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}

	public String getPhone() {
		return mPhone;
	}

	public String getSurname() {
		return mSurname;
	}

	public boolean isPhoneVerified() {
		return mIsPhoneVerified;
	}

	public void setAvatar(String mAvatar) {
		this.mAvatar = mAvatar;
	}

	public void setId(int mId) {
		this.mId = mId;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mId);
		dest.writeString(mEmail);
		dest.writeString(mName);
		dest.writeString(mSurname);
		dest.writeLong(mBirthdate);
		dest.writeString(mPhone);
		// Written as 1 or 0 to match the parcel constructor's check for 1.
		dest.writeByte((byte)(mIsPhoneVerified ? 1 : 0));
		dest.writeString(mAvatar);
	}
}
