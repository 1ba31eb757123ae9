/*
 * Represents one media item in the picker, holding its id, source uri, size, optional pixel
 * dimensions, playback time, orientation, content uri and a mutable selection flag. The Parcel
 * constructor and writeToParcel must handle the fields in the same order so the item survives
 * being passed through a Parcel. Equality and hashing use only the id, so toggling selection never
 * changes identity.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.graphics.Point;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class ThumbnailViewModel implements Parcelable {

    private long id;
    private Uri uri;
    private long size;
    @Nullable
    private Point dimensions;
    private long playbackTime;
    private Uri contentUri;
    private int orientation;
    /**
     * Not a constructor argument, so it starts false; only setSelected or a parcel read changes
     * it.
     */
    private boolean selected;

    ThumbnailViewModel(long id, Uri uri, long size,
                       @Nullable Point dimensions, long playbackTime,
                       int orientation, Uri contentUri) {
        this.id = id;
        this.uri = uri;
        this.size = size;
        this.dimensions = dimensions;
        this.playbackTime = playbackTime;
        this.orientation = orientation;
        this.contentUri = contentUri;
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them (id, uri, size, dimensions,
     * playbackTime, orientation, contentUri, selected); reordering either side shifts every later
     * value.
     */
    protected ThumbnailViewModel(Parcel in) {
        this.id = in.readLong();
        this.uri = in.readParcelable(Uri.class.getClassLoader());
        this.size = in.readLong();
        // A null Point written by writeParcelable comes back as null here, which is why the field
        // is nullable.
        this.dimensions = in.readParcelable(Point.class.getClassLoader());
        this.playbackTime = in.readLong();
        this.orientation = in.readInt();
        this.contentUri = in.readParcelable(Uri.class.getClassLoader());
        // Any nonzero byte means selected, matching the 1/0 byte written in writeToParcel.
        this.selected = in.readByte() != 0;
    }

    public Uri getContentUri() {
        return contentUri;
    }

    @Nullable
    public Point getDimensions() {
        return dimensions;
    }

    public long getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ThumbnailViewModel that = (ThumbnailViewModel) o;
        // Only the id is compared, so two models with the same id but different uri or selection
        // are equal.
        return id == that.id;
    }

    public long getPlaybackTime() {
        return playbackTime;
    }

    public long getSize() {
        return size;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR-ing its high and low halves, e.g. id 0x1_00000002
        // gives 1 ^ 2 = 3.
        return (int) (id ^ (id >>> 32));
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeParcelable(this.uri, flags);
        dest.writeLong(this.size);
        dest.writeParcelable(this.dimensions, flags);
        dest.writeLong(this.playbackTime);
        dest.writeInt(this.orientation);
        dest.writeParcelable(this.contentUri, flags);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    /**
     * Required by Parcelable; each item is rebuilt through the Parcel constructor.
     */
    public static final Parcelable.Creator<ThumbnailViewModel> CREATOR = new Parcelable.Creator<ThumbnailViewModel>() {
        @Override
        public ThumbnailViewModel createFromParcel(Parcel source) {
            return new ThumbnailViewModel(source);
        }

        @Override
        public ThumbnailViewModel[] newArray(int size) {
            return new ThumbnailViewModel[size];
        }
    };
}
