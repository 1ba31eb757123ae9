/*
 * Carries the answer for another app's sign-in button: a status and, on success, the user text and
 * an optional avatar. The failure factories leave both nullable fields null. Its parcel layout is
 * the status name, then userInfo, then the avatar, read back in the same order.
 */
package ru.pelraro.mailapp.service.oauth;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * What the sign-in button of another app shows: the account it would sign in with (its login, or
 * when the configuration hides logins a token standing for it) and its avatar.
 */
public class OAuthInfo implements Parcelable {

    public static final Creator<OAuthInfo> CREATOR = new Creator<OAuthInfo>() {
        @Override
        public OAuthInfo createFromParcel(Parcel in) {
            return new OAuthInfo(in);
        }

        @Override
        public OAuthInfo[] newArray(int size) {
            return new OAuthInfo[size];
        }
    };

    private final OperationStatus status;
    @Nullable
    private final String userInfo;
    @Nullable
    private final Bitmap avatar;

    private OAuthInfo(OperationStatus status, @Nullable String userInfo, @Nullable Bitmap avatar) {
        this.status = status;
        this.userInfo = userInfo;
        this.avatar = avatar;
    }

    protected OAuthInfo(Parcel in) {
        // read maps a missing name to REMOTE_ERROR. Otherwise valueOf is used, so the status is
        // never null once built.
        status = OperationStatus.read(in.readString());
        userInfo = in.readString();
        // A null avatar written by writeParcelable comes back as null here, so the success case
        // without an avatar survives the round trip.
        avatar = in.readParcelable(Bitmap.class.getClassLoader());
    }

    public static OAuthInfo onSuccess(String userInfo, @Nullable Bitmap avatar) {
        return new OAuthInfo(OperationStatus.RESULT_OK, userInfo, avatar);
    }

    public static OAuthInfo onNoAccounts() {
        return new OAuthInfo(OperationStatus.NO_ACCOUNTS, null, null);
    }

    /**
     * A validation failure is reported under ACCESS_DENIED; there is no separate status for it.
     */
    public static OAuthInfo onValidationFailed() {
        return new OAuthInfo(OperationStatus.ACCESS_DENIED, null, null);
    }

    public OperationStatus getStatus() {
        return status;
    }

    @Nullable
    public String getUserInfo() {
        return userInfo;
    }

    @Nullable
    public Bitmap getAvatar() {
        return avatar;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // status is non-null on every instance: the factories pass constants and the Parcel
        // constructor goes through read.
        dest.writeString(status.name());
        dest.writeString(userInfo);
        dest.writeParcelable(avatar, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
