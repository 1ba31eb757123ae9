package ru.pelraro.ui.drawers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ru.pelraro.ui.drawers.MailboxScreen.await;
import static ru.pelraro.ui.drawers.MailboxScreen.findText;

import android.app.Activity;
import android.content.Intent;
import android.preference.CheckBoxPreference;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.ReadMailTest;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.ui.fragments.mailbox.ThreadMessagesFragment;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;

/**
 * Job 4, threads: a mail and the reply to it are two rows of the list; once the threads checkbox of
 * the threads settings is checked (the service then lists threads) they are one row, the thread's.
 * Job 5, reading a thread: that row opens the thread's screen, which lists the thread's mails, and
 * the first mail tapped there opens the read screen on it.
 */
@RunWith(RobolectricTestRunner.class)
public class ThreadsTest {

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    @Test
    public void withThreadsOnAMailAndItsReplyAreOneRowThatOpensTheThread() throws Exception {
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

        // the thread's row opens the thread's screen: the reply, then (further down) the first mail
        MailboxScreen.tapRow(mailbox, "Re: Hello");
        FragmentActivity thread = next(mailbox);
        await(() -> findText(thread, "Fine") != null);
        RecyclerView mails = MailboxScreen.find(thread, ThreadMessagesFragment.class).getRecyclerView();
        mails.scrollToPosition(mails.getAdapter().getItemCount() - 1);
        await(() -> findText(thread, "How are you?") != null);
        // the first mail tapped opens the read screen on it
        MailboxScreen.tapRow(thread, "How are you?");
        FragmentActivity read = next(thread);
        await(() -> ReadMailTest.subject(read, id) != null && ReadMailTest.subject(read, id).isShown());
        assertEquals("Hello", ReadMailTest.subject(read, id).getText().toString());
    }

    private FragmentActivity next(FragmentActivity from) throws Exception {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(
                me.app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return (FragmentActivity) Robolectric.buildActivity(screen, intent).setup().get();
    }
}
