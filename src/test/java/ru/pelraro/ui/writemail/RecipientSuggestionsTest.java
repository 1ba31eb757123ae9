/*
 * Checks that a contact synced from the stub server is suggested in the new mail's recipient field
 * and becomes the recipient when tapped. The test puts the contact on the server, runs the
 * contacts sync in place, then opens the new-mail form from the mailbox's actions drawer. It types
 * a prefix, waits for the field's adapter to filter, then reaches the drop-down's rows through the
 * field's private popup. It ends by reading the recipient tokens the tap produced.
 */
package ru.pelraro.ui.writemail;

import static org.junit.Assert.assertEquals;

import android.accounts.Account;
import android.app.Activity;
import android.content.SyncResult;
import android.os.Bundle;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import ru.pelraro.data.contact.ContactsProvider;
import ru.pelraro.logic.sync.SyncAdapter;
import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.ui.BottomDrawerResolver;
import ru.pelraro.ui.drawers.MailboxScreen;
import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView;
import ru.pelraro.utils.rfc822.Rfc822Token;

/**
 * Jobs 6 and 11: the new mail's recipient field suggests, from the address book the app's contacts
 * provider keeps once the contacts sync, the contact whose address starts as typed; the tapped
 * suggestion becomes the recipient.
 */
@RunWith(RobolectricTestRunner.class)
public class RecipientSuggestionsTest {

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    @Test
    public void theAddressBookContactIsSuggestedAndTaken() throws Exception {
        FragmentActivity mailbox = MailboxScreen.start(me);
        me.server.addContact(SignedInMailbox.LOGIN, "friend@example.org", "Ann", "Lee");
        // The sync runs directly on the test's thread for the contacts authority, so the contact
        // is in the provider before the form opens; nothing waits for the system to schedule it.
        new SyncAdapter(me.app, true).onPerformSync(new Account(SignedInMailbox.LOGIN, NetworkCommandWithSession.ACCOUNT_TYPE),
                new Bundle(), ContactsProvider.CONTACTS_AUTHORITY, null, new SyncResult());
        ((BottomDrawerResolver) mailbox).showActionsDrawer();
        // The drawer's item appears only after the drawer lays out, so this polls rather than
        // looking once.
        MailboxScreen.await(() -> mailbox.findViewById(R.id.new_actions_new_mail) != null);
        mailbox.findViewById(R.id.new_actions_new_mail).performClick();
        // The tap starts the form through an intent; open builds the activity that intent names.
        Activity form = ReplyMailTest.open(mailbox);

        CompoundLetterView to = form.findViewById(R.id.to);
        AutoCompleteTextView input = to.getAutoCompleteView();
        input.requestFocus();
        input.setText("fri");
        // Filtering is asynchronous, so the count is polled; a count above zero means at least one
        // contact matched "fri".
        MailboxScreen.await(() -> input.getAdapter().getCount() > 0);
        // the suggestions' drop-down, as the field shows it once its window has focus
        input.showDropDown();
        // AutoCompleteTextView keeps its popup in the private field mPopup; reading it by
        // reflection is the only way here to reach the rows the user would see.
        ListPopupWindow dropDown = ReflectionHelpers.getField(input, "mPopup");
        MailboxScreen.await(() -> dropDown.getListView().getChildCount() > 0);
        assertEquals("friend@example.org",
                ((TextView) dropDown.getListView().getChildAt(0).findViewById(R.id.contact_email)).getText().toString());
        dropDown.performItemClick(0);
        List<String> recipients = new ArrayList<>();
        // Only the tokens' addresses are collected, so the contact's name, Ann Lee, plays no part
        // in the comparison.
        for (Rfc822Token token : to.getRecipientTokens()) {
            recipients.add(token.getAddress());
        }
        assertEquals(List.of("friend@example.org"), recipients);
    }
}
