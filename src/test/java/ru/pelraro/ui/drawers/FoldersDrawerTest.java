/*
 * Robolectric tests of the folders drawer, run against the stub server through the SignedInMailbox
 * rule: MailboxScreen starts the mailbox screen, the MailsFragment home item opens the drawer, and
 * views are found by their shown text. The first test sends a mail so that the Sent folder holds
 * one, picks Sent, and checks both the list and the data manager's current folder id. The second
 * test rebuilds the drawer's view on the same fragment and counts the settings rows.
 */
package ru.pelraro.ui.drawers;

import static org.junit.Assert.assertEquals;
import static ru.pelraro.ui.drawers.MailboxScreen.await;
import static ru.pelraro.ui.drawers.MailboxScreen.find;
import static ru.pelraro.ui.drawers.MailboxScreen.findText;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.stub.server.MailApiServer;
import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.ui.fragments.mailbox.FoldersDrawer;
import ru.pelraro.ui.fragments.mailbox.MailsFragment;

/**
 * Job 4, the folders drawer: the list's home button opens it with the account's folders, and a
 * folder picked there is the one the mail list shows.
 */
@RunWith(RobolectricTestRunner.class)
public class FoldersDrawerTest {

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    @Test
    public void aFolderPickedInTheDrawerIsShownInTheList() throws Exception {
        me.server.receive(SignedInMailbox.LOGIN, "friend@example.org", "Hello", "How are you?");
        // The mail sent below is addressed to this login, so the stub server is given an account
        // for it.
        me.server.addAccount("friend@pelraro.ru", "pass");
        SendMessagePersistParamsImpl mail = SendMessagePersistParamsImpl.createInstance();
        mail.setFrom(SignedInMailbox.LOGIN);
        mail.setTo("friend@pelraro.ru");
        mail.setSubject("Note");
        mail.setMessageBodyPlain("Buy milk");
        mail.setSendMessageType(SendMessageType.NEW_MAIL);
        // The send command runs synchronously through the signed-in mailbox's transport, so "Note"
        // is already on the server before the screen starts.
        SignedInMailbox.run(me.mailbox.getTransport().createSendMessageCommand(me.app, me.mailbox, mail, null));
        FragmentActivity mailbox = MailboxScreen.start(me);
        // Waits for the Inbox list to load, so the drawer opens over a list that is already drawn.
        await(() -> findText(mailbox, "Hello") != null);

        find(mailbox, MailsFragment.class).onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        await(() -> find(mailbox, FoldersDrawer.class) != null && findText(mailbox, "Sent") != null);
        MailboxScreen.tapRow(mailbox, "Sent");

        // Both checks are needed: "Note" appearing alone could mean it was added to the Inbox
        // list, while "Hello" vanishing shows the list was replaced.
        await(() -> findText(mailbox, "Note") != null && findText(mailbox, "Hello") == null);
        assertEquals(MailApiServer.SENT, me.dataManager.getCurrentFolderId());
    }

    /**
     * The drawer's view made again while the drawer stays (as on coming back to it): its options
     * list shows the settings once, as before.
     */
    @Test
    public void theDrawerMadeAgainListsTheSettingsOnce() throws Exception {
        FragmentActivity mailbox = MailboxScreen.start(me);
        String settings = mailbox.getString(R.string.app_settings_title);
        find(mailbox, MailsFragment.class).onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        await(() -> find(mailbox, FoldersDrawer.class) != null && findText(mailbox, settings) != null);

        FoldersDrawer drawer = find(mailbox, FoldersDrawer.class);
        // Detaching and then attaching with commitNow destroys and recreates the drawer's view at
        // once, while the fragment instance stays.
        drawer.getParentFragmentManager().beginTransaction().detach(drawer).commitNow();
        drawer.getParentFragmentManager().beginTransaction().attach(drawer).commitNow();
        await(() -> findText(mailbox, settings) != null);
        int rows = 0;
        // A breadth-first walk over the whole window that, unlike findText, does not stop at the
        // first match: it counts 1 for a single settings row and 2 if the row was added again.
        List<View> views = new ArrayList<>(List.of(mailbox.getWindow().getDecorView()));
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view instanceof TextView && view.isShown() && settings.equals(((TextView) view).getText().toString())) {
                rows++;
            }
            for (int c = 0; view instanceof ViewGroup && c < ((ViewGroup) view).getChildCount(); c++) {
                views.add(((ViewGroup) view).getChildAt(c));
            }
        }
        assertEquals(1, rows);
    }
}
