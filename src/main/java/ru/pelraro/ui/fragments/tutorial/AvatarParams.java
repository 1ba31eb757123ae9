/*
 * Parcelable pair of the avatar's top-left point and its size. The size travels as its enum
 * ordinal and is read back by indexing values(), and the parcel constructor reads the fields in
 * the same order writeToParcel writes them.
 */
package ru.pelraro.ui.fragments.tutorial;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where the avatar the tutorial points at lies on screen, and its size. Travels in the tutorial
 * fragment's arguments.
 */
public class AvatarParams implements Parcelable {

    private final Point avatarPoint;
    private final AvatarsSize avatarSize;

    public AvatarParams(Point avatarPoint, AvatarsSize avatarSize) {
        this.avatarPoint = avatarPoint;
        this.avatarSize = avatarSize;
    }

    protected AvatarParams(Parcel in) {
        // Must stay first, to match the write order in writeToParcel.
        avatarPoint = in.readParcelable(Point.class.getClassLoader());
        // The ordinal maps back by position: LARGE is written as 1 and read as values()[1].
        // Reordering the AvatarsSize constants changes what a parcel decodes to.
        avatarSize = AvatarsSize.values()[in.readInt()];
    }

    /**
     * The top left corner of the avatar.
     */
    public Point getAvatarPoint() {
        return avatarPoint;
    }

    public AvatarsSize getAvatarSize() {
        return avatarSize;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(avatarPoint, flags);
        dest.writeInt(avatarSize.ordinal());
    }

    @Override
    public int describeContents() {
        // 0 because neither field holds a file descriptor.
        return 0;
    }

    public static final Creator<AvatarParams> CREATOR = new Creator<AvatarParams>() {
        @Override
        public AvatarParams createFromParcel(Parcel in) {
            return new AvatarParams(in);
        }

        @Override
        public AvatarParams[] newArray(int size) {
            return new AvatarParams[size];
        }
    };
}
