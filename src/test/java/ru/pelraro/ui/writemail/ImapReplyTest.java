package ru.pelraro.ui.writemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.icegreen.greenmail.store.MailFolder;
import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.my.mail.R;

import java.util.List;

import javax.mail.Flags;
import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.ImapSignInTest;
import ru.pelraro.stub.server.MailApiServer;
import ru.pelraro.ui.drawers.MailboxScreen;

/**
 * Job 6 for another provider's account (signed in over IMAP as ImapSignInTest does): the reply
 * sent from the read screen's reply menu goes out over SMTP to the sender, and the mail answered
 * stays in the inbox, marked answered on the IMAP server, with a copy kept in its Sent folder
 * (ImapDraftTest sends a draft; each in a JVM of its own, as the app's static state and the
 * provider's fixed ports outlive one test).
 */
@RunWith(RobolectricTestRunner.class)
public class ImapReplyTest {

    private final MailApiServer service;
    private final GreenMail provider = new GreenMail(ServerSetupTest.SMTP_IMAP);

    public ImapReplyTest() throws Exception {
        service = new MailApiServer();
    }

    @After
    public void stop() {
        provider.stop();
        service.stop();
    }

    @Test
    public void aReplyGoesOverSmtpAndTheMailIsMarkedAnswered() throws Exception {
        GreenMailUser me = ImapSignInTest.deliverHello(provider);
        FragmentActivity mailbox = ImapSignInTest.signInAndOpenMailbox(service);
        Activity form = ReplyMailTest.openFromReadScreen(ReplyMailTest.openReadScreen(mailbox, "Hello"),
                R.string.reply_menu_reply);
        ReplyMailTest.bindSender(mailbox.getApplication());
        ReplyMailTest.tapMenuItem(form, R.id.toolbar_action_send);

        MailboxScreen.await(() -> provider.getReceivedMessagesForDomain("example.net").length > 0);
        MimeMessage reply = provider.getReceivedMessagesForDomain("example.net")[0];
        assertEquals("Re: Hello", reply.getSubject());
        assertEquals("friend@example.net", reply.getRecipients(Message.RecipientType.TO)[0].toString());
        // the mail answered stays in the inbox, marked answered; a seen copy is kept in Sent
        MailFolder inbox = provider.getManagers().getImapHostManager().getInbox(me);
        MailboxScreen.await(() -> inbox.getMessages().get(0).getFlags().contains(Flags.Flag.ANSWERED));
        assertEquals(1, inbox.getMessageCount());
        assertFalse(inbox.getMessages().get(0).getFlags().contains(Flags.Flag.DELETED));
        List<StoredMessage> sent = provider.getManagers().getImapHostManager().getFolder(me, "Sent").getMessages();
        assertEquals(1, sent.size());
        assertEquals("Re: Hello", sent.get(0).getMimeMessage().getSubject());
        assertTrue(sent.get(0).getFlags().contains(Flags.Flag.SEEN));
    }
}
