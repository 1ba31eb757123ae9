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
        me.server.addAccount("friend@pelraro.ru", "pass");
        SendMessagePersistParamsImpl mail = SendMessagePersistParamsImpl.createInstance();
        mail.setFrom(SignedInMailbox.LOGIN);
        mail.setTo("friend@pelraro.ru");
        mail.setSubject("Note");
        mail.setMessageBodyPlain("Buy milk");
        mail.setSendMessageType(SendMessageType.NEW_MAIL);
        SignedInMailbox.run(me.mailbox.getTransport().createSendMessageCommand(me.app, me.mailbox, mail, null));
        FragmentActivity mailbox = MailboxScreen.start(me);
        await(() -> findText(mailbox, "Hello") != null);

        find(mailbox, MailsFragment.class).onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        await(() -> find(mailbox, FoldersDrawer.class) != null && findText(mailbox, "Sent") != null);
        MailboxScreen.tapRow(mailbox, "Sent");

        await(() -> findText(mailbox, "Note") != null && findText(mailbox, "Hello") == null);
        assertEquals(MailApiServer.SENT, me.dataManager.getCurrentFolderId());
    }
}
