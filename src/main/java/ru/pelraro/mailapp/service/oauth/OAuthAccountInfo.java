/*
 * Describes one account for another app's account chooser and builds the Bundle answers that carry
 * such a list. Every answer factory goes through status(), and only onSuccess adds the accounts.
 * The Parcel constructor and writeToParcel form one wire layout and must stay in step: the fields
 * go in declaration order, and the birthdate is a presence byte followed by its time only when
 * present.
 */
package ru.pelraro.mailapp.service.oauth;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Date;

/**
 * One account of the app as another app's account chooser shows it. The list goes out in a Bundle:
 * the status under {@link #KEY_STATUS} (an {@link OperationStatus} name) and, when RESULT_OK, the
 * accounts under {@link #KEY_ACCOUNTS}.
 */
public class OAuthAccountInfo implements Parcelable {

    public static final String KEY_STATUS = "status";
    public static final String KEY_ACCOUNTS = "accounts";

    /**
     * Used when the parcelled account list is unpacked on the receiving side; each element is
     * rebuilt through the Parcel constructor.
     */
    public static final Creator<OAuthAccountInfo> CREATOR = new Creator<OAuthAccountInfo>() {
        @Override
        public OAuthAccountInfo createFromParcel(Parcel in) {
            return new OAuthAccountInfo(in);
        }

        @Override
        public OAuthAccountInfo[] newArray(int size) {
            return new OAuthAccountInfo[size];
        }
    };

    private final String login;
    @Nullable
    private final String firstName;
    @Nullable
    private final String lastName;
    private final String avatarUrl;
    private final int numberOfEntrance;
    private final int countUnread;
    @Nullable
    private final Date birthdate;
    @Nullable
    private final String phone;
    /**
     * The title of the action that opens the account's inbox in this app.
     */
    private final String openInboxTitle;

    public OAuthAccountInfo(String login, @Nullable String firstName, @Nullable String lastName, String avatarUrl,
                            int numberOfEntrance, int countUnread, @Nullable Date birthdate, @Nullable String phone,
                            String openInboxTitle) {
        this.login = login;
        this.firstName = firstName;
        this.lastName = lastName;
        this.avatarUrl = avatarUrl;
        this.numberOfEntrance = numberOfEntrance;
        this.countUnread = countUnread;
        this.birthdate = birthdate;
        this.phone = phone;
        this.openInboxTitle = openInboxTitle;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Moving or adding a field on
     * one side only shifts every later read, so later fields come back as the wrong values.
     */
    protected OAuthAccountInfo(Parcel in) {
        login = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        avatarUrl = in.readString();
        numberOfEntrance = in.readInt();
        countUnread = in.readInt();
        // The flag byte is what lets a real time of 0 survive. For example, new Date(0) is written
        // as byte 1 then long 0 and read back as Date(0), while a null birthdate writes only byte
        // 0 and no long.
        birthdate = in.readByte() != 0 ? new Date(in.readLong()) : null;
        phone = in.readString();
        openInboxTitle = in.readString();
    }

    /**
     * Each account in the list is written through writeToParcel once the Bundle itself is
     * parcelled.
     */
    public static Bundle onSuccess(ArrayList<OAuthAccountInfo> accounts) {
        Bundle bundle = status(OperationStatus.RESULT_OK);
        bundle.putParcelableArrayList(KEY_ACCOUNTS, accounts);
        return bundle;
    }

    public static Bundle onNoAccounts() {
        return status(OperationStatus.NO_ACCOUNTS);
    }

    public static Bundle onAccessDenied() {
        return status(OperationStatus.ACCESS_DENIED);
    }

    public static Bundle onRemoteError() {
        return status(OperationStatus.REMOTE_ERROR);
    }

    /**
     * Stores the enum constant's name string, not its ordinal, so renaming a constant changes the
     * value the other app receives. Reordering the constants changes nothing.
     */
    private static Bundle status(OperationStatus status) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_STATUS, status.name());
        return bundle;
    }

    public String getLogin() {
        return login;
    }

    @Nullable
    public String getFirstName() {
        return firstName;
    }

    @Nullable
    public String getLastName() {
        return lastName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getNumberOfEntrance() {
        return numberOfEntrance;
    }

    public int getCountUnread() {
        return countUnread;
    }

    @Nullable
    public Date getBirthdate() {
        return birthdate;
    }

    @Nullable
    public String getPhone() {
        return phone;
    }

    public String getOpenInboxTitle() {
        return openInboxTitle;
    }

    /**
     * Nullable strings go through writeString, which accepts null and comes back as null from
     * readString. The Date field needs its own flag because it is not a string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(login);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(avatarUrl);
        dest.writeInt(numberOfEntrance);
        dest.writeInt(countUnread);
        dest.writeByte((byte) (birthdate != null ? 1 : 0));
        if (birthdate != null) {
            dest.writeLong(birthdate.getTime());
        }
        dest.writeString(phone);
        dest.writeString(openInboxTitle);
    }

    @Override
    public int describeContents() {
        // Nothing in the layout holds a file descriptor, so no content flags are set.
        return 0;
    }
}
