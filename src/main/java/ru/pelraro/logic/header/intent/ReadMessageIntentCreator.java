/*
 * Builds an intent for the read-common-message action with the transition animation turned off and
 * the given header attached under extra_mail_header_info. For any header it yields the same
 * action, flag and extra as ReadCommonMessageIntentCreator. It has no state to parcel.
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

public class ReadMessageIntentCreator implements IntentCreator {

    private static final long serialVersionUID = -2905308945585304756L;
    public static final Creator<ReadMessageIntentCreator> CREATOR = new Creator<ReadMessageIntentCreator>() {
        @Override
        public ReadMessageIntentCreator createFromParcel(Parcel source) {
            return new ReadMessageIntentCreator();
        }

        @Override
        public ReadMessageIntentCreator[] newArray(int size) {
            return new ReadMessageIntentCreator[size];
        }
    };

    @Override
    public Intent createIntent(Context context, HeaderInfo headerInfo) {
        Intent intent = Locator.from(context).locate(Navigator.class).createIntentForAction(R.string.action_read_common_message);
        // setFlags overwrites any flags the navigator set rather than adding to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("extra_mail_header_info", (Parcelable) headerInfo);
        return intent;
    }

    @Override
    public int describeContents() {
        // No file descriptors or special objects are parceled, so 0 is returned.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
