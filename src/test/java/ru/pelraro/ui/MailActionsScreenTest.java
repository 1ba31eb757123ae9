package ru.pelraro.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.work.ListenableWorker;

import com.my.mail.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.SelectOfflineChangesCount;
import ru.pelraro.logic.sync.OfflineSyncWorker;
import ru.pelraro.serverapi.ServerCommandBaseParams;
import ru.pelraro.stub.server.MailApiServer;
import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.ui.drawers.MailboxScreen;
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamDialog;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.MailsFragment;

/**
 * Job 8 through the read screen: a mail opened from the list is marked read and flagged by the
 * header's toggles, then deleted from the menu; another is marked spam (confirmed), then not spam
 * from the spam folder. Each change is made in the app and reaches the service with the offline
 * sync the app then asks for as work, which sends every change it has.
 */
@RunWith(RobolectricTestRunner.class)
public class MailActionsScreenTest {

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    @Test
    public void theReadScreenMarksFlagsAndDeletesTheMail() throws Exception {
        String id = me.server.receive(SignedInMailbox.LOGIN, "friend@example.org", "Hello", "How are you?");
        FragmentActivity read = open(MailboxScreen.start(me), "Hello");
        MailViewFragment mail = MailboxScreen.find(read, MailViewFragment.class);
        MailboxScreen.await(() -> mail.getMessageContent() != null);

        int asked = syncRequests();
        mail.requireView().findViewById(R.id.mailbox_mailmessage_content_readed).performClick();
        assertEquals(MailApiServer.INBOX + "", synced(asked, id));
        asked = syncRequests();
        mail.requireView().findViewById(R.id.mailbox_mailmessage_content_flagged).performClick();
        assertEquals(MailApiServer.INBOX + " flagged", synced(asked, id));
        asked = syncRequests();
        shadowOf(read).clickMenuItem(R.id.toolbar_mailview_action_delete);
        assertEquals(MailApiServer.TRASH + " flagged", synced(asked, id));
    }

    @Test
    public void spamFromTheReadScreenAndBackFromTheSpamFolder() throws Exception {
        String id = me.server.receive(SignedInMailbox.LOGIN, "shop@example.org", "Sale", "Buy now");
        FragmentActivity mailbox = MailboxScreen.start(me);
        FragmentActivity read = open(mailbox, "Sale");

        int asked = syncRequests();
        shadowOf(read).clickMenuItem(R.id.toolbar_mailview_action_spam);
        MailboxScreen.await(() -> MailboxScreen.find(read, ConfirmMarkSpamDialog.class) != null);
        // the dialog's OK (its neutral button) confirms
        MailboxScreen.find(read, ConfirmMarkSpamDialog.class).getDialog().findViewById(android.R.id.button3).performClick();
        assertEquals(MailApiServer.SPAM + " unread", synced(asked, id));

        MailboxScreen.find(mailbox, MailsFragment.class).onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        MailboxScreen.await(() -> MailboxScreen.findText(mailbox, "Spam") != null);
        MailboxScreen.tapRow(mailbox, "Spam");
        FragmentActivity spam = open(mailbox, "Sale");
        asked = syncRequests();
        shadowOf(spam).clickMenuItem(R.id.toolbar_mailview_action_unspam);
        assertEquals(MailApiServer.INBOX + " unread", synced(asked, id));
    }

    /**
     * The mail list's row of the subject tapped, then the read screen it asks for.
     */
    public static FragmentActivity open(FragmentActivity mailbox, String subject) throws Exception {
        MailboxScreen.await(() -> MailboxScreen.findText(mailbox, subject) != null);
        MailboxScreen.tapRow(mailbox, subject);
        MailboxScreen.await(() -> shadowOf(mailbox).peekNextStartedActivity() != null);
        Intent intent = shadowOf(mailbox).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(
                mailbox.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        FragmentActivity read = (FragmentActivity) Robolectric.buildActivity(type, intent).setup().get();
        MailboxScreen.await(() -> MailboxScreen.find(read, MailViewFragment.class) != null);
        return read;
    }

    private int syncRequests() {
        return me.work.count(OfflineSyncWorker.class);
    }

    /**
     * The offline sync the app asked for after the asked-th request, the work WorkManager runs
     * once a network is there; then the mail as the service has it.
     */
    private String synced(int asked, String id) throws Exception {
        MailboxScreen.await(() -> syncRequests() > asked);
        assertEquals(ListenableWorker.Result.success(), me.work.runLast(OfflineSyncWorker.class));
        // the sync sends what changed until nothing is left, as it counts it
        AsyncDbHandler.CommonResponse<?, ?> left = SignedInMailbox.run(new SelectOfflineChangesCount(me.app,
                new ServerCommandBaseParams(new AccountInfo(SignedInMailbox.LOGIN, me.dataManager), null)));
        assertEquals(0, left.getCount());
        return me.server.stateOf(SignedInMailbox.LOGIN, id);
    }
}
