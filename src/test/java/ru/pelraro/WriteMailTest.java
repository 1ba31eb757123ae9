/*
 * Drives two sending flows through the screens under Robolectric: a new mail started from the
 * mailbox's actions drawer, and the feedback form with its debug archive ticked. Each test brings
 * the mailbox up through the splash screen (startMailbox), builds each started activity itself
 * with open, hands the app a SendMailService binder with bindSender just before pressing send,
 * then polls the server's folders through folder inside await. await advances the main looper and
 * sleeps in turns so the app's background threads get real time as well. The SignedInMailbox rule
 * supplies the app, server, data manager and mailbox that all these helpers share.
 */
package ru.pelraro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import ru.pelraro.data.cmd.server.MessagesStatusCommand;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.sendmessage.SendMailService;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.stub.server.MailApiServer;
import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.ui.BottomDrawerResolver;
import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView;
import ru.pelraro.ui.fragments.mailbox.newmail.FeedbackFragment;
import ru.pelraro.ui.writemail.FeedbackActivity;

/**
 * Job 6, write: a new mail written in the mailbox's new-mail screen and sent comes to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class WriteMailTest {

    /**
     * JUnit applies this rule around each test; every helper below reaches the app, the server and
     * the account through it.
     */
    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    @Test
    public void aNewMailWrittenInTheMailboxIsSent() throws Exception {
        FragmentActivity mailbox = startMailbox();
        // the mailbox's "new" button: the new actions drawer, its "new mail" row
        ((BottomDrawerResolver) mailbox).showActionsDrawer();
        // the drawer's rows exist only after the looper has run, so the click waits for the row to
        // appear.
        await(() -> mailbox.findViewById(R.id.new_actions_new_mail) != null);
        mailbox.findViewById(R.id.new_actions_new_mail).performClick();
        // peek leaves the intent in the queue, so the getNextStartedActivity call below still
        // returns it.
        await(() -> shadowOf(mailbox).peekNextStartedActivity() != null);
        // Robolectric records startActivity intents without launching them, so the write screen is
        // built from the recorded intent.
        Activity write = open(shadowOf(mailbox).getNextStartedActivity());

        ((CompoundLetterView) write.findViewById(R.id.to)).getAutoCompleteView().setText(SignedInMailbox.LOGIN);
        ((EditText) write.findViewById(R.id.subject)).setText("Note");
        ((EditText) write.findViewById(R.id.mailbox_create_new_body)).setText("Buy milk");
        // registered right before send so that the app's bindService call for SendMailService
        // receives this service's binder.
        bindSender();
        // clickMenuItem is true only when the activity handled the item, so a missing send action
        // fails here.
        assertTrue(shadowOf(write).clickMenuItem(R.id.toolbar_action_send));
        // the mail is addressed to the account's own login, so it lands in that account's inbox on
        // the server.
        await(() -> !folder(MailApiServer.INBOX).isEmpty());
        MailMessage mail = folder(MailApiServer.INBOX).get(0);
        assertEquals("Note", mail.getSubject());
        // the snippet is checked by prefix since it may carry more than the body; the snippet
        // itself is the failure message.
        assertTrue(mail.getSnippet(), mail.getSnippet().startsWith("Buy milk"));
        // the write screen is expected to finish itself once the send has gone out.
        assertTrue(write.isFinishing());
    }

    @Test
    public void feedbackWithTheDebugInformationTickedIsSentWithItsArchive() throws Exception {
        // the device's part: its shared storage, where the app keeps the copies of a mail's files
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the returned mailbox is not used; the call leaves the account current and the app past
        // its splash screen.
        startMailbox();
        // the feedback screen is opened straight from an intent rather than through a menu.
        FragmentActivity feedback = (FragmentActivity) open(new Intent(me.app, FeedbackActivity.class));
        ((EditText) feedback.findViewById(R.id.mailbox_create_new_body)).setText("The list is slow");
        ((CheckBox) feedback.findViewById(R.id.checkbox_attach_debug_information)).setChecked(true);
        bindSender();
        assertTrue(shadowOf(feedback).clickMenuItem(R.id.toolbar_action_send));
        // feedback is sent from the signed-in account, so its copy is awaited in that account's
        // sent folder.
        await(() -> !folder(MailApiServer.SENT).isEmpty());
        // the archive that the form collected, by its name
        File archive = ReflectionHelpers.getField(feedback.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FeedbackFragment).findFirst().get(), "debugInfoFile");
        // the attachment is found on the server by the sent mail's subject and the archive's file
        // name, as the form named it.
        byte[] sent = me.server.sentFile(SignedInMailbox.LOGIN, folder(MailApiServer.SENT).get(0).getSubject(), archive.getName());
        assertNotNull(sent);
        // with the database's dump in it
        List<String> names = new ArrayList<>();
        // the archive is read in memory, and only its entry names are collected.
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(sent))) {
            for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                names.add(e.getName());
            }
        }
        // the list of names is the failure message, showing what the archive held instead.
        assertTrue(names.toString(), names.contains("db_dump.tsv"));
    }

    /**
     * The system's part: the sending service the app binds to.
     */
    private void bindSender() {
        // the service is only created, never started through the system; its onBind result is the
        // binder the app gets.
        SendMailService sender = Robolectric.buildService(SendMailService.class).create().get();
        shadowOf(me.app).setComponentNameAndServiceForBindService(new ComponentName(me.app, SendMailService.class),
                sender.onBind(new Intent(me.app, SendMailService.class)));
    }

    private FragmentActivity startMailbox() throws Exception {
        // see StartTest and MailboxStartTest
        ReflectionHelpers.setField(me.app.getResources(), "mClassLoader", Resources.class.getClassLoader());
        // as the start leaves things: no allowed domains, then the mailbox's profile made the
        // current one.
        me.dataManager.setAllowedDomains(Collections.emptySet());
        me.dataManager.handleProfileChange(me.mailbox.getProfile(), false);
        // with a current account the splash screen starts the next screen, awaited and then opened
        // as the system would.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return (FragmentActivity) open(shadowOf(splash).getNextStartedActivity());
    }

    /**
     * The activity the intent starts, as the system starts it, once its content is there.
     */
    private static Activity open(Intent started) throws Exception {
        // Class.forName gives Class<?>, hence the unchecked cast; the intent must name a
        // component.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, started).setup().get();
        // screens without a fragment container pass at once; those with one wait until the
        // new-mail body field has been inflated in it.
        await(() -> activity.findViewById(R.id.fragment_container) == null
                || activity.findViewById(R.id.mailbox_create_new_body) != null);
        return activity;
    }

    private List<MailMessage> folder(long folder) {
        try {
            // the command runs synchronously through SignedInMailbox.run, loading from the given
            // folder with the paging arguments 0 and 20.
            CommandStatus<?> status = SignedInMailbox.run(new MessagesStatusCommand(me.app, new MessagesStatusCommand.Params(
                    new LoadMailsParams<>(me.mailbox, me.dataManager, folder, 0, 20), me.dataManager, null)));
            // copied into a list of its own for the caller.
            return new ArrayList<>(((MessagesStatusCommand.Result) status.getData()).getMessages());
        } catch (Exception e) {
            // checked exceptions are wrapped because folder is called inside BooleanSupplier
            // lambdas, which cannot throw them.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper (and lets the app's threads work) until the condition holds.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // at most 300 rounds, each moving the looper clock 100 ms and sleeping 50 ms of real time,
        // so about 15 s of real waiting at most.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // the condition is read once more, so a wait that ran out fails the test here.
        assertTrue(condition.getAsBoolean());
    }
}
