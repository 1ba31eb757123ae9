/*
 * Builds a contact chooser at runtime. It inflates the layout named by the intent, appends a
 * ListView to that layout's root, and fills it from a contacts query over either email addresses
 * or phone numbers. A tap sends the message text to the tapped row's address. Whether it works by
 * SMS or email follows only from whether the layout is the SMS chooser. The query's cursor lives
 * in a field from onCreate until onDestroy closes it.
 */
package ru.pelraro.ui.registration;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.ui.BaseMailActivity;

/**
 * Tells a friend about the app: lists the phone's contacts with an email address (or, on the SMS
 * screen, with a phone number) and sends the chosen one the message text by email or SMS.
 * The intent names the screen's layout ("extra_content_view": the email or the SMS chooser) and
 * the text ("msg_type"); the title comes under the extra_title_key string.
 */
public class RegShareEmailActivity extends BaseMailActivity {

    static final String EXTRA_CONTENT_VIEW = "extra_content_view";
    static final String EXTRA_MSG_TYPE = "msg_type";

    @Nullable
    private Cursor contacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this extra the email chooser layout is used, so the screen defaults to email.
        int contentView = getIntent().getIntExtra(EXTRA_CONTENT_VIEW, R.layout.reg_share_email_chooser_activity);
        setContentView(contentView);
        CharSequence title = getIntent().getCharSequenceExtra(getString(R.string.extra_title_key));
        if (title != null) {
            setTitle(title);
        }
        // Any layout other than the SMS chooser is treated as email, including a custom one passed
        // by the caller.
        final boolean viaSms = contentView == R.layout.reg_share_sms_chooser_activity;
        // When the intent lacks this extra, the value is null and null is what goes into the send
        // intent.
        final String message = getIntent().getStringExtra(EXTRA_MSG_TYPE);

        // The list is added to the first child of the content frame, which is the inflated
        // layout's root. That root must be a ViewGroup, and the list goes after its existing
        // children.
        ViewGroup root = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        ListView list = new ListView(this);
        root.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        contacts = queryContacts(viaSms);
        String dataColumn = viaSms ? ContactsContract.CommonDataKinds.Phone.NUMBER
                : ContactsContract.CommonDataKinds.Email.ADDRESS;
        // Flags 0 register no content observer, so the list shows the contacts as of this query. A
        // null cursor, from a missing permission, gives an empty list.
        list.setAdapter(new SimpleCursorAdapter(this, R.layout.reg_share_chooser_item, contacts,
                new String[]{ContactsContract.Contacts.DISPLAY_NAME, dataColumn},
                new int[]{R.id.name, R.id.data}, 0));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The address is taken from the row's displayed R.id.data text, which shows the
                // email or phone column; the cursor is not read again.
                String address = ((TextView) view.findViewById(R.id.data)).getText().toString();
                send(address, message, viaSms);
            }
        });
    }

    /**
     * Without the contacts permission the list stays empty.
     */
    @Nullable
    private Cursor queryContacts(boolean viaSms) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        Uri uri = viaSms ? ContactsContract.CommonDataKinds.Phone.CONTENT_URI
                : ContactsContract.CommonDataKinds.Email.CONTENT_URI;
        String dataColumn = viaSms ? ContactsContract.CommonDataKinds.Phone.NUMBER
                : ContactsContract.CommonDataKinds.Email.ADDRESS;
        // The _ID column is included because CursorAdapter requires an _id column. The data tables
        // return one row per address or number, so a contact with two emails appears twice, and
        // rows are sorted by display name.
        return getContentResolver().query(uri,
                new String[]{ContactsContract.Data._ID, ContactsContract.Contacts.DISPLAY_NAME, dataColumn},
                null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
    }

    private void send(String address, String message, boolean viaSms) {
        Intent intent;
        if (viaSms) {
            // Both branches use ACTION_SENDTO, so only apps handling the smsto or mailto scheme
            // respond. The SMS text rides in sms_body and the email text in EXTRA_TEXT.
            intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", address, null));
            intent.putExtra("sms_body", message);
        } else {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null));
            intent.putExtra(Intent.EXTRA_TEXT, message);
        }
        try {
            startActivity(intent);
            // finish is reached only when startActivity did not throw.
            finish();
        } catch (ActivityNotFoundException e) {
            // Nothing on the device sends this kind of message: the chooser stays open.
        }
    }

    @Override
    protected void onDestroy() {
        // The cursor is null when the permission was missing, so it is closed only when a query
        // actually ran.
        if (contacts != null) {
            contacts.close();
        }
        super.onDestroy();
    }
}
