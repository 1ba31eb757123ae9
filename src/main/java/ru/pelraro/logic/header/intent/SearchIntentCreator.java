/*
 * Builds the intent for the navigator's read-search-message action. It carries the search and a
 * flag saying whether the caller came from the search activity, and both go onto every intent
 * beside the header supplied at call time. These two fields are what this creator parcels, so a
 * search-based read screen can be rebuilt after the creator itself has been passed through a
 * Parcel.
 */
package ru.pelraro.logic.header.intent;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.my.mail.R;

import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.utils.Locator;

public class SearchIntentCreator implements IntentCreator {

    private static final long serialVersionUID = 5160285304459247246L;
    public static final Creator<SearchIntentCreator> CREATOR = new Creator<SearchIntentCreator>() {
        @Override
        public SearchIntentCreator createFromParcel(Parcel source) {
            // Fields are read in the order writeToParcel writes them: the search first, then the
            // one-byte flag.
            MailboxSearch mailboxSearch = source.readParcelable(MailboxSearch.class.getClassLoader());
            // The flag is stored as a single byte; 1 reads back as true and any other value,
            // including 0, as false.
            boolean fromSearchActivity = source.readByte() == 1;
            return new SearchIntentCreator(mailboxSearch, fromSearchActivity);
        }

        @Override
        public SearchIntentCreator[] newArray(int size) {
            return new SearchIntentCreator[size];
        }
    };

    private final MailboxSearch mMailboxSearch;
    private final boolean mFromSearchActivity;

    public SearchIntentCreator(MailboxSearch mailboxSearch, boolean fromSearchActivity) {
        mMailboxSearch = mailboxSearch;
        mFromSearchActivity = fromSearchActivity;
    }

    @Override
    public Intent createIntent(Context context, HeaderInfo headerInfo) {
        Intent intent = Locator.from(context).locate(Navigator.class).createIntentForAction(R.string.action_read_search_message);
        // The search and flag travel under their own keys, separate from the header extra added
        // below.
        intent.putExtra("extra_search", (Parcelable) mMailboxSearch);
        intent.putExtra("extra_from_search_activity", mFromSearchActivity);
        // setFlags leaves the extras already put on the intent untouched and only replaces its
        // flags.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("extra_mail_header_info", (Parcelable) headerInfo);
        return intent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mMailboxSearch, flags);
        // A boolean is written as byte 1 or 0 so createFromParcel can test it with == 1.
        dest.writeByte((byte) (mFromSearchActivity ? 1 : 0));
    }
}
