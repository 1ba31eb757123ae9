/*
 * One test runs GreenMail as the IMAP and SMTP provider, alongside a stub MailApiServer for the
 * app's service; both are stopped after the test. It files a DRAFT-flagged message in a Drafts
 * mailbox created for the user that ImapSignInTest delivers to. It then signs in, opens Drafts and
 * the draft, and sends it. The checks read GreenMail's stores directly: the recipient's inbox,
 * Drafts and Sent.
 */
package ru.pelraro.ui.writemail;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.icegreen.greenmail.store.MailFolder;
import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.my.mail.R;

import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.mail.Flags;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import ru.pelraro.ImapSignInTest;
import ru.pelraro.stub.server.MailApiServer;
import ru.pelraro.ui.drawers.MailboxScreen;
import ru.pelraro.ui.fragments.mailbox.FoldersDrawer;
import ru.pelraro.ui.fragments.mailbox.MailsFragment;

/**
 * Job 6 over IMAP (signed in as ImapSignInTest does): a draft in the provider's Drafts folder,
 * opened from the app's Drafts and sent, goes out over SMTP and leaves Drafts.
 */
@RunWith(RobolectricTestRunner.class)
public class ImapDraftTest {

    private final MailApiServer service;
    /**
     * The GreenMail setup uses the library's fixed test ports for SMTP and IMAP.
     */
    private final GreenMail provider = new GreenMail(ServerSetupTest.SMTP_IMAP);

    public ImapDraftTest() throws Exception {
        service = new MailApiServer();
    }

    /**
     * Both servers are stopped after the test, so their ports are free for the next test run in
     * this JVM.
     */
    @After
    public void stop() {
        provider.stop();
        service.stop();
    }

    @Test
    public void aDraftOpenedFromDraftsGoesOverSmtpAndLeavesDrafts() throws Exception {
        GreenMailUser me = ImapSignInTest.deliverHello(provider);
        // The recipient needs a GreenMail user so the SMTP delivery lands in an inbox the test can
        // read.
        GreenMailUser pal = provider.setUser("pal@example.net", "pal@example.net", "secret");
        MimeMessage plan = new MimeMessage(Session.getInstance(new Properties()));
        plan.setFrom(new InternetAddress(ImapSignInTest.LOGIN));
        plan.setRecipient(Message.RecipientType.TO, new InternetAddress("pal@example.net"));
        plan.setSubject("Plan");
        plan.setText("Call Ann");
        // Drafts is created and filled before sign-in, so it already exists when the app lists the
        // account's folders.
        MailFolder drafts = provider.getManagers().getImapHostManager().createMailbox(me, "Drafts");
        drafts.appendMessage(plan, new Flags(Flags.Flag.DRAFT), new Date());
        FragmentActivity mailbox = ImapSignInTest.signInAndOpenMailbox(service);
        MailboxScreen.find(mailbox, MailsFragment.class).onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        MailboxScreen.await(() -> MailboxScreen.find(mailbox, FoldersDrawer.class) != null
                && MailboxScreen.findText(mailbox, "Drafts") != null);
        MailboxScreen.tapRow(mailbox, "Drafts");
        MailboxScreen.await(() -> MailboxScreen.findText(mailbox, "Plan") != null);
        MailboxScreen.tapRow(mailbox, "Plan");
        Activity form = ReplyMailTest.open(mailbox);
        // A non-empty subject shows the draft has reached the form before send is tapped.
        MailboxScreen.await(() -> ((EditText) form.findViewById(R.id.subject)).length() > 0);
        ReplyMailTest.bindSender(mailbox.getApplication());
        ReplyMailTest.tapMenuItem(form, R.id.toolbar_action_send);

        // delivered over SMTP to pal's inbox (GreenMail's received mails would count the draft too)
        MailFolder palsInbox = provider.getManagers().getImapHostManager().getInbox(pal);
        // Only the recipient's inbox is counted, since GreenMail's overall received mails would
        // include the appended draft.
        MailboxScreen.await(() -> palsInbox.getMessageCount() > 0);
        assertEquals("Plan", palsInbox.getMessages().get(0).getMimeMessage().getSubject());
        // Removal from Drafts is waited for separately, because delivery alone does not show that
        // the draft has left.
        MailboxScreen.await(() -> drafts.getMessageCount() == 0);
        // Exactly one copy must be kept in Sent, carrying the draft's subject.
        List<StoredMessage> sent = provider.getManagers().getImapHostManager().getFolder(me, "Sent").getMessages();
        assertEquals(1, sent.size());
        assertEquals("Plan", sent.get(0).getMimeMessage().getSubject());
    }
}
