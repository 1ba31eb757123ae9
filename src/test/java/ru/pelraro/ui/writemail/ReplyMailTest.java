/*
 * Drives the read screen into the compose form by reply, forward and redirect, then sends each
 * mail and reads the stub server's sent and inbox folders to check what arrived and how the
 * original was marked. Several static helpers are also called from the package's other tests: open
 * turns the next intent a screen started into a built activity, tapMenuItem taps a toolbar item
 * only if it is visible and enabled, and bindSender registers the sending service's binder. Each
 * screen launch must be followed by open before the next launch, since open consumes one started
 * intent. Sending needs bindSender first, which send does for itself.
 */
package ru.pelraro.ui.writemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.data.cmd.server.MessagesStatusCommand;
import ru.pelraro.data.cmd.server.GetMessageContentCommand;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.sendmessage.SendMailService;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.stub.server.MailApiServer;
import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.ui.drawers.MailboxScreen;
import ru.pelraro.ui.fragments.mailbox.ReplyMenuFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

/**
 * Job 6, reply, forward and redirect: the read screen's reply menu (or its toolbar's redirect item)
 * opens the form filled from the mail, and the mail sent from it comes to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplyMailTest {

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    @Test
    public void aReplyGoesToTheSender() throws Exception {
        Activity form = openFromReadScreen(R.string.reply_menu_reply);
        assertEquals("Re: Hello", ((EditText) form.findViewById(R.id.subject)).getText().toString());
        // A reply fills To with the original's sender and nobody else.
        assertEquals(List.of("friend@example.org"), recipients(form));
        MailMessage sent = send(form);
        assertEquals("Re: Hello", sent.getSubject());
        assertTrue(sent.getTo(), sent.getTo().contains("friend@example.org"));
        // The server marks the inbox's mail, the original, as replied once the reply is sent.
        assertTrue(folder(MailApiServer.INBOX).get(0).isReplied());
    }

    @Test
    public void aForwardStartsWithoutRecipients() throws Exception {
        Activity form = openFromReadScreen(R.string.reply_menu_forward);
        assertEquals("Fwd: Hello", ((EditText) form.findViewById(R.id.subject)).getText().toString());
        // A forward leaves To empty, so the test types an address before sending.
        assertEquals(List.of(), recipients(form));
        ((CompoundLetterView) form.findViewById(R.id.to)).getAutoCompleteView().setText("pal@example.org");
        MailMessage sent = send(form);
        assertEquals("Fwd: Hello", sent.getSubject());
        assertTrue(sent.getTo(), sent.getTo().contains("pal@example.org"));
        // The forwarded original is marked as forwarded, not replied.
        assertTrue(folder(MailApiServer.INBOX).get(0).isForwarded());
    }

    @Test
    public void aRedirectSendsTheMailAndItsFileOnToTheNewRecipientAlone() throws Exception {
        // This mail carries a file, so the redirect's handling of the original's parts can be
        // checked.
        me.server.receive(SignedInMailbox.LOGIN, "friend@example.org", "Hello", "How are you?", "notes.txt",
                "text/plain", "some notes".getBytes(StandardCharsets.UTF_8));
        FragmentActivity mailbox = MailboxScreen.start(me);
        MailboxScreen.await(() -> MailboxScreen.findText(mailbox, "Hello") != null);
        Activity read = openReadScreen(mailbox, "Hello");
        // Redirect sits in the read screen's toolbar, not in the reply menu, so it is tapped
        // through tapMenuItem.
        tapMenuItem(read, R.id.toolbar_mailview_action_redirect);
        Activity form = open(read);
        // The form fills its fields asynchronously; a non-empty subject is the sign it is ready.
        MailboxScreen.await(() -> ((EditText) form.findViewById(R.id.subject)).length() > 0);
        // Unlike reply and forward, redirect keeps the subject with no prefix added.
        assertEquals("Hello", ((EditText) form.findViewById(R.id.subject)).getText().toString());
        assertEquals(List.of(), recipients(form));
        ((CompoundLetterView) form.findViewById(R.id.to)).getAutoCompleteView().setText("pal@example.org");
        MailMessage sent = send(form);
        // The To header is tokenized to prove it holds one address only, the new recipient, with
        // no trace of the original sender.
        Rfc822Token[] to = Rfc822Tokenizer.tokenize(sent.getTo());
        assertEquals(sent.getTo(), 1, to.length);
        assertEquals("pal@example.org", to[0].getAddress());
        assertEquals("Hello", sent.getSubject());
        // the original's file goes on as a part kept from it (the form shows no attachments panel)
        assertEquals(1, sent.getAttachesCount());
        // The sent mail's body is fetched from the server by its id, because the folder listing
        // carries no body.
        CommandStatus<?> status = SignedInMailbox.run(new GetMessageContentCommand(me.app,
                new GetMessageContentCommand.Params(me.mailbox, me.dataManager, sent.getId())));
        MailMessageContent content = (MailMessageContent) status.getData();
        assertTrue(content.getBodyHTML(), content.getBodyHTML().contains("How are you?"));
        // A redirect marks the original as forwarded.
        assertTrue(folder(MailApiServer.INBOX).get(0).isForwarded());
    }

    /**
     * The mail received, opened from the mailbox's list on the read screen.
     */
    private Activity openReadScreen() throws Exception {
        // This mail has no file, unlike the redirect test's.
        me.server.receive(SignedInMailbox.LOGIN, "friend@example.org", "Hello", "How are you?");
        FragmentActivity mailbox = MailboxScreen.start(me);
        MailboxScreen.await(() -> MailboxScreen.findText(mailbox, "Hello") != null);
        return openReadScreen(mailbox, "Hello");
    }

    /**
     * The mail tapped in the mailbox's list, on the read screen.
     */
    static Activity openReadScreen(FragmentActivity mailbox, String subject) throws Exception {
        MailboxScreen.tapRow(mailbox, subject);
        // Tapping the row starts the read screen by intent, which open turns into the activity.
        return open(mailbox);
    }

    private Activity openFromReadScreen(int item) throws Exception {
        return openFromReadScreen(openReadScreen(), item);
    }

    /**
     * The read screen's reply menu's item: the form it opens, once filled from the mail.
     */
    static Activity openFromReadScreen(Activity read, int item) throws Exception {
        // Both checks are needed: the fragment can be found before its view is shown, and getView
        // would fail if it were not found at all.
        MailboxScreen.await(() -> MailboxScreen.find((FragmentActivity) read, ReplyMenuFragment.class) != null
                && MailboxScreen.find((FragmentActivity) read, ReplyMenuFragment.class).getView().isShown());
        // the menu's round button (under its items) opens the items
        ViewGroup menu = (ViewGroup) MailboxScreen.find((FragmentActivity) read, ReplyMenuFragment.class).getView();
        // The round button is the menu's last child, hence the index getChildCount() - 1.
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        // The item is found by its label, the string resource passed in, so the same helper serves
        // reply and forward.
        MailboxScreen.findText(read, read.getString(item)).performClick();
        Activity form = open(read);
        // As in the redirect test, a filled subject shows the form has loaded from the mail.
        MailboxScreen.await(() -> ((EditText) form.findViewById(R.id.subject)).length() > 0);
        return form;
    }

    /**
     * Returns To's addresses only, in token order; an empty field gives an empty list.
     */
    private static List<String> recipients(Activity form) {
        List<String> addresses = new ArrayList<>();
        for (Rfc822Token token : ((CompoundLetterView) form.findViewById(R.id.to)).getRecipientTokens()) {
            addresses.add(token.getAddress());
        }
        return addresses;
    }

    /**
     * The activity the screen started, as the system starts it.
     */
    static Activity open(Activity from) throws Exception {
        // peek leaves the intent in place while polling, and getNextStartedActivity then consumes
        // it, so the following call sees the next launch.
        MailboxScreen.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // An explicit intent names its class; an implicit one is resolved through the package
        // manager as the system would resolve it.
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : from.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        // setup runs the activity through create, start and resume, so its views exist on return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The form's send menu item, with the system's sending service bound: the mail the server
     * then keeps in the sent folder.
     */
    private MailMessage send(Activity form) throws Exception {
        // The form reaches the sending service by binding to it; registering the binder first
        // makes that bind succeed under Robolectric.
        bindSender(me.app);
        tapMenuItem(form, R.id.toolbar_action_send);
        // Sending is asynchronous, so the test waits until the sent folder lists a mail and takes
        // the first one.
        MailboxScreen.await(() -> !folder(MailApiServer.SENT).isEmpty());
        return folder(MailApiServer.SENT).get(0);
    }

    /**
     * The system's sending service, bound as the system binds it.
     */
    static void bindSender(Application app) {
        // A real service instance is created so onBind hands back its actual binder.
        SendMailService sender = Robolectric.buildService(SendMailService.class).create().get();
        // Robolectric then returns this binder to any bindService call for that component.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SendMailService.class),
                sender.onBind(new Intent(app, SendMailService.class)));
    }

    /**
     * The item of the screen's toolbar menu, tapped as shown there: a hidden or disabled one can't be.
     */
    static void tapMenuItem(Activity screen, int item) {
        MenuItem shown = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(item);
        // The failure message is the item's text, or "null" when the toolbar has no such item.
        assertTrue(String.valueOf(shown), shown != null && shown.isVisible() && shown.isEnabled());
        // clickMenuItem reports whether the screen handled the tap, so an ignored tap fails the
        // test.
        assertTrue(shadowOf(screen).clickMenuItem(item));
    }

    private List<MailMessage> folder(long folder) {
        try {
            // Lists the folder through the app's own command against the stub server, with 0 and
            // 20 passed as the list's range.
            CommandStatus<?> status = SignedInMailbox.run(new MessagesStatusCommand(me.app, new MessagesStatusCommand.Params(
                    new LoadMailsParams<>(me.mailbox, me.dataManager, folder, 0, 20), me.dataManager, null)));
            return new ArrayList<>(((MessagesStatusCommand.Result) status.getData()).getMessages());
        } catch (Exception e) {
            // Checked failures become unchecked, so folder can be called in await conditions and
            // assertions with no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
