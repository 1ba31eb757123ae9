/*
 * Builds the intent for the navigator's read-common-message action, turns off the transition
 * animation and attaches the given header under the extra_mail_header_info key. The class holds no
 * state, so parceling writes nothing and unparceling makes a fresh instance.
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

public class ReadCommonMessageIntentCreator implements IntentCreator {

    private static final long serialVersionUID = -4454242358654015342L;
    public static final Creator<ReadCommonMessageIntentCreator> CREATOR = new Creator<ReadCommonMessageIntentCreator>() {
        @Override
        public ReadCommonMessageIntentCreator createFromParcel(Parcel source) {
            // Nothing is read here, matching the empty writeToParcel below.
            return new ReadCommonMessageIntentCreator();
        }

        @Override
        public ReadCommonMessageIntentCreator[] newArray(int size) {
            return new ReadCommonMessageIntentCreator[size];
        }
    };

    @Override
    public Intent createIntent(Context context, HeaderInfo headerInfo) {
        Intent intent = Locator.from(context).locate(Navigator.class).createIntentForAction(R.string.action_read_common_message);
        // setFlags replaces any flags already on the navigator's intent, leaving only
        // FLAG_ACTIVITY_NO_ANIMATION.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The cast makes putExtra store the header through its Parcelable overload.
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
