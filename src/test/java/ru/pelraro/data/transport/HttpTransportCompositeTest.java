/*
 * Drives the account transport's commands against a stub mail service held by the SignedInMailbox
 * rule. Each test first puts mails on the server with receive. It then builds a command, runs it
 * to completion with SignedInMailbox.run and reads the typed result out of the returned status.
 * Most checks are made by loading a folder again after the command, so they reflect what the
 * service now holds. The password test instead serves a configuration and walks the settings
 * screen to the page it opens.
 */
package ru.pelraro.data.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.MailApplication;
import ru.pelraro.data.cmd.server.MarkMessageCommand;
import ru.pelraro.data.cmd.server.MessagesStatusCommand;
import ru.pelraro.data.cmd.server.ThreadRequestCommand;
import ru.pelraro.data.cmd.server.ThreadStatusCommand;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.SearchResult;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.stub.server.MailApiServer;
import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.ui.drawers.MailboxScreen;
import ru.pelraro.ui.fragments.settings.SettingsActivity;
import ru.pelraro.ui.webview.ChangePasswordActivity;

/**
 * The service's commands as the data manager asks the account's transport for them: the mail list
 * (job 4), reading (job 5), acting on mails (job 8) and the password change (job 12).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MailApplication.class)
public class HttpTransportCompositeTest {

    @Rule
    public final SignedInMailbox box = new SignedInMailbox();

    private Transport transport() {
        return box.mailbox.getTransport();
    }

    /**
     * Loads one page of a folder. The offset and limit pass straight into LoadMailsParams, so (0,
     * 1) and (1, 1) are the first and second mail.
     */
    private List<MailMessage> mails(long folderId, int offset, int limit) throws Exception {
        CommandStatus<?> status = SignedInMailbox.run(transport().createLoadMailsCommand(box.app,
                new LoadMailsParams<>(box.mailbox, box.dataManager, folderId, offset, limit), null));
        return new ArrayList<>(((MessagesStatusCommand.Result) status.getData()).getMessages());
    }

    /**
     * Keeps the list order, so a list can be compared in its printed form, such as [Hello].
     */
    private List<String> subjects(List<MailMessage> mails) {
        List<String> subjects = new ArrayList<>();
        for (MailMessage mail : mails) {
            subjects.add(mail.getSubject());
        }
        return subjects;
    }

    @Test
    public void listsRefreshesLoadsMoreAndThreads() throws Exception {
        box.server.receive(SignedInMailbox.LOGIN, "a@example.org", "One", "1");
        box.server.receive(SignedInMailbox.LOGIN, "b@example.org", "Two", "2");
        // Two one-mail pages at offsets 0 and 1 must differ, which shows that loading more
        // advances past the first page instead of repeating it.
        List<String> first = subjects(mails(MailApiServer.INBOX, 0, 1));
        List<String> more = subjects(mails(MailApiServer.INBOX, 1, 1));
        assertEquals(1, first.size());
        assertEquals(1, more.size());
        assertFalse(first.equals(more));

        box.server.receive(SignedInMailbox.LOGIN, "c@example.org", "Three", "3");
        // A mail received after the first loads appears in a fresh load from offset 0, as on a
        // refresh.
        assertTrue(subjects(mails(MailApiServer.INBOX, 0, 20)).contains("Three"));

        CommandStatus<?> threads = SignedInMailbox.run(transport().createLoadThreadsCommand(box.app,
                new LoadMailsParams<>(box.mailbox, box.dataManager, MailApiServer.INBOX, 0, 20), null));
        // Each of the three mails counts as its own thread.
        assertEquals(3, ((ThreadStatusCommand.Result) threads.getData()).getThreads().size());
    }

    /**
     * Job 12, the settings list's change-password entry: shown once the served configuration names
     * the password page, it opens that page through the current account's transport, in the
     * mailbox's session.
     */
    @Test
    public void changePasswordEntryOpensThePasswordPage() throws Exception {
        // The configuration must be served before the screen opens, because the entry depends on
        // it.
        SignedInMailbox.serve(box.app, box.server, new JSONObject().put("config", new JSONObject().put("account_settings",
                new JSONArray().put(new JSONObject().put("id", "password").put("url", "https://" + MailApiServer.SERVICE_HOST + "/password")))));
        SettingsActivity settings = MailboxScreen.openSettings(MailboxScreen.start(box));
        // Returns the intent the entry fired instead of opening it, so its target and extras can
        // be checked.
        Intent opened = MailboxScreen.openEntry(settings, "key_change_password");
        assertEquals(ChangePasswordActivity.class.getName(), opened.getComponent().getClassName());
        // The account_login extra is what ties the opened page to this account.
        assertEquals(SignedInMailbox.LOGIN, opened.getStringExtra("account_login"));
        // setup runs the activity through its start-up lifecycle. isFinishing being false shows it
        // accepted the intent.
        assertFalse(Robolectric.buildActivity(ChangePasswordActivity.class, opened).setup().get().isFinishing());
    }

    @Test
    public void readsAMailAndItsThread() throws Exception {
        String id = box.server.receive(SignedInMailbox.LOGIN, "friend@example.org", "Hello", "How are you?");
        // Loads the full content of the received mail by the id that receive returned.
        CommandStatus<?> content = SignedInMailbox.run(
                transport().createLoadMessageContentCommand(box.app, box.mailbox, id, null));
        MailMessageContent mail = (MailMessageContent) content.getData();
        assertEquals("Hello", mail.getSubject());
        assertTrue(mail.getBodyPlain().contains("How are you?"));

        MailMessage listed = mails(MailApiServer.INBOX, 0, 20).get(0);
        // The thread request puts the thread id where the other loads put a folder id, so the id
        // comes from the listed mail, not from receive.
        CommandStatus<?> thread = SignedInMailbox.run(new ThreadRequestCommand(box.app, new ThreadRequestCommand.Params(
                new LoadMailsParams<>(box.mailbox, box.dataManager, listed.getMailThreadId(), 0, 20), box.dataManager, 20, null)));
        List<MailMessage> messages = new ArrayList<>(((ThreadRequestCommand.Result) thread.getData()).getMessages());
        // A single-mail thread holds just that mail.
        assertEquals("[Hello]", subjects(messages).toString());
    }

    @Test
    public void marksMovesSpamsAndDeletesMails() throws Exception {
        box.server.receive(SignedInMailbox.LOGIN, "friend@example.org", "Hello", "Hi");
        MailMessage mail = mails(MailApiServer.INBOX, 0, 20).get(0);
        String[] ids = {mail.getId()};

        // What the sync sends for a mail read and flagged on the phone (its local change bits).
        mail.setUnread(false);
        mail.setFlagged(true);
        // The change bits are set with the new values, and the builder reads them in
        // applyMessageChanges.
        mail.setLocalChangesBitmask(3);
        MarkMessageCommand.Params.Builder marks = MarkMessageCommand.Params.getBuilder();
        marks.applyMessageChanges(mail);
        // Sends the marks with this mailbox's account info. The outcome is checked by reloading
        // the inbox, not by the returned status.
        SignedInMailbox.run(new MarkMessageCommand(box.app, new MarkMessageCommand.Params(marks.build(),
                MailboxContextUtil.getAccountInfo(box.mailbox, box.dataManager), null)));
        mail = mails(MailApiServer.INBOX, 0, 20).get(0);
        assertFalse(mail.isUnread());
        assertTrue(mail.isFlagged());

        // Marking as spam moves the mail: it leaves the inbox and appears in Spam.
        SignedInMailbox.run(transport().createMarkSpamCommand(box.app, box.mailbox, MailApiServer.SPAM, ids));
        assertEquals(0, mails(MailApiServer.INBOX, 0, 20).size());
        assertEquals(1, mails(MailApiServer.SPAM, 0, 20).size());
        // The mail is taken out of spam and then moved to Trash; only the end state is checked.
        SignedInMailbox.run(transport().createMarkNoSpamCommand(box.app, box.mailbox, ids));
        SignedInMailbox.run(transport().createMoveCommand(box.app, box.mailbox,
                new MailBoxFolder("Trash", MailApiServer.TRASH), ids));
        assertEquals(0, mails(MailApiServer.INBOX, 0, 20).size());
        assertEquals(1, mails(MailApiServer.TRASH, 0, 20).size());

        // Moving to a folder with an empty name and id -1 leaves Trash empty afterward.
        SignedInMailbox.run(transport().createMoveCommand(box.app, box.mailbox, new MailBoxFolder("", -1L), ids));
        assertEquals(0, mails(MailApiServer.TRASH, 0, 20).size());
    }

    /**
     * The next page of a search starts right after the results already loaded.
     */
    @Test
    public void searchAsksForThePageAfterTheLoadedResults() throws Exception {
        // Three matching mails give a page to skip into.
        box.server.receive(SignedInMailbox.LOGIN, "a@example.org", "Lunch one", "1");
        box.server.receive(SignedInMailbox.LOGIN, "b@example.org", "Lunch two", "2");
        box.server.receive(SignedInMailbox.LOGIN, "c@example.org", "Lunch three", "3");
        // Expects exactly one mail after the first result, neither a repeat of it nor the rest of
        // the list.
        CommandStatus<?> page = SignedInMailbox.run(transport().createSearchCommand(box.app, box.mailbox,
                1, 1, 1, 0, MailboxSearch.createSearchForText("Lunch")));
        assertEquals("[Lunch two]", subjects(((SearchResult) page.getData()).getItems()).toString());
    }
}
