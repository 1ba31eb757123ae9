package ru.pelraro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.work.ListenableWorker;

import com.my.mail.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.logic.sync.OfflineSyncWorker;
import ru.pelraro.stub.server.MailApiServer;
import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.ui.MailActionsScreenTest;
import ru.pelraro.ui.drawers.MailboxScreen;
import ru.pelraro.ui.readmail.ReadActivity;

/**
 * Job 8, undo: a mail selected in the list (long press) and deleted by the list's edit menu leaves
 * the list, the snackbar offers undo, and its undo button brings the mail back, left in the inbox
 * on the service. A mail deleted on the read screen: the screen moves on and offers the undo there.
 */
@RunWith(RobolectricTestRunner.class)
public class UndoTest {

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    @Test
    public void aMailDeletedFromTheListIsBackAfterTheSnackbarsUndo() throws Exception {
        String id = me.server.receive(SignedInMailbox.LOGIN, "friend@example.org", "Hello", "How are you?");
        FragmentActivity mailbox = MailboxScreen.start(me);
        MailboxScreen.await(() -> MailboxScreen.findText(mailbox, "Hello") != null);

        View row = MailboxScreen.findText(mailbox, "Hello");
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        Toolbar toolbar = mailbox.findViewById(R.id.toolbar);
        MailboxScreen.await(() -> toolbar.getMenu().findItem(R.id.toolbar_action_delete) != null);
        toolbar.getMenu().performIdentifierAction(R.id.toolbar_action_delete, 0);
        String undo = mailbox.getString(R.string.undo_button);
        MailboxScreen.await(() -> MailboxScreen.findText(mailbox, "Hello") == null
                && MailboxScreen.findText(mailbox, undo) != null);

        MailboxScreen.findText(mailbox, undo).performClick();
        MailboxScreen.await(() -> MailboxScreen.findText(mailbox, "Hello") != null);
        // the sync the app asked for, run as WorkManager runs it (see MailActionsScreenTest)
        assertEquals(ListenableWorker.Result.success(), me.work.runLast(OfflineSyncWorker.class));
        assertEquals(MailApiServer.INBOX + " unread", me.server.stateOf(SignedInMailbox.LOGIN, id));
    }

    @Test
    public void aMailDeletedOnTheReadScreenIsBackAfterItsUndo() throws Exception {
        me.server.receive(SignedInMailbox.LOGIN, "boss@example.org", "Lunch", "At noon?");
        String id = me.server.receive(SignedInMailbox.LOGIN, "friend@example.org", "Hello", "How are you?");
        ReadActivity read = (ReadActivity) MailActionsScreenTest.open(MailboxScreen.start(me), "Hello");
        MailboxScreen.await(() -> id.equals(read.getCurrentMailId()));

        shadowOf(read).clickMenuItem(R.id.toolbar_mailview_action_delete);
        String undo = read.getString(R.string.undo_button);
        // the screen moves on to the next mail of the list and offers the undo
        MailboxScreen.await(() -> !id.equals(read.getCurrentMailId()) && MailboxScreen.findText(read, undo) != null);
        MailboxScreen.findText(read, undo).performClick();
        assertEquals(ListenableWorker.Result.success(), me.work.runLast(OfflineSyncWorker.class));
        assertEquals(MailApiServer.INBOX + " unread", me.server.stateOf(SignedInMailbox.LOGIN, id));
    }
}
