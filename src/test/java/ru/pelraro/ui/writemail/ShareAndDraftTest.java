/*
 * Checks writing flows that do not go through the reply menu: saving a draft on back, filling the
 * form from a share, sending a share to the account itself, and the launcher's to-myself shortcut.
 * Screen tests build each activity from the intent the previous one started and end by reading a
 * server folder or a file the server stored. Share intents are built as the share sheet builds
 * them and first checked against the manifest, so the target must really be offered. The last
 * tests call SharingActivity's parameter parsing without showing any screen. Unlike
 * ReplyMailTest's, the file's own open and await need an explicit component and poll for at most a
 * fixed number of rounds.
 */
package ru.pelraro.ui.writemail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import ru.pelraro.data.cmd.server.MessagesStatusCommand;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.sendmessage.SendMailService;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.stub.server.MailApiServer;
import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.ui.BottomDrawerResolver;
import ru.pelraro.ui.drawers.MailboxScreen;
import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView;

/**
 * Job 6, save draft, share into a new mail and mail to myself: a mail written in the mailbox's
 * new-mail screen and left by back, the user answering "Save", is kept in the server's drafts; what
 * another app shares opens the new-mail form filled with it, and goes to the server once it has a
 * recipient; shared "to myself", it is sent to the account's own inbox with no form to fill; the
 * launcher's "to myself" shortcut opens the form addressed to the account.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareAndDraftTest {

    @Rule
    public final TemporaryFolder files = new TemporaryFolder();

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    @Test
    public void aWrittenMailLeftByBackIsSavedAsADraft() throws Exception {
        // see StartTest and WriteMailTest: the app's resources wrapper; the sending service bound
        ReflectionHelpers.setField(me.app.getResources(), "mClassLoader", Resources.class.getClassLoader());
        // The domain setting is changed and the profile change applied before the splash screen
        // starts, so the screens read the settings as set here.
        me.dataManager.setAllowedDomains(Collections.emptySet());
        me.dataManager.handleProfileChange(me.mailbox.getProfile(), false);
        // Same binding as ReplyMailTest.bindSender, written out inline.
        SendMailService sender = Robolectric.buildService(SendMailService.class).create().get();
        shadowOf(me.app).setComponentNameAndServiceForBindService(new ComponentName(me.app, SendMailService.class),
                sender.onBind(new Intent(me.app, SendMailService.class)));
        // The splash screen starts the mailbox by intent; that intent is awaited and turned into
        // the activity.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        FragmentActivity mailbox = (FragmentActivity) open(shadowOf(splash).getNextStartedActivity());
        ((BottomDrawerResolver) mailbox).showActionsDrawer();
        await(() -> mailbox.findViewById(R.id.new_actions_new_mail) != null);
        mailbox.findViewById(R.id.new_actions_new_mail).performClick();
        await(() -> shadowOf(mailbox).peekNextStartedActivity() != null);
        Activity write = open(shadowOf(mailbox).getNextStartedActivity());

        ((EditText) write.findViewById(R.id.subject)).setText("Plan");
        ((EditText) write.findViewById(R.id.mailbox_create_new_body)).setText("Call Ann");
        // Back on a form with text does not finish it at once; it brings up the question dialog
        // handled next.
        write.onBackPressed();
        // The question is the latest dialog shown, so nothing else may show a dialog between back
        // and here.
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button is the answer that keeps the mail, after which the draft is saved to
        // the server.
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !folder(MailApiServer.DRAFTS).isEmpty());
        assertEquals("Plan", folder(MailApiServer.DRAFTS).get(0).getSubject());
        // Only the snippet's start is checked, leaving the server free to add text after the body.
        assertTrue(folder(MailApiServer.DRAFTS).get(0).getSnippet().startsWith("Call Ann"));
        assertTrue(write.isFinishing());
    }

    /**
     * The activity the intent starts, as the system starts it, once its content is there.
     */
    private static Activity open(Intent started) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, started).setup().get();
        // A screen without a fragment container passes at once; one with a container must show the
        // compose body, so it is waited for until its content is attached.
        await(() -> activity.findViewById(R.id.fragment_container) == null
                || activity.findViewById(R.id.mailbox_create_new_body) != null);
        return activity;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds, each advancing the main looper by 100 ms of clock time and sleeping
        // 50 ms of real time for background threads: about 30 s of clock and 15 s of real time
        // before giving up.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // Checked once more after the loop, so a condition still false after 300 rounds fails the
        // test.
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void aSharedTextSubjectAndFileFillTheFormAndAreSentToItsRecipient() throws Exception {
        File notes = file("notes.txt", "some notes");
        MailboxScreen.start(me);
        // The share goes to SharingActivity, which opens the form filled from the intent.
        Activity form = share(SharingActivity.class, notes);
        // The text "txt" is waited for before the fields are checked, since the form fills them
        // asynchronously.
        MailboxScreen.await(() -> MailboxScreen.findText(form, "txt") != null);
        assertEquals("Recipe", ((EditText) form.findViewById(R.id.subject)).getText().toString());
        assertTrue(((EditText) form.findViewById(R.id.mailbox_create_new_body)).getText().toString().startsWith("Two eggs"));

        ReplyMailTest.bindSender(me.app);
        ReplyMailTest.tapMenuItem(form, R.id.toolbar_action_send);
        // With To empty, send shows the no-recipients warning instead of sending.
        MailboxScreen.await(() -> MailboxScreen.findText(form, form.getString(R.string.no_recipients)) != null);
        // tapped again while the warning shows: the second waits for the first, and a collection on the way loses none
        TextView warned = MailboxScreen.findText(form, form.getString(R.string.no_recipients));
        ReplyMailTest.tapMenuItem(form, R.id.toolbar_action_send);
        // The condition needs a warning view other than the first one, which shows that the second
        // tap produced a warning of its own; a collection is forced on each poll.
        MailboxScreen.await(() -> {
            System.gc();
            TextView again = MailboxScreen.findText(form, form.getString(R.string.no_recipients));
            return again != null && again != warned;
        });
        ((CompoundLetterView) form.findViewById(R.id.to)).getAutoCompleteView().setText("pal@example.org");
        ReplyMailTest.tapMenuItem(form, R.id.toolbar_action_send);
        // sentFile gives the bytes of the file the server holds for that login, subject and file
        // name, or null until the mail has arrived.
        MailboxScreen.await(() -> me.server.sentFile(SignedInMailbox.LOGIN, "Recipe", "notes.txt") != null);
        // The bytes are decoded with the default charset, which gives the same text for this plain
        // ASCII content.
        assertEquals("some notes", new String(me.server.sentFile(SignedInMailbox.LOGIN, "Recipe", "notes.txt")));
    }

    @Test
    public void aTextAndFileSharedToMyselfArriveInTheOwnInbox() throws Exception {
        File notes = file("notes.txt", "some notes");
        MailboxScreen.start(me);
        // Bound before the share, since this target sends at once with no form and no send tap.
        ReplyMailTest.bindSender(me.app);
        Activity screen = share(MailToMySelfActivity.class, notes);
        MailboxScreen.await(() -> !folder(MailApiServer.INBOX).isEmpty());
        assertEquals("Recipe", folder(MailApiServer.INBOX).get(0).getSubject());
        assertTrue(folder(MailApiServer.INBOX).get(0).getSnippet().startsWith("Two eggs"));
        assertTrue(folder(MailApiServer.INBOX).get(0).hasAttach());
        assertEquals("some notes", new String(me.server.sentFile(SignedInMailbox.LOGIN, "Recipe", "notes.txt")));
        // The to-myself screen finishes on its own once the mail is sent.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aMailWrittenFromTheToMyselfShortcutArrivesInTheOwnInbox() throws Exception {
        MailboxScreen.start(me);
        ShortcutManager launcher = me.app.getSystemService(ShortcutManager.class);
        // The shortcut is published after the mailbox starts, so the list is polled until it has
        // one.
        MailboxScreen.await(() -> !launcher.getDynamicShortcuts().isEmpty());
        // The shortcut's intent must name its activity, since open reads its component.
        Activity form = open(launcher.getDynamicShortcuts().get(0).getIntent());
        CompoundLetterView to = form.findViewById(R.id.to);
        // The recipient is filled asynchronously; exactly one token is waited for, the account's
        // own address.
        MailboxScreen.await(() -> to.getRecipientTokens().size() == 1);
        assertEquals(SignedInMailbox.LOGIN, to.getRecipientTokens().get(0).getAddress());
        ((EditText) form.findViewById(R.id.subject)).setText("Shop");
        ((EditText) form.findViewById(R.id.mailbox_create_new_body)).setText("Buy milk");
        ReplyMailTest.bindSender(me.app);
        ReplyMailTest.tapMenuItem(form, R.id.toolbar_action_send);
        MailboxScreen.await(() -> !folder(MailApiServer.INBOX).isEmpty());
        assertEquals("Shop", folder(MailApiServer.INBOX).get(0).getSubject());
    }

    /**
     * The text, subject and file shared, as the system's share sheet hands them to the app's target.
     */
    private Activity share(Class<? extends Activity> target, File file) {
        // Type, subject, text and a file URI, as a share sheet delivers them for one file.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, "Recipe")
                .putExtra(Intent.EXTRA_TEXT, "Two eggs").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        // The package manager must offer the target for this intent, so a missing manifest filter
        // fails the test here rather than passing unnoticed.
        assertTrue(me.app.getPackageManager().queryIntentActivities(share, 0).stream()
                .anyMatch(offered -> offered.activityInfo.name.equals(target.getName())));
        // The class is set on the intent so the built activity receives the same intent as an
        // explicit one.
        return Robolectric.buildActivity(target, share.setClassName(me.app, target.getName())).setup().get();
    }

    private List<MailMessage> folder(long folder) {
        try {
            CommandStatus<?> status = SignedInMailbox.run(new MessagesStatusCommand(me.app, new MessagesStatusCommand.Params(
                    new LoadMailsParams<>(me.mailbox, me.dataManager, folder, 0, 20), me.dataManager, null)));
            return new ArrayList<>(((MessagesStatusCommand.Result) status.getData()).getMessages());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void sharedFilesBecomeAttachments() throws Exception {
        // The content "jpeg" is 4 bytes, which is the size asserted below.
        File photo = file("photo.jpg", "jpeg");
        File notes = file("notes.txt", "some notes");
        List<MailAttacheEntry> one = parameters(new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo))).getAttachments();
        assertEquals(1, one.size());
        // Canonical paths are compared, so a temporary folder reached through a link still matches
        // the path the parser resolves.
        assertEquals(photo.getCanonicalPath(), one.get(0).getFilePath());
        assertEquals(4L, one.get(0).getSize());

        ArrayList<Uri> both = new ArrayList<>(List.of(Uri.fromFile(photo), Uri.fromFile(notes)));
        // A multiple share passes the URIs as a list extra; the attachments keep its order, so
        // notes.txt is at index 1.
        List<MailAttacheEntry> two = parameters(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, both)).getAttachments();
        assertEquals(2, two.size());
        assertEquals(notes.getCanonicalPath(), two.get(1).getFilePath());
    }

    @Test
    public void aSharedFileUriWithASpaceInItsNameBecomesAnAttachment() throws Exception {
        File notes = file("my notes.txt", "some notes");
        List<MailAttacheEntry> one = parameters(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + notes.getPath()))).getAttachments();
        assertEquals(1, one.size());
        assertEquals(notes.getCanonicalPath(), one.get(0).getFilePath());
    }

    @Test
    public void aSingleSharedAddressBecomesTheRecipient() {
        // The address is passed as a single String rather than the String array that EXTRA_EMAIL
        // usually holds, and it must still become the one recipient.
        NewMailParameters mail = parameters(new Intent(Intent.ACTION_SEND).setType("plain/text")
                .putExtra(Intent.EXTRA_EMAIL, "pal@example.org"));
        assertArrayEquals(new String[]{"pal@example.org"}, mail.getTo());
    }

    private File file(String name, String content) throws Exception {
        // TemporaryFolder creates the file under the test's folder and removes it after the test;
        // newFile fails if the name already exists.
        File file = files.newFile(name);
        Files.writeString(file.toPath(), content);
        return file;
    }

    /**
     * The share screen as the system hands it the intent, asked for its new mail's parameters.
     */
    private static NewMailParameters parameters(Intent share) {
        // Only get, no setup: the activity's lifecycle is not run, so the parameters come from the
        // intent alone.
        return Robolectric.buildActivity(SharingActivity.class, share).get().getNewMailParameters();
    }
}
