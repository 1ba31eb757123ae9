/*
 * Wraps a MailboxProfile together with the display state an adapter needs: full name, unread
 * count, authorization, parent/child flags and a bound parent account name. Instances are
 * immutable once built. equals and hashCode compare only some of this state: the profile's login,
 * order number, type, theme and transport type, plus name, counter, authorization and emptiness.
 * The parent/child flags and the bound parent name are left out. A wrapper whose login is null or
 * empty counts as the empty profile, which empty() produces.
 */
package ru.pelraro.ui.fragments.adapter;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Objects;

import ru.pelraro.data.entities.MailboxProfile;

public class ProfileWrapper implements Serializable {
    /**
     * Fixed serialization id, so serialized wrappers stay readable while this value is kept.
     */
    private static final long serialVersionUID = 6642722047157217067L;
    private final boolean mIsAuthorized;
    private final long mUnreadCounter;
    private final MailboxProfile mProfile;
    private final String mFullName;
    private final boolean mIsParent;
    private final boolean mIsChild;
    private final String mBoundedParentAccountName;

    public ProfileWrapper(MailboxProfile mailboxProfile, String fullName,
                          long unreadCounter, boolean isAuthorized,
                          boolean isChild, boolean isParent, String boundedParentAccountName) {
        mProfile = mailboxProfile;
        mFullName = fullName;
        mUnreadCounter = unreadCounter;
        mIsAuthorized = isAuthorized;
        mIsChild = isChild;
        mIsParent = isParent;
        mBoundedParentAccountName = boundedParentAccountName;
    }

    /**
     * Placeholder with an empty login, so isEmptyProfile() returns true for it; it is marked
     * authorized, has zero unread, and has no parent/child role.
     */
    public static ProfileWrapper empty() {
        return new ProfileWrapper(new MailboxProfile(""), "", 0, true, false, false, "");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ProfileWrapper)) return false;

        ProfileWrapper that = (ProfileWrapper) o;

        MailboxProfile localProfile = mProfile;
        MailboxProfile remoteProfile = that.mProfile;
        // Two wrappers that differ only in isChild, isParent or the bound parent name are equal
        // here. TextUtils.equals treats two null strings as equal.
        return !(!TextUtils.equals(localProfile.getLogin(), remoteProfile.getLogin()) ||
                localProfile.getOrderNumber() != remoteProfile.getOrderNumber() ||
                localProfile.getType() != remoteProfile.getType() ||
                !TextUtils.equals(localProfile.getTheme(), remoteProfile.getTheme()) ||
                localProfile.getTransportType() != remoteProfile.getTransportType() ||
                !TextUtils.equals(mFullName, that.mFullName) ||
                mUnreadCounter != that.mUnreadCounter ||
                mIsAuthorized != that.mIsAuthorized ||
                isEmptyProfile() != that.isEmptyProfile());
    }

    public String getBoundedParentAccountName() {
        return mBoundedParentAccountName;
    }

    public String getFullName() {
        return mFullName;
    }

    public String getLogin() {
        return mProfile.getLogin();
    }

    public MailboxProfile getProfile() {
        return mProfile;
    }

    public long getUnreadCounter() {
        return mUnreadCounter;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal wrappers always get the same hash.
        return Objects.hash(
                mProfile.getLogin(), mProfile.getTheme(),
                mProfile.getOrderNumber(), mProfile.getType(),
                mProfile.getTransportType(), mFullName, mUnreadCounter,
                mIsAuthorized, isEmptyProfile()
        );
    }

    public boolean isAuthorized() {
        return mIsAuthorized;
    }

    public boolean isChild() {
        return mIsChild;
    }

    public boolean isEmptyProfile() {
        // TextUtils.isEmpty is true for both null and "", so either kind of login marks the
        // wrapper as empty.
        return TextUtils.isEmpty(getLogin());
    }

    public boolean isParent() {
        return mIsParent;
    }

    @Override
    public String toString() {
        // Uses identity hashes, so two equal wrappers print different ids; login and theme are not
        // printed.
        return "ProfileWrapper@" + System.identityHashCode(this) +
                "{" + "profile=" + "MailboxProfile@" + System.identityHashCode(mProfile) +
                ", orderNumber=" + mProfile.getOrderNumber() +
                ", type=" + mProfile.getType() +
                ", transportType=" + mProfile.getTransportType() +
                ", mFullName=" + mFullName +
                ", mUnreadCounter=" + mUnreadCounter +
                ", mIsAuthorized=" + mIsAuthorized +
                ", mIsEmptyProfile=" + isEmptyProfile() +
                "}";
    }
}
