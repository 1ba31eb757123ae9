package ru.pelraro.ui.readmail;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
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

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.stub.server.MailApiServer;
import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamDialog;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.MailsFragment;

/**
 * Job 8 through the read screen: a mail opened from the list is read on the service; its unread
 * and flag toggles mark it unread and flagged there, and the menu's spam, once confirmed, moves it
 * to the spam folder.
 */
@RunWith(RobolectricTestRunner.class)
public class MailActionsScreenTest {

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    @Test
    public void theReadScreenMarksAndMovesTheMailOnTheService() throws Exception {
        String id = me.server.receive(SignedInMailbox.LOGIN, "friend@example.org", "Hello", "How are you?");
        // see StartTest and MailboxStartTest
        ReflectionHelpers.setField(me.app.getResources(), "mClassLoader", Resources.class.getClassLoader());
        me.dataManager.setAllowedDomains(Collections.emptySet());
        me.dataManager.handleProfileChange(me.mailbox.getProfile(), false);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        await(splash, () -> shadowOf(splash).peekNextStartedActivity() != null);
        FragmentActivity mailbox = start(shadowOf(splash).getNextStartedActivity());
        await(mailbox, () -> fragment(mailbox, MailsFragment.class) != null);
        MailsFragment list = fragment(mailbox, MailsFragment.class);
        await(mailbox, () -> row(list, "Hello") != null);
        row(list, "Hello").itemView.performClick();
        await(mailbox, () -> shadowOf(mailbox).peekNextStartedActivity() != null);
        FragmentActivity read = start(shadowOf(mailbox).getNextStartedActivity());
        await(read, () -> fragment(read, MailViewFragment.class) != null);
        MailViewFragment mail = fragment(read, MailViewFragment.class);
        String inbox = String.valueOf(MailApiServer.INBOX);
        await(read, () -> inbox.equals(me.server.stateOf(SignedInMailbox.LOGIN, id)));

        mail.requireView().findViewById(R.id.mailbox_mailmessage_content_readed).performClick();
        await(read, () -> (inbox + " unread").equals(me.server.stateOf(SignedInMailbox.LOGIN, id)));
        mail.requireView().findViewById(R.id.mailbox_mailmessage_content_flagged).performClick();
        await(read, () -> (inbox + " unread flagged").equals(me.server.stateOf(SignedInMailbox.LOGIN, id)));

        shadowOf(read).clickMenuItem(R.id.toolbar_mailview_action_spam);
        await(read, () -> fragment(read, ConfirmMarkSpamDialog.class) != null);
        Dialog confirm = fragment(read, ConfirmMarkSpamDialog.class).getDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(read, () -> (MailApiServer.SPAM + " unread flagged").equals(me.server.stateOf(SignedInMailbox.LOGIN, id)));
    }

    private static RecyclerView.ViewHolder row(MailsFragment list, String subject) {
        List<MailListItem<?>> items = list.getAdapter().getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof MailItem && subject.equals(((MailItem<?>) items.get(i)).getSubject())) {
                return list.getRecyclerView().findViewHolderForAdapterPosition(i);
            }
        }
        return null;
    }

    /**
     * The activity the intent names, or the one that answers it, started with it.
     */
    @SuppressWarnings("unchecked")
    private static FragmentActivity start(Intent intent) throws Exception {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        return (FragmentActivity) Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent)
                .setup().get();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        List<Fragment> fragments = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < fragments.size(); i++) {
            if (type.isInstance(fragments.get(i)) && fragments.get(i).isResumed()) {
                return (T) fragments.get(i);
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
