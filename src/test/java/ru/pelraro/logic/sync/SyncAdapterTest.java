package ru.pelraro.logic.sync;

import static org.junit.Assert.assertEquals;

import android.accounts.Account;
import android.content.SyncResult;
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
import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.stub.server.SignedInMailbox;

/**
 * Job 11: the account's sync brings the address book of the service into the contacts the
 * address book screen and the recipient suggestions read, by priority.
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

        new SyncAdapter(me.app, true).onPerformSync(new Account(SignedInMailbox.LOGIN, NetworkCommandWithSession.ACCOUNT_TYPE),
                new Bundle(), "ru.pelraro.contacts", null, new SyncResult());

        List<Contact> contacts = SignedInMailbox.run(new GetContactsCmd(me.app, new GetContactsCmd.Params(10, true)));
        assertEquals(2, contacts.size());
        assertEquals("boss@example.org", contacts.get(0).getEmail());
        assertEquals("Ann", contacts.get(1).getName());
    }
}
