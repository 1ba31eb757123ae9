package ru.pelraro.mailapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.work.ListenableWorker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.pelraro.MailApplication;
import ru.pelraro.data.cmd.server.MessagesStatusCommand;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.LoadMessageDbCmd;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.MergeOrderedMailListCommand;
import ru.pelraro.logic.sync.OfflineSyncWorker;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.stub.server.MailApiServer;
import ru.pelraro.stub.server.SignedInMailbox;

/**
 * Job 18: the mail service that a notification's action (or another app) starts with an action
 * on mails of an account, here with no notification meta. "Mark read" marks the mail read in the
 * app at once and asks for the offline sync, which marks it read in the mailbox on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MailApplication.class)
public class MailServiceImplTest {

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    private List<MailMessage> inboxOnServer() throws Exception {
        CommandStatus<MessagesStatusCommand.Result> status = SignedInMailbox.run(new MessagesStatusCommand(me.app,
                new MessagesStatusCommand.Params(new LoadMailsParams<>(me.mailbox, me.dataManager, MailApiServer.INBOX, 0, 20), me.dataManager, null)));
        return new ArrayList<>(status.getData().getMessages());
    }

    private boolean unreadInApp(String id) throws Exception {
        AsyncDbHandler.CommonResponse<MailMessage, String> mail = SignedInMailbox.run(
                new LoadMessageDbCmd(me.app, new AccountAndIDParams<>(id, SignedInMailbox.LOGIN)));
        return mail.getItems().get(0).isUnread();
    }

    @Test
    public void marksTheMailRead() throws Exception {
        String id = me.server.receive(SignedInMailbox.LOGIN, "friend@example.org", "Hello", "Hi");
        me.dataManager.updateProfile(me.mailbox.getProfile());
        // the inbox in the app, merged as the mail list's check for new mail merges a page
        SignedInMailbox.run(new MergeOrderedMailListCommand(me.app, new MergeOrderedMailListCommand.Params(
                (List) inboxOnServer(), SignedInMailbox.LOGIN, MailApiServer.INBOX, 0, 20), false, true));
        assertTrue(unreadInApp(id));

        Intent intent = new Intent(MailServiceImpl.ACTION_MARK_READ_MAIL)
                .putExtra(MailServiceImpl.EXTRA_ACCOUNT, SignedInMailbox.LOGIN)
                .putExtra(MailServiceImpl.EXTRA_MAILS, new String[]{id});
        Robolectric.buildService(MailServiceImpl.class, intent).create().startCommand(0, 1);
        for (int i = 0; i < 100 && me.work.count(OfflineSyncWorker.class) == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertFalse(unreadInApp(id));
        assertTrue(inboxOnServer().get(0).isUnread());

        // the offline sync the app asked for, run as WorkManager runs it
        assertEquals(ListenableWorker.Result.success(), me.work.runLast(OfflineSyncWorker.class));
        assertFalse(inboxOnServer().get(0).isUnread());
    }
}
