package ru.pelraro.ui.drawers;

import static ru.pelraro.ui.drawers.MailboxScreen.await;
import static ru.pelraro.ui.drawers.MailboxScreen.findText;

import android.preference.CheckBoxPreference;

import androidx.fragment.app.FragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;

/**
 * Job 4, threads: a mail and the reply to it are two rows of the list; once the threads checkbox of
 * the threads settings is checked (the service then lists threads) they are one row, the thread's.
 */
@RunWith(RobolectricTestRunner.class)
public class ThreadsTest {

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    @Test
    public void withThreadsOnAMailAndItsReplyAreOneRow() throws Exception {
        String id = me.server.receive(SignedInMailbox.LOGIN, "friend@example.org", "Hello", "How are you?");
        SendMessagePersistParamsImpl reply = SendMessagePersistParamsImpl.createInstance();
        reply.setFrom(SignedInMailbox.LOGIN);
        reply.setTo(SignedInMailbox.LOGIN);
        reply.setSubject("Re: Hello");
        reply.setMessageBodyPlain("Fine");
        reply.setSendMessageType(SendMessageType.REPLY);
        reply.setSendingModeMessageId(id); // as the reply screen names the mail it answers
        SignedInMailbox.run(me.mailbox.getTransport().createSendMessageCommand(me.app, me.mailbox, reply, null));
        MailboxScreen.signIn(me, SignedInMailbox.LOGIN, SignedInMailbox.PASSWORD);
        FragmentActivity mailbox = MailboxScreen.start(me);
        await(() -> findText(mailbox, "Hello") != null && findText(mailbox, "Re: Hello") != null);

        // the account's threads checkbox of the threads settings, checked
        ThreadPreferenceActivity settings = Robolectric.buildActivity(ThreadPreferenceActivity.class).setup().get();
        CheckBoxPreference threads = (CheckBoxPreference) settings.findPreference(
                ThreadPreferenceActivity.getThreadsEnabledKey(SignedInMailbox.LOGIN));
        threads.getOnPreferenceChangeListener().onPreferenceChange(threads, true);

        await(() -> findText(mailbox, "Re: Hello") != null && findText(mailbox, "Hello") == null);
    }
}
