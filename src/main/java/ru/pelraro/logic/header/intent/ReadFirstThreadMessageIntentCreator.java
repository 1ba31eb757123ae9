/*
 * Builds the intent for the navigator's read-first-thread-message action and attaches the given
 * header under the extra_mail_header_info key. The class holds no state, so parceling writes
 * nothing and unparceling returns a new instance.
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

public class ReadFirstThreadMessageIntentCreator implements IntentCreator {

    private static final long serialVersionUID = 4684842148483778487L;

    public static final Creator<ReadFirstThreadMessageIntentCreator> CREATOR =
            new Creator<ReadFirstThreadMessageIntentCreator>() {
                @Override
                public ReadFirstThreadMessageIntentCreator createFromParcel(Parcel source) {
                    // No fields exist, so nothing is read, which matches the empty writeToParcel.
                    return new ReadFirstThreadMessageIntentCreator();
                }

                @Override
                public ReadFirstThreadMessageIntentCreator[] newArray(int size) {
                    return new ReadFirstThreadMessageIntentCreator[size];
                }
            };

    @Override
    public Intent createIntent(Context context, HeaderInfo headerInfo) {
        // Unlike the other read creators, no flags are set here, so the intent keeps whatever
        // flags the navigator gave it.
        final Intent intent =
                Locator.from(context).locate(Navigator.class).createIntentForAction(R.string.action_read_first_thread_message);
        // The cast selects the Parcelable overload of putExtra for the header.
        intent.putExtra("extra_mail_header_info", (Parcelable) headerInfo);
        return intent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {}
}
