/*
 * Builds the card in code from the ContactInfo passed in the intent and wires each button to an
 * action. Writing and adding to contacts start other activities; muting goes through the common
 * data manager, whose callback posts back to the UI thread. contactInfo's muted flag and the mute
 * button's title are kept in step.
 */
package ru.pelraro.ui.addressbook.card;

import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.addressbook.model.ContactInfo;
import ru.pelraro.ui.fragments.mailbox.CopyToClipboardListener;
import ru.pelraro.ui.writemail.WriteActivity;

/**
 * The card of an address met in a mail: its name and address, with writing to it, copying it,
 * adding it to the phone's contacts and muting or unmuting notifications of its mails. The screen
 * that opened it is told the card was closed, so it reads the address state again.
 */
public class ContactActivity extends AppCompatActivity {

    public static final String EXTRA_CONTACT_INFO = "contactInfo";
    public static final String EXTRA_FROM = "from";

    private ContactInfo contactInfo;
    private Button muteButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contactInfo = (ContactInfo) getIntent().getSerializableExtra(EXTRA_CONTACT_INFO);
        // Without a contact there is nothing to show, so the activity closes; the return keeps the
        // rest of onCreate from reading null.
        if (contactInfo == null) {
            finish();
            return;
        }
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        // 16 dp turned into pixels for this screen, e.g. 32 px at density 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        content.setPadding(padding, padding, padding, padding);
        // The name line is left out when the name is null or empty, so the address heads the card.
        if (!TextUtils.isEmpty(contactInfo.getName())) {
            TextView name = new TextView(this);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            name.setText(contactInfo.getName());
            content.addView(name);
        }
        TextView email = new TextView(this);
        email.setText(contactInfo.getEmail());
        content.addView(email);
        addAction(content, R.string.bubble_action_write).setOnClickListener(v -> writeTo());
        addAction(content, R.string.bubble_action_copy).setOnClickListener(
                v -> new CopyToClipboardListener(R.string.clipboard_label_email, contactInfo.getEmail(),
                        R.string.copied_to_clipboard_toast_email).copyWithFeedback(this));
        // Offered only when the address book does not know the contact in full.
        if (!contactInfo.isFull()) {
            addAction(content, R.string.contact_card_add).setOnClickListener(v -> addToContacts());
        }
        // The title names what a tap would do, so a muted contact shows the unmute action.
        muteButton = addAction(content, contactInfo.isMuted() ? R.string.bubble_action_unmute : R.string.bubble_action_mute);
        muteButton.setOnClickListener(v -> toggleMute());
        setContentView(content);
        // When EXTRA_FROM is absent, string concatenation turns the event name into
        // "ContactCard_null".
        MailAppDependencies.analytics(this).messageAction("ContactCard_" + getIntent().getStringExtra(EXTRA_FROM));
    }

    private Button addAction(LinearLayout content, int titleRes) {
        Button button = new Button(this);
        button.setText(titleRes);
        content.addView(button);
        return button;
    }

    private void writeTo() {
        // Intent.EXTRA_EMAIL takes an array of addresses, so the one address is wrapped in a
        // one-element array.
        Intent intent = WriteActivity.createIntentForAction(this, Intent.ACTION_SEND)
                .setType("text/plain").putExtra(Intent.EXTRA_EMAIL, new String[]{contactInfo.getEmail()});
        startActivity(intent);
    }

    private void addToContacts() {
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT)
                .setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE)
                .putExtra(ContactsContract.Intents.Insert.EMAIL, contactInfo.getEmail())
                .putExtra(ContactsContract.Intents.Insert.NAME, contactInfo.getName());
        // Starting an intent no app handles would throw ActivityNotFoundException, so the tap does
        // nothing when no app takes insert-or-edit of a contact.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * The new state is shown once the data manager has kept it.
     */
    private void toggleMute() {
        // The new state is fixed here and captured by the callback, which applies it to
        // contactInfo and the button title together.
        final boolean mute = !contactInfo.isMuted();
        // Disabled while the request runs, so a second tap cannot send the opposite state before
        // the first is stored.
        muteButton.setEnabled(false);
        // View changes go through runOnUiThread so they run on the main thread whichever thread
        // the data manager calls back on.
        CommonDataManager.from(this).updateNotifications(contactInfo.getEmail(), mute, call -> call.call(() -> runOnUiThread(() -> {
            contactInfo.setMuted(mute);
            muteButton.setText(mute ? R.string.bubble_action_unmute : R.string.bubble_action_mute);
            muteButton.setEnabled(true);
        })));
    }
}
