/*
 * Drives an IMAP account through the UI against a GreenMail server and checks the server's folders
 * after each change. Every action is bracketed by syncRequests and sync. The number of
 * OfflineSyncWorker requests is taken before the action. sync then waits for a newer request, runs
 * the last one through AskedWork and requires that no offline change is left in the database. A
 * second test opens a plain-text mail and checks that its body HTML is escaped; it builds no
 * AskedWork, because it never calls sync.
 */
package ru.pelraro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.work.ListenableWorker;

import com.icegreen.greenmail.imap.ImapHostManager;
import com.icegreen.greenmail.store.MailFolder;
import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.my.mail.R;

import java.util.Properties;

import javax.mail.Flags;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.ImapSignInTest;
import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.SelectOfflineChangesCount;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.sync.OfflineSyncWorker;
import ru.pelraro.serverapi.ServerCommandBaseParams;
import ru.pelraro.stub.server.AskedWork;
import ru.pelraro.stub.server.MailApiServer;
import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.ui.drawers.MailboxScreen;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;

/**
 * Job 8 for another provider's account (signed in over IMAP as ImapSignInTest does): a mail
 * selected in the list (long press) and moved by the edit menu's folder chooser; another marked
 * read and flagged by the read screen's toggles, then deleted from its menu. Each change is on the
 * IMAP server (flags, the target folder, Trash) after the offline sync the app asks for (run as
 * WorkManager runs it, see MailActionsScreenTest).
 */
@RunWith(RobolectricTestRunner.class)
public class ImapMailActionsTest {

    /**
     * JUnit creates a new instance for each test method, so each test gets its own MailApiServer,
     * which stop shuts down.
     */
    private final MailApiServer service;
    /**
     * Runs SMTP and IMAP on GreenMail's test setup and is stopped after each test.
     */
    private final GreenMail provider = new GreenMail(ServerSetupTest.SMTP_IMAP);
    private AskedWork work;

    public ImapMailActionsTest() throws Exception {
        service = new MailApiServer();
    }

    @After
    public void stop() {
        provider.stop();
        service.stop();
    }

    @Test
    public void readFlagDeleteAndMoveReachTheImapServer() throws Exception {
        // Built before sign-in so every sync the app asks for is recorded. The local MailFolder
        // named work below hides this field for the rest of the method; syncRequests and sync
        // still read the field.
        work = new AskedWork(RuntimeEnvironment.getApplication());
        GreenMailUser me = ImapSignInTest.deliverHello(provider);
        ImapHostManager imap = provider.getManagers().getImapHostManager();
        // Both folders exist on the server before sign-in, so the move chooser can offer "Work".
        MailFolder work = imap.createMailbox(me, "Work");
        MailFolder trash = imap.createMailbox(me, "Trash");
        MimeMessage lunch = new MimeMessage(Session.getInstance(new Properties()));
        lunch.setFrom(new InternetAddress("pal@example.net"));
        lunch.setSubject("Lunch");
        lunch.setText("At one");
        // INBOX now holds both "Hello" and "Lunch".
        me.deliver(lunch);
        MailFolder inbox = imap.getInbox(me);
        FragmentActivity mailbox = ImapSignInTest.signInAndOpenMailbox(service);

        // from the list: a mail selected (long press), moved by the edit menu
        MoveAndSelectTest.longPress(mailbox, "Lunch");
        // Counted after the long press and before the move, so only a request that follows the
        // move satisfies sync.
        int asked = syncRequests();
        Toolbar toolbar = mailbox.findViewById(R.id.toolbar);
        // The move item is awaited because it shows up only once the selection's edit menu is in
        // place.
        MailboxScreen.await(() -> toolbar.getMenu().findItem(R.id.toolbar_action_move) != null);
        toolbar.getMenu().performIdentifierAction(R.id.toolbar_action_move, 0);
        MoveAndSelectTest.pick(mailbox, "Work");
        sync(asked);
        // Moved means gone from INBOX, where flags returns null, and present in Work.
        assertNull(flags(inbox, "Lunch"));
        assertNotNull(flags(work, "Lunch"));

        FragmentActivity read = MailActionsScreenTest.open(mailbox, "Hello");
        MailViewFragment mail = MailboxScreen.find(read, MailViewFragment.class);
        MailboxScreen.await(() -> mail.getMessageContent() != null);
        asked = syncRequests();
        // The read toggle; SEEN has to reach the server's copy in INBOX.
        mail.requireView().findViewById(R.id.mailbox_mailmessage_content_readed).performClick();
        sync(asked);
        assertTrue(flags(inbox, "Hello").contains(Flags.Flag.SEEN));
        asked = syncRequests();
        mail.requireView().findViewById(R.id.mailbox_mailmessage_content_flagged).performClick();
        sync(asked);
        assertTrue(flags(inbox, "Hello").contains(Flags.Flag.FLAGGED));
        asked = syncRequests();
        shadowOf(read).clickMenuItem(R.id.toolbar_mailview_action_delete);
        sync(asked);
        // Deleting moves the mail to Trash: it leaves INBOX, and the Trash copy keeps the FLAGGED
        // flag set just before.
        assertNull(flags(inbox, "Hello"));
        assertTrue(flags(trash, "Hello").contains(Flags.Flag.FLAGGED));
    }

    @Test
    public void aPlainTextMailKeepsItsAmpersandAndAngleBrackets() throws Exception {
        GreenMailUser me = ImapSignInTest.deliverHello(provider);
        MimeMessage menu = new MimeMessage(Session.getInstance(new Properties()));
        menu.setFrom(new InternetAddress("pal@example.net"));
        menu.setSubject("Menu");
        // A plain-text body with characters that HTML reserves.
        menu.setText("Fish & chips <today>");
        me.deliver(menu);
        FragmentActivity mailbox = ImapSignInTest.signInAndOpenMailbox(service);

        FragmentActivity read = MailActionsScreenTest.open(mailbox, "Menu");
        MailViewFragment mail = MailboxScreen.find(read, MailViewFragment.class);
        MailboxScreen.await(() -> mail.getMessageContent() != null);
        // The plain body is HTML-escaped in the body HTML: & becomes &amp;, and the angle brackets
        // become &lt; and &gt;.
        assertEquals("Fish &amp; chips &lt;today&gt;", mail.getMessageContent().getBodyHTML());
    }

    /**
     * Counts the OfflineSyncWorker requests AskedWork still holds; cancelling removes requests, so
     * this number can also fall.
     */
    private int syncRequests() {
        return work.count(OfflineSyncWorker.class);
    }

    /**
     * The offline sync the app asked for after the asked-th request, run as WorkManager runs it;
     * it leaves no change unsent.
     */
    private void sync(int asked) throws Exception {
        // Waits until the count exceeds the value taken before the action: with 2 before, a third
        // request must arrive.
        MailboxScreen.await(() -> syncRequests() > asked);
        // runLast runs only the newest request, and it must report success.
        assertEquals(ListenableWorker.Result.success(), work.runLast(OfflineSyncWorker.class));
        CommonDataManager dataManager = CommonDataManager.getInstance(RuntimeEnvironment.getApplication());
        // Counts the offline changes queued for the IMAP login; zero means the run sent all of
        // them.
        AsyncDbHandler.CommonResponse<?, ?> left = SignedInMailbox.run(new SelectOfflineChangesCount(RuntimeEnvironment.getApplication(),
                new ServerCommandBaseParams(new AccountInfo(ImapSignInTest.LOGIN, dataManager), null)));
        assertEquals(0, left.getCount());
    }

    /**
     * The flags of the folder's mail of the subject on the server, null if it holds none.
     */
    private static Flags flags(MailFolder folder, String subject) throws Exception {
        // Matches by subject, and the first stored message with that subject decides the result.
        for (StoredMessage stored : folder.getMessages()) {
            if (subject.equals(stored.getMimeMessage().getSubject())) {
                return stored.getFlags();
            }
        }
        return null;
    }
}
