/*
 * Robolectric test that puts 65 mails in the stub server's inbox and makes the account current. It
 * launches the splash screen, then builds the activity named by the intent the splash starts. It
 * checks that the mail list fragment first shows only a newest-first page of subjects, and all 65
 * in order once scrolled to its last row. The three helpers share no state, and each condition the
 * test waits on is polled through await.
 */
package ru.pelraro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.ui.fragments.mailbox.MailsFragment;

/**
 * Job 4, the mail list: the inbox's mails on the server are the rows of the mailbox's list, newest
 * first, a page of them; scrolled to its end, the list loads the next page.
 */
@RunWith(RobolectricTestRunner.class)
public class MailListTest {

    /**
     * Must be larger than the list's first page, since the test asserts the first page is shorter
     * than this count.
     */
    private static final int MAILS = 65;

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    @Test
    public void theListShowsTheInboxAndLoadsMoreAtItsEnd() throws Exception {
        for (int i = 1; i <= MAILS; i++) {
            // Mail i arrives i-th, so "Mail 65" is the newest and should head the list.
            me.server.receive(SignedInMailbox.LOGIN, "friend" + i + "@example.org", "Mail " + i, "Text " + i);
        }
        // see StartTest and MailboxStartTest
        ReflectionHelpers.setField(me.app.getResources(), "mClassLoader", Resources.class.getClassLoader());
        // Makes the mailbox's profile the current account with no domain filter, so the splash
        // screen goes on to the mailbox.
        me.dataManager.setAllowedDomains(Collections.emptySet());
        me.dataManager.handleProfileChange(me.mailbox.getProfile(), false);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Peeking leaves the intent queued, so the next line can take it.
        await(splash, () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent started = shadowOf(splash).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        FragmentActivity mailbox = (FragmentActivity) Robolectric.buildActivity(main, started).setup().get();
        // The fragment is only attached once the looper has run, so it is polled rather than read
        // at once.
        await(mailbox, () -> mailsFragment(mailbox) != null);
        MailsFragment list = mailsFragment(mailbox);

        // the first page: the newest mails first
        List<String> all = new ArrayList<>();
        for (int i = MAILS; i >= 1; i--) {
            all.add("Mail " + i);
        }
        await(mailbox, () -> !subjects(list).isEmpty());
        List<String> page = subjects(list);
        assertTrue(page.size() < MAILS);
        // If the first page held 20 rows, they must be "Mail 65" down to "Mail 46".
        assertEquals(all.subList(0, page.size()), page);

        // scrolled to its end, the list asks for the next page, and all the mails are rows
        RecyclerView recyclerView = list.getRecyclerView();
        // await draws the window on each round, so the scrolled-to last row gets laid out.
        recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
        // Waits for exactly 65 subjects; if loading stops short, await fails after its last round.
        await(mailbox, () -> subjects(list).size() == MAILS);
        assertEquals(all, subjects(list));
    }

    private static List<String> subjects(MailsFragment list) {
        List<String> subjects = new ArrayList<>();
        for (MailListItem<?> item : list.getAdapter().getItems()) {
            // Only MailItem entries count, so other kinds of list items don't add subjects.
            if (item instanceof MailItem) {
                subjects.add(((MailItem<?>) item).getSubject());
            }
        }
        return subjects;
    }

    private static MailsFragment mailsFragment(FragmentActivity activity) {
        // A copy that grows as child fragments are appended, giving a breadth-first search without
        // changing the manager's list.
        List<Fragment> fragments = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) instanceof MailsFragment && fragments.get(i).isResumed()) {
                return (MailsFragment) fragments.get(i);
            }
            fragments.addAll(fragments.get(i).getChildFragmentManager().getFragments());
        }
        // No resumed MailsFragment yet; callers poll until this is non-null.
        return null;
    }

    /**
     * Runs the main looper (and lets the app's threads work), the screen drawn as each frame draws
     * it, until the condition holds.
     */
    private static void await(Activity activity, BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds, each advancing the looper 100 ms and sleeping 50 ms of real time for
        // background threads.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            View root = activity.getWindow().getDecorView();
            // Before layout the window can be 0 px wide or high, and a bitmap needs at least 1 px
            // each way.
            root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                    Bitmap.Config.ARGB_8888)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // Fails the test if the condition still doesn't hold after the last round.
        assertTrue(condition.getAsBoolean());
    }
}
