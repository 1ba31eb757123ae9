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
import android.widget.TextView;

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
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.MailsFragment;

/**
 * Job 5, reading: a row of the mail list clicked opens the read screen on that mail, with its
 * subject.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadMailTest {

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    @Test
    public void aRowClickedShowsItsMail() throws Exception {
        String hello = me.server.receive(SignedInMailbox.LOGIN, "friend@example.org", "Hello", "How are you?");
        me.server.receive(SignedInMailbox.LOGIN, "shop@example.org", "Your order", "It is on its way.");
        // see StartTest and MailboxStartTest
        ReflectionHelpers.setField(me.app.getResources(), "mClassLoader", Resources.class.getClassLoader());
        me.dataManager.setAllowedDomains(Collections.emptySet());
        me.dataManager.handleProfileChange(me.mailbox.getProfile(), false);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        await(splash, () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent started = shadowOf(splash).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        FragmentActivity mailbox = (FragmentActivity) Robolectric.buildActivity(main, started).setup().get();
        await(mailbox, () -> row(mailbox, "Hello") != null);

        // the row's click opens the read screen the app's intent names, on that mail
        row(mailbox, "Hello").contentView.performClick();
        await(mailbox, () -> shadowOf(mailbox).peekNextStartedActivity() != null);
        Intent read = shadowOf(mailbox).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> reader = (Class<? extends Activity>) Class.forName(
                me.app.getPackageManager().resolveActivity(read, 0).activityInfo.name);
        FragmentActivity screen = (FragmentActivity) Robolectric.buildActivity(reader, read).setup().get();
        await(screen, () -> subject(screen, hello) != null && subject(screen, hello).isShown());
        assertEquals("Hello", subject(screen, hello).getText().toString());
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
