package ru.pelraro.util.push;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.Serializable;

import ru.pelraro.mailbox.cmd.ObservableFuture;

/**
 * Base of the pushes the app receives. Each kind passes its own type value; subclasses write
 * their fields after this part in writeToParcel and read them back in the same order.
 */
public abstract class PushMessage implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    private final int mType;

    protected PushMessage(int type) {
        mType = type;
    }

    protected PushMessage(Parcel in) {
        mType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mType);
    }

    public abstract ObservableFuture<Void> accept(@NonNull PushMessageVisitor visitor);
}
