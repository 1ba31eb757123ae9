package ru.pelraro.ui.addressbook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ru.pelraro.data.contact.ContactsProvider;
import ru.pelraro.logic.sync.SyncAdapter;
import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.ui.addressbook.card.ContactActivity;
import ru.pelraro.ui.drawers.MailboxScreen;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.BubbleView;

/**
 * Job 11, the contact card: on the read screen a tap on the sender opens its card, whose write
 * button hands the address to the app's screen that writes to it; the card's mute button mutes the
 * sender's notifications (kept in the app's database, the card then offers to unmute), and once the
 * card closes the read screen reads the sender again and shows it muted; the same way back unmutes.
 * The card of a sender the synced address book holds offers no "Add to contacts"; a stranger's does.
 * The read screen's menu offers to mute such a known sender, and once muted to unmute it.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactCardTest {

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    @Test
    public void theCardMutesAndUnmutesTheSender() throws Exception {
        me.server.receive(SignedInMailbox.LOGIN, "friend@example.org", "Hello", "How are you?");
        FragmentActivity read = read(MailboxScreen.start(me), "Hello");

        for (boolean mute : new boolean[]{true, false}) {
            sender(read).performClick();
            Intent cardIntent = shadowOf(read).getNextStartedActivity();
            ActivityController<ContactActivity> card = Robolectric.buildActivity(ContactActivity.class, cardIntent).setup();
            if (mute) {
                // writing to the sender: a screen of the app takes the address
                MailboxScreen.findText(card.get(), card.get().getString(R.string.bubble_action_write)).performClick();
                Intent write = shadowOf(card.get()).getNextStartedActivity();
                assertEquals(read.getPackageName(), read.getPackageManager().resolveActivity(write, 0).activityInfo.packageName);
                assertEquals("friend@example.org", write.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
            }
            Button button = (Button) MailboxScreen.findText(card.get(), card.get().getString(
                    mute ? R.string.bubble_action_mute : R.string.bubble_action_unmute));
            button.performClick();
            MailboxScreen.await(() -> button.getText().toString().equals(card.get().getString(
                    mute ? R.string.bubble_action_unmute : R.string.bubble_action_mute)));
            card.get().onBackPressed();
            shadowOf(read).receiveResult(cardIntent, shadowOf(card.get()).getResultCode(), shadowOf(card.get()).getResultIntent());
            MailboxScreen.await(() -> sender(read).findViewById(R.id.mute_icon).getVisibility() == (mute ? View.VISIBLE : View.GONE));
        }
    }

    @Test
    public void onlyAStrangersCardOffersToAddTheSender() throws Exception {
        me.server.receive(SignedInMailbox.LOGIN, "gleb.tarasov@fabrika.example", "Plans", "See you");
        me.server.receive(SignedInMailbox.LOGIN, "friend@example.org", "Hello", "How are you?");
        FragmentActivity mailbox = MailboxScreen.start(me);
        me.server.addContact(SignedInMailbox.LOGIN, "gleb.tarasov@fabrika.example", "Gleb", "Tarasov");
        new SyncAdapter(me.app, true).onPerformSync(new Account(SignedInMailbox.LOGIN, NetworkCommandWithSession.ACCOUNT_TYPE),
                new Bundle(), ContactsProvider.CONTACTS_AUTHORITY, null, new SyncResult());

        for (String subject : new String[]{"Plans", "Hello"}) {
            FragmentActivity read = read(mailbox, subject);
            sender(read).performClick();
            ContactActivity card = Robolectric.buildActivity(ContactActivity.class, shadowOf(read).getNextStartedActivity()).setup().get();
            assertEquals(subject.equals("Hello"), MailboxScreen.findText(card, card.getString(R.string.contact_card_add)) != null);
        }
    }

    @Test
    public void theReadMenuOffersToMuteAKnownSenderOrToUnmuteAMutedOne() throws Exception {
        me.server.receive(SignedInMailbox.LOGIN, "gleb.tarasov@fabrika.example", "Plans", "See you");
        FragmentActivity mailbox = MailboxScreen.start(me);
        me.server.addContact(SignedInMailbox.LOGIN, "gleb.tarasov@fabrika.example", "Gleb", "Tarasov");
        new SyncAdapter(me.app, true).onPerformSync(new Account(SignedInMailbox.LOGIN, NetworkCommandWithSession.ACCOUNT_TYPE),
                new Bundle(), ContactsProvider.CONTACTS_AUTHORITY, null, new SyncResult());
        FragmentActivity read = read(mailbox, "Plans");

        for (boolean muted : new boolean[]{false, true}) {
            MailboxScreen.await(() -> offers(read, R.id.toolbar_mailview_action_mute) == !muted
                    && offers(read, R.id.toolbar_mailview_action_unmute) == muted);
            shadowOf(read).clickMenuItem(muted ? R.id.toolbar_mailview_action_unmute : R.id.toolbar_mailview_action_mute);
        }
        MailboxScreen.await(() -> offers(read, R.id.toolbar_mailview_action_mute) && !offers(read, R.id.toolbar_mailview_action_unmute));
    }

    /**
     * Whether the read screen's toolbar menu, prepared again, shows the action.
     */
    private static boolean offers(FragmentActivity read, int action) {
        read.invalidateOptionsMenu();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Toolbar toolbar = toolbar(read.getWindow().getDecorView());
        MenuItem item = toolbar == null ? null : toolbar.getMenu().findItem(action);
        return item != null && item.isVisible();
    }

    private static Toolbar toolbar(View view) {
        if (view instanceof Toolbar && ((Toolbar) view).getMenu().size() > 0) {
            return (Toolbar) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Toolbar found = toolbar(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The read screen of the mail with this subject, opened from the mailbox's list as a tap
     * opens it, once it shows the sender.
     */
    private static FragmentActivity read(FragmentActivity mailbox, String subject) throws Exception {
        MailboxScreen.await(() -> MailboxScreen.findText(mailbox, subject) != null);
        MailboxScreen.tapRow(mailbox, subject);
        MailboxScreen.await(() -> shadowOf(mailbox).peekNextStartedActivity() != null);
        Intent readIntent = shadowOf(mailbox).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(
                mailbox.getPackageManager().resolveActivity(readIntent, 0).activityInfo.name);
        FragmentActivity read = (FragmentActivity) Robolectric.buildActivity(type, readIntent).setup().get();
        MailboxScreen.await(() -> MailboxScreen.find(read, MailViewFragment.class) != null
                && sender(read) != null);
        return read;
    }

    /**
     * The sender's bubble in the read screen's from block.
     */
    private static BubbleView sender(FragmentActivity read) {
        View from = MailboxScreen.find(read, MailViewFragment.class).requireView().findViewById(R.id.from_addr_block);
        return from == null ? null : firstBubble(from);
    }

    private static BubbleView firstBubble(View view) {
        if (view instanceof BubbleView) {
            return (BubbleView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            BubbleView found = firstBubble(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
