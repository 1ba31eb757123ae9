package ru.pelraro.logic.cmd;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.pelraro.MailApplication;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.LoadMessageDbCmd;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.sync.SyncCommandBuilder;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.stub.server.MailApiServer;
import ru.pelraro.stub.server.SignedInMailbox;

/**
 * Job 4, the mail list's refresh: the folder sync the data manager runs checks the inbox for new
 * mail (messages/status, whose folders' grants are kept) and brings a mail that came after the
 * first load into the app's database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MailApplication.class)
public class CheckNewEmailsTest {

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    private void refreshInbox() throws Exception {
        SignedInMailbox.run(SyncCommandBuilder.from(me.app).createSyncMessagesCommand(
                new LoadMailsParams<>(me.mailbox, me.dataManager, MailApiServer.INBOX, 0, 20)));
    }

    private int inApp(String id) throws Exception {
        AsyncDbHandler.CommonResponse<MailMessage, String> mail = SignedInMailbox.run(
                new LoadMessageDbCmd(me.app, new AccountAndIDParams<>(id, SignedInMailbox.LOGIN)));
        return mail.getItems().size();
    }

    @Test
    public void refreshBringsTheNewMail() throws Exception {
        String first = me.server.receive(SignedInMailbox.LOGIN, "friend@example.org", "Hello", "Hi");
        me.dataManager.updateProfile(me.mailbox.getProfile());
        refreshInbox();
        assertEquals(1, inApp(first));

        String later = me.server.receive(SignedInMailbox.LOGIN, "boss@example.org", "Report", "Due today");
        assertEquals(0, inApp(later));
        refreshInbox();
        assertEquals(1, inApp(later));
    }
}
