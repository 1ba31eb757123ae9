/*
 * Builds the intent for the navigator's view-thread action from a thread representation fixed when
 * the creator is made. The header passed to createIntent is not used, and only the representation
 * is written to and read back from a Parcel.
 */
package ru.pelraro.logic.header.intent;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.my.mail.R;

import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.utils.Locator;

public class ViewThreadIntentCreator implements IntentCreator {

    public static final Creator<ViewThreadIntentCreator> CREATOR = new Creator<ViewThreadIntentCreator>() {
        @Override
        public ViewThreadIntentCreator createFromParcel(Parcel source) {
            // Reads the single field that writeToParcel writes, with this class's loader so the
            // concrete type can be found.
            MailThreadRepresentation threadRepresentation =
                    source.readParcelable(MailThreadRepresentation.class.getClassLoader());
            return new ViewThreadIntentCreator(threadRepresentation);
        }

        @Override
        public ViewThreadIntentCreator[] newArray(int size) {
            return new ViewThreadIntentCreator[size];
        }
    };

    private final MailThreadRepresentation mRepresentation;

    public ViewThreadIntentCreator(MailThreadRepresentation representation) {
        mRepresentation = representation;
    }

    @Override
    public Intent createIntent(Context context, HeaderInfo headerInfo) {
        Intent intent = Locator.from(context).locate(Navigator.class).createIntentForAction(R.string.action_view_thread);
        // The representation goes under the thread_representation key, not the
        // extra_mail_header_info key the read creators use, and no flags are set.
        intent.putExtra("thread_representation", (Parcelable) mRepresentation);
        return intent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mRepresentation, flags);
    }
}
