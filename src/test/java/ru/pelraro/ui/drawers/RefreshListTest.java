package ru.pelraro.ui.drawers;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static ru.pelraro.ui.drawers.MailboxScreen.await;
import static ru.pelraro.ui.drawers.MailboxScreen.findText;

import android.os.Looper;

import java.time.Duration;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.ui.fragments.mailbox.MailsFragment;

/**
 * Job 4, the mail list's refresh: a mail that comes after the list has loaded is no row until the
 * list is pulled to refresh; then it is, and the refresh indicator ends.
 */
@RunWith(RobolectricTestRunner.class)
public class RefreshListTest {

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    @Test
    public void aPullShowsTheMailThatCameAfterTheLoad() throws Exception {
        me.server.receive(SignedInMailbox.LOGIN, "friend@example.org", "Hello", "Hi");
        FragmentActivity mailbox = MailboxScreen.start(me);
        await(() -> findText(mailbox, "Hello") != null);

        me.server.receive(SignedInMailbox.LOGIN, "boss@example.org", "Report", "Due today");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(findText(mailbox, "Report"));

        // a pull: the list's layout calls the listener it holds
        SwipeRefreshLayout swipe = MailboxScreen.find(mailbox, MailsFragment.class).requireView()
                .findViewById(com.my.mail.R.id.swipe);
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(swipe, "mListener");
        pull.onRefresh();
        await(() -> findText(mailbox, "Report") != null);
        await(() -> !swipe.isRefreshing());
    }
}
