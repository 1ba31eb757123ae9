package ru.pelraro.logic.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.accounts.Account;
import android.os.Bundle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import ru.pelraro.MailApplication;
import ru.pelraro.data.cmd.account_manager.GetContactsCmd;
import ru.pelraro.data.contact.Contact;
import ru.pelraro.data.contact.ContactsProvider;
import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.stub.server.SignedInMailbox;

/**
 * Job 11: the system's sync of the account's contacts authority (turned on for each account by
 * RefreshAccounts) runs through the sync-adapter service the app declares for it and brings the
 * address book of the service into the contacts the address book screen and the recipient
 * suggestions read, by priority.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MailApplication.class)
public class SyncAdapterTest {

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    @Test
    public void syncsTheAddressBook() throws Exception {
        me.server.addContact(SignedInMailbox.LOGIN, "friend@example.org", "Ann", "Lee");
        me.server.addContact(SignedInMailbox.LOGIN, "boss@example.org", "Bob", "Stone");

        assertFalse(SyncAdapters.sync(me.app, ContactsProvider.CONTACTS_AUTHORITY,
                new Account(SignedInMailbox.LOGIN, NetworkCommandWithSession.ACCOUNT_TYPE), new Bundle()).hasError());

        List<Contact> contacts = SignedInMailbox.run(new GetContactsCmd(me.app, new GetContactsCmd.Params(10, true)));
        assertEquals(2, contacts.size());
        assertEquals("boss@example.org", contacts.get(0).getEmail());
        assertEquals("Ann", contacts.get(1).getName());
    }
}
