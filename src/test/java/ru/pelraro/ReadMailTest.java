package ru.pelraro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ru.pelraro.logic.content.MailItem;
import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.ui.drawers.MailboxScreen;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.MailsFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.BubbleView;
import ru.pelraro.ui.readmail.ReadActivity;

/**
 * Job 5, reading: a row of the mail list clicked opens the read screen on that mail, with its
 * subject and its sender's bubble drawn; a swipe moves it on to the next mail of the list, which it marks read as it resumes.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadMailTest {

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    @Test
    public void aRowClickedShowsItsMail() throws Exception {
        String lunch = me.server.receive(SignedInMailbox.LOGIN, "boss@example.org", "Lunch", "At noon?");
        String hello = me.server.receive(SignedInMailbox.LOGIN, "friend@example.org", "Hello", "How are you?");
        me.server.receive(SignedInMailbox.LOGIN, "shop@example.org", "Your order", "It is on its way.");
        FragmentActivity mailbox = MailboxScreen.start(me);
        await(mailbox, () -> row(mailbox, "Hello") != null);

        // the row's click opens the read screen the app's intent names, on that mail
        row(mailbox, "Hello").contentView.performClick();
        await(mailbox, () -> shadowOf(mailbox).peekNextStartedActivity() != null);
        Intent read = shadowOf(mailbox).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> reader = (Class<? extends Activity>) Class.forName(
                me.app.getPackageManager().resolveActivity(read, 0).activityInfo.name);
        ActivityController<? extends Activity> opened = Robolectric.buildActivity(reader, read).setup();
        FragmentActivity screen = (FragmentActivity) opened.get();
        await(screen, () -> subject(screen, hello) != null && subject(screen, hello).isShown());
        assertEquals("Hello", subject(screen, hello).getText().toString());

        // the sender's bubble, focused as a keyboard's user moves onto it, is drawn with the window
        View window = screen.getWindow().getDecorView();
        assertTrue(bubble(window).requestFocus());
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));

        // swiped on to the next page: the pager's page is the next mail of the list, with its subject
        ViewPager pager = screen.findViewById(com.my.mail.R.id.view_pager);
        pager.beginFakeDrag();
        pager.fakeDragBy(-0.6f * pager.getWidth());
        pager.endFakeDrag();
        ReadActivity reading = (ReadActivity) screen;
        await(screen, () -> reading.getCurrentMailViewFragment() != null && lunch.equals(reading.getCurrentMailId()));
        TextView shown = reading.getCurrentMailViewFragment().requireView().findViewById(com.my.mail.R.id.mailbox_mailmessage_content_theme);
        assertEquals("Lunch", shown.getText().toString());

        // the screen marks its current mail read as it resumes: the list behind shows it read
        opened.pause().resume();
        await(mailbox, () -> row(mailbox, "Lunch") != null && !((MailItem<?>) row(mailbox, "Lunch").getItem()).isUnread());
    }

    /**
     * The subject view of the read screen's resumed page of the mail.
     */
    public static TextView subject(FragmentActivity activity, String id) {
        List<Fragment> fragments = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof MailViewFragment && fragment.isResumed() && fragment.getView() != null
                    && id.equals(((MailViewFragment) fragment).getHeaderInfo().getMailMessageId())) {
                return fragment.getView().findViewById(com.my.mail.R.id.mailbox_mailmessage_content_theme);
            }
            fragments.addAll(fragment.getChildFragmentManager().getFragments());
        }
        return null;
    }

    private static BubbleView bubble(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            BubbleView found = bubble(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof BubbleView && view.isShown() ? (BubbleView) view : null;
    }

    /**
     * The holder of the mail list's row of the mail with the subject, when shown.
     */
    private static MailHeaderViewHolder<?, ?> row(FragmentActivity activity, String subject) {
        MailsFragment list = mailsFragment(activity);
        RecyclerView recyclerView = list != null ? list.getRecyclerView() : null;
        for (int i = 0; recyclerView != null && i < recyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (holder instanceof MailHeaderViewHolder && ((MailHeaderViewHolder<?, ?>) holder).getItem() instanceof MailItem
                    && subject.equals(((MailItem<?>) ((MailHeaderViewHolder<?, ?>) holder).getItem()).getSubject())) {
                return (MailHeaderViewHolder<?, ?>) holder;
            }
        }
        return null;
    }

    private static MailsFragment mailsFragment(FragmentActivity activity) {
        List<Fragment> fragments = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) instanceof MailsFragment && fragments.get(i).isResumed()) {
                return (MailsFragment) fragments.get(i);
            }
            fragments.addAll(fragments.get(i).getChildFragmentManager().getFragments());
        }
        return null;
    }

    /**
     * Runs the main looper (and lets the app's threads work), the screen drawn as each frame draws
     * it, until the condition holds.
     */
    private static void await(Activity activity, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            View root = activity.getWindow().getDecorView();
            root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                    Bitmap.Config.ARGB_8888)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
