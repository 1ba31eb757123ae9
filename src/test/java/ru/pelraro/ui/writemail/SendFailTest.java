/*
 * Checks that a new mail the server refuses to send is reported on the mailbox and in a
 * notification, and is sent by the retry once sending works again. The form is opened from the
 * actions drawer and filled, then sent while the stub server has sending turned off. The test
 * checks the snackbar, the empty sent folder and the notification's title and last action, then
 * turns sending on and taps the snackbar's retry. Robolectric only records started services, so
 * the test resolves the retry's intent and runs the service with it before waiting for the sent
 * folder.
 */
package ru.pelraro.ui.writemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.pelraro.ui.drawers.MailboxScreen.await;
import static ru.pelraro.ui.drawers.MailboxScreen.findText;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.data.cmd.server.MessagesStatusCommand;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.sendmessage.SendMailService;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.stub.server.MailApiServer;
import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.ui.BottomDrawerResolver;
import ru.pelraro.ui.drawers.MailboxScreen;
import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView;

/**
 * Job 6, send refused: a new mail the service refuses to send (its sending down) is not lost: the
 * mailbox's snackbar and a notification tell it was not sent, with a retry; once the service is
 * back, the snackbar's retry (the intent resolved as the system resolves it) sends it.
 */
@RunWith(RobolectricTestRunner.class)
public class SendFailTest {

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    @Test
    public void aMailNotSentIsSentByTheRetryOnceTheServiceIsBack() throws Exception {
        FragmentActivity mailbox = MailboxScreen.start(me);
        ((BottomDrawerResolver) mailbox).showActionsDrawer();
        await(() -> mailbox.findViewById(R.id.new_actions_new_mail) != null);
        mailbox.findViewById(R.id.new_actions_new_mail).performClick();
        Activity write = ReplyMailTest.open(mailbox);
        // The body field is waited for because the form builds its content after the activity is
        // set up.
        await(() -> write.findViewById(R.id.mailbox_create_new_body) != null);
        ((CompoundLetterView) write.findViewById(R.id.to)).getAutoCompleteView().setText("pal@example.org");
        ((EditText) write.findViewById(R.id.subject)).setText("Note");
        ((EditText) write.findViewById(R.id.mailbox_create_new_body)).setText("Buy milk");

        // From here the stub server refuses to send, which is what the first send meets.
        me.server.setSendingDown(true);
        ReplyMailTest.bindSender(me.app);
        ReplyMailTest.tapMenuItem(write, R.id.toolbar_action_send);
        // The error text is looked for on the mailbox screen, where the snackbar shows, not on the
        // form.
        await(() -> findText(mailbox, mailbox.getString(R.string.sending_error)) != null);
        // The refused mail must not be in the sent folder.
        assertEquals(List.of(), folder(MailApiServer.SENT));
        // and the system's notification, with its retry
        Notification told = shadowOf((NotificationManager) me.app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        // The notification list is read from the first entry on, so only one notification is
        // expected at this point.
        assertEquals(me.app.getString(R.string.notification_sending_error), told.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The retry is the notification's last action, hence the index actions.length - 1.
        assertEquals(me.app.getString(R.string.retry), told.actions[told.actions.length - 1].title.toString());

        me.server.setSendingDown(false);
        // Clearing the services started earlier makes the next started service the retry's, not
        // one from the first send.
        shadowOf(me.app).clearStartedServices();
        findText(mailbox, mailbox.getString(R.string.sending_error_btn)).performClick();
        // the system starts the service the retry's intent resolves to
        Intent retry = shadowOf(me.app).getNextStartedService();
        // Resolving through the package manager checks the intent reaches SendMailService the way
        // the system would route it; a null resolution fails the assertion rather than throwing.
        ResolveInfo service = me.app.getPackageManager().resolveService(retry, 0);
        assertEquals(SendMailService.class.getName(), service != null ? service.serviceInfo.name : null);
        // The service is built with the retry's intent and given one start command (flags 0, start
        // id 1), standing in for the system's delivery.
        Robolectric.buildService(SendMailService.class, retry).create().startCommand(0, 1);
        await(() -> !folder(MailApiServer.SENT).isEmpty());
        assertEquals("Note", folder(MailApiServer.SENT).get(0).getSubject());
        // After the retried send, the form is finishing.
        assertTrue(write.isFinishing());
    }

    /**
     * Same folder listing as ReplyMailTest's: checked failures become unchecked so the helper can
     * be used in conditions.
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
