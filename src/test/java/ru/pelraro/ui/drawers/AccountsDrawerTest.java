package ru.pelraro.ui.drawers;

import static org.junit.Assert.assertEquals;
import static ru.pelraro.ui.drawers.MailboxScreen.await;
import static ru.pelraro.ui.drawers.MailboxScreen.find;
import static ru.pelraro.ui.drawers.MailboxScreen.findText;

import androidx.fragment.app.FragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.ui.fragments.mailbox.AccountsDrawer;
import ru.pelraro.ui.fragments.mailbox.MailsFragment;

/**
 * Job 4, the accounts drawer: with two mailboxes signed in, the account at the head of the folders
 * drawer opens the accounts drawer with both, and the other one picked there is the current account
 * whose mails the list shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsDrawerTest {

    private static final String FRIEND = "friend@pelraro.ru";

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    @Test
    public void theOtherAccountPickedInTheDrawerIsShown() throws Exception {
        me.server.receive(SignedInMailbox.LOGIN, "friend@example.org", "Hello", "How are you?");
        me.server.addAccount(FRIEND, "pass");
        me.server.receive(FRIEND, "boss@example.org", "Report", "Due today");
        // both mailboxes signed in, mine the current one (MailboxScreen.start)
        MailboxScreen.signIn(me, SignedInMailbox.LOGIN, SignedInMailbox.PASSWORD);
        MailboxScreen.signIn(me, FRIEND, "pass");
        FragmentActivity mailbox = MailboxScreen.start(me);
        await(() -> findText(mailbox, "Hello") != null);

        find(mailbox, MailsFragment.class).onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        await(() -> findText(mailbox, SignedInMailbox.LOGIN) != null);
        MailboxScreen.tapRow(mailbox, SignedInMailbox.LOGIN);
        await(() -> find(mailbox, AccountsDrawer.class) != null && findText(mailbox, FRIEND) != null);
        MailboxScreen.tapRow(mailbox, FRIEND);

        await(() -> findText(mailbox, "Report") != null && findText(mailbox, "Hello") == null);
        assertEquals(FRIEND, me.dataManager.getMailboxContext().getProfile().getLogin());
    }
}
