/*
 * Binds a delegate IntentCreator to a fixed HeaderInfo, so the delegate always builds its intent
 * from the stored header instead of the one the caller passes. Both values are written to a Parcel
 * and read back in the same order, which lets the wrapper keep its header when it is itself
 * parceled.
 */
package ru.pelraro.logic.header.intent;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import ru.pelraro.logic.header.HeaderInfo;

public class IntentCreatorWrapper implements IntentCreator {

    private static final long serialVersionUID = -7453037790559566593L;
    public static final Creator<IntentCreatorWrapper> CREATOR = new Creator<IntentCreatorWrapper>() {
        @Override
        public IntentCreatorWrapper createFromParcel(Parcel source) {
            // Reads must follow the write order in writeToParcel, delegate first and header
            // second, or the two values would be swapped.
            IntentCreator intentCreator = source.readParcelable(IntentCreator.class.getClassLoader());
            HeaderInfo headerInfo = source.readParcelable(HeaderInfo.class.getClassLoader());
            return new IntentCreatorWrapper(intentCreator, headerInfo);
        }

        @Override
        public IntentCreatorWrapper[] newArray(int size) {
            return new IntentCreatorWrapper[size];
        }
    };

    private final IntentCreator mWrappedIntentCreator;
    private final HeaderInfo mHeaderInfo;

    public IntentCreatorWrapper(IntentCreator wrappedIntentCreator, HeaderInfo headerInfo) {
        mWrappedIntentCreator = wrappedIntentCreator;
        mHeaderInfo = headerInfo;
    }

    @Override
    public Intent createIntent(Context context, HeaderInfo headerInfo) {
        // The headerInfo argument is not used; the stored mHeaderInfo is passed to the delegate
        // instead.
        return mWrappedIntentCreator.createIntent(context, mHeaderInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mWrappedIntentCreator, flags);
        dest.writeParcelable(mHeaderInfo, flags);
    }
}
