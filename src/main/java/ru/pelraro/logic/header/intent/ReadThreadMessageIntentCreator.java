/*
 * Builds the intent for the navigator's read-thread-message action, turns off the transition
 * animation and attaches the given header under extra_mail_header_info. With no fields, parceling
 * writes nothing and unparceling makes a new instance.
 */
package ru.pelraro.logic.header.intent;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.my.mail.R;

import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.utils.Locator;

public class ReadThreadMessageIntentCreator implements IntentCreator {

    private static final long serialVersionUID = -6549006193793319024L;
    public static final Creator<ReadThreadMessageIntentCreator> CREATOR = new Creator<ReadThreadMessageIntentCreator>() {
        @Override
        public ReadThreadMessageIntentCreator createFromParcel(Parcel source) {
            return new ReadThreadMessageIntentCreator();
        }

        @Override
        public ReadThreadMessageIntentCreator[] newArray(int size) {
            return new ReadThreadMessageIntentCreator[size];
        }
    };

    @Override
    public Intent createIntent(Context context, HeaderInfo headerInfo) {
        Intent intent = Locator.from(context).locate(Navigator.class).createIntentForAction(R.string.action_read_thread_message);
        // setFlags replaces any flags the navigator's intent already had, so only the no-animation
        // flag stays.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The cast routes the header through the Parcelable overload of putExtra.
        intent.putExtra("extra_mail_header_info", (Parcelable) headerInfo);
        return intent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
