/*
 * One test seeds a draft on the stub server by running the app's own send command with the DRAFT
 * type and reason. It then drives the UI: the drawer opened through the home item, the Drafts row,
 * the draft's row and its form, where the subject is changed and the mail is sent. The folder()
 * helper lists a server folder through MessagesStatusCommand, so the final checks read server
 * state rather than the screen.
 */
package ru.pelraro.ui.writemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ru.pelraro.ui.drawers.MailboxScreen.await;
import static ru.pelraro.ui.drawers.MailboxScreen.find;
import static ru.pelraro.ui.drawers.MailboxScreen.findText;

import android.app.Activity;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import ru.pelraro.data.cmd.server.MessagesStatusCommand;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.stub.server.MailApiServer;
import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.ui.drawers.MailboxScreen;
import ru.pelraro.ui.fragments.mailbox.FoldersDrawer;
import ru.pelraro.ui.fragments.mailbox.MailsFragment;

/**
 * Job 6, a saved draft sent: the draft, opened from the Drafts folder picked in the drawer, is
 * edited and sent from its form; the server then keeps it in Sent, no longer in Drafts.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftSendTest {

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    @Test
    public void aDraftOpenedFromDraftsIsSent() throws Exception {
        // the draft as the form's save leaves it on the server (SendingMessageStrategy.saveDraft)
        SendMessagePersistParamsImpl draft = SendMessagePersistParamsImpl.createInstance();
        draft.setFrom(SignedInMailbox.LOGIN);
        draft.setTo("pal@example.org");
        draft.setSubject("Plan");
        draft.setMessageBodyPlain("Call Ann");
        draft.setSendMessageType(SendMessageType.DRAFT);
        draft.setSendMessageReason(SendMessageReason.DRAFT);
        // The command runs before the mailbox starts, so the draft is already on the server when
        // Drafts is first listed.
        SignedInMailbox.run(me.mailbox.getTransport().createSendMessageCommand(me.app, me.mailbox, draft, null));
        FragmentActivity mailbox = MailboxScreen.start(me);
        // The home item on the mail list opens the folders drawer, where Drafts is tapped.
        find(mailbox, MailsFragment.class).onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        await(() -> find(mailbox, FoldersDrawer.class) != null && findText(mailbox, "Drafts") != null);
        MailboxScreen.tapRow(mailbox, "Drafts");
        await(() -> findText(mailbox, "Plan") != null);

        MailboxScreen.tapRow(mailbox, "Plan");
        Activity form = ReplyMailTest.open(mailbox);
        // A non-empty subject shows the draft has been loaded into the form, so "Plan B" replaces
        // the loaded subject instead of preceding it.
        await(() -> ((EditText) form.findViewById(R.id.subject)).length() > 0);
        ((EditText) form.findViewById(R.id.subject)).setText("Plan B");
        ReplyMailTest.bindSender(me.app);
        ReplyMailTest.tapMenuItem(form, R.id.toolbar_action_send);

        await(() -> !folder(MailApiServer.SENT).isEmpty());
        assertEquals("Plan B", folder(MailApiServer.SENT).get(0).getSubject());
        assertTrue(folder(MailApiServer.SENT).get(0).getTo().contains("pal@example.org"));
        // Sending the draft must also remove it from Drafts on the server.
        assertEquals(List.of(), folder(MailApiServer.DRAFTS));
    }

    /**
     * Returns the first page of a folder, offset 0 and up to 20 messages. Checked failures are
     * rethrown unchecked, so it can serve inside await conditions.
     */
    private List<MailMessage> folder(long folder) {
        try {
            CommandStatus<?> status = SignedInMailbox.run(new MessagesStatusCommand(me.app, new MessagesStatusCommand.Params(
                    new LoadMailsParams<>(me.mailbox, me.dataManager, folder, 0, 20), me.dataManager, null)));
            return new ArrayList<>(((MessagesStatusCommand.Result) status.getData()).getMessages());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
