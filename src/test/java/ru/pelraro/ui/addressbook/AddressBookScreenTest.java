/*
 * Checks the address book screen against contacts from a stub service. Two contacts are added on
 * the service, the sync adapter is run directly for the account and the contacts authority, then
 * the screen is built visible and awaited until its list holds both rows. A tap on the first row
 * must finish the screen with RESULT_OK and that contact's address in the result.
 */
package ru.pelraro.ui.addressbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.content.SyncResult;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import ru.pelraro.data.contact.ContactsProvider;
import ru.pelraro.logic.sync.SyncAdapter;
import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.stub.server.SignedInMailbox;

/**
 * Job 11, the address book: after the account's contacts sync (run as the system runs it), the
 * address book screen, opened as the new filter screen opens it, lists the contacts the service
 * holds, and a tap hands the contact back.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressBookScreenTest {

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    @Test
    public void listsTheServiceContactsAndHandsOneBack() throws Exception {
        // Points the resources' mClassLoader field at the loader of Resources by reflection before
        // the screen is built.
        ReflectionHelpers.setField(me.app.getResources(), "mClassLoader", Resources.class.getClassLoader());
        me.dataManager.setAllowedDomains(Collections.emptySet());
        // as the sign-in leaves it (AddAccountAuthDelegate: a new account)
        me.dataManager.handleProfileChange(me.mailbox.getProfile(), true);
        me.server.addContact(SignedInMailbox.LOGIN, "friend@example.org", "Ann", "Lee");
        me.server.addContact(SignedInMailbox.LOGIN, "boss@example.org", "Bob", "Stone");
        new SyncAdapter(me.app, true).onPerformSync(new Account(SignedInMailbox.LOGIN, NetworkCommandWithSession.ACCOUNT_TYPE),
                new Bundle(), ContactsProvider.CONTACTS_AUTHORITY, null, new SyncResult());

        Activity book = Robolectric.buildActivity(AddressBookActivity.class, AddressBookActivity.getStartIntent(me.app))
                .setup().visible().get();
        RecyclerView list = book.findViewById(R.id.address_book_list);
        // Both counts are awaited: the adapter gets the data first, and rows are laid out later,
        // which needs the screen made visible.
        await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);

        // The list is expected to show friend first and boss second; both assertions rely on that
        // order.
        assertEquals("boss@example.org", ((TextView) list.getChildAt(1).findViewById(R.id.contact_email)).getText().toString());
        list.getChildAt(0).performClick();
        assertTrue(book.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(book).getResultCode());
        assertEquals("friend@example.org", shadowOf(book).getResultIntent().getStringExtra("contact_email"));
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds, each advancing the main looper 100 ms and sleeping 20 ms, so up to
        // 30 s of looper time; the final assert fails the test on timeout.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
