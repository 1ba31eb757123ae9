package ru.pelraro.ui.drawers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static ru.pelraro.ui.drawers.MailboxScreen.await;
import static ru.pelraro.ui.drawers.MailboxScreen.find;
import static ru.pelraro.ui.drawers.MailboxScreen.findText;

import android.app.Activity;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

import com.my.mail.R;

import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.ui.FolderLoginProgressDialog;
import ru.pelraro.ui.FolderPasswordDialog;
import ru.pelraro.ui.fragments.mailbox.MailsFragment;

/**
 * Job 9, a folder with a password of its own: picked in the drawer, its list is locked behind the
 * folder's password dialog; a wrong password is refused with the code's message, and the list asked
 * for again (a pull) brings the dialog back; the folder's password shows its mails. A screen turned
 * while the folder's login runs loses its progress dialog once the login ends.
 */
@RunWith(RobolectricTestRunner.class)
public class LockedFolderTest {

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    @Test
    public void aLockedFolderShowsItsMailsOnceItsPasswordIsGiven() throws Exception {
        long folder = me.server.addFolder(SignedInMailbox.LOGIN, "Private");
        me.server.lockFolder(SignedInMailbox.LOGIN, folder, "sesame");
        me.server.move(SignedInMailbox.LOGIN, me.server.receive(SignedInMailbox.LOGIN, "me@example.org", "Diary", "Dear diary"), folder);
        me.server.receive(SignedInMailbox.LOGIN, "friend@example.org", "Hello", "How are you?");
        FragmentActivity mailbox = MailboxScreen.start(me);
        await(() -> findText(mailbox, "Hello") != null);
        find(mailbox, MailsFragment.class).onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        await(() -> findText(mailbox, "Private") != null);
        MailboxScreen.tapRow(mailbox, "Private");

        enterPassword(mailbox, "guess");
        await(() -> findText(mailbox, mailbox.getString(R.string.folder_login_wrong_password)) != null);
        // a pull (the list's layout calls its listener) asks for the list again: the dialog again
        SwipeRefreshLayout swipe = find(mailbox, MailsFragment.class).requireView().findViewById(R.id.swipe);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        enterPassword(mailbox, "sesame");
        // the unlocked folder's list is asked for again (a pull: nothing asks for it after the unlock)
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        await(() -> findText(mailbox, "Diary") != null && findText(mailbox, "Hello") == null);
        assertEquals(folder, me.dataManager.getCurrentFolderId());
    }

    @Test
    public void theFolderLoginEndsWhenTheScreenIsRecreatedWhileItRuns() throws Exception {
        long folder = me.server.addFolder(SignedInMailbox.LOGIN, "Private");
        me.server.lockFolder(SignedInMailbox.LOGIN, folder, "sesame");
        me.server.move(SignedInMailbox.LOGIN, me.server.receive(SignedInMailbox.LOGIN, "me@example.org", "Diary", "Dear diary"), folder);
        me.server.receive(SignedInMailbox.LOGIN, "friend@example.org", "Hello", "How are you?");
        ActivityController<? extends Activity> controller = MailboxScreen.launch(me).get(1);
        FragmentActivity mailbox = (FragmentActivity) controller.get();
        await(() -> findText(mailbox, "Hello") != null);
        find(mailbox, MailsFragment.class).onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        await(() -> findText(mailbox, "Private") != null);
        MailboxScreen.tapRow(mailbox, "Private");
        await(() -> findText(mailbox, "Diary") == null && find(mailbox, FolderPasswordDialog.class) != null
                && find(mailbox, FolderPasswordDialog.class).getDialog() != null);
        FolderPasswordDialog dialog = find(mailbox, FolderPasswordDialog.class);
        dialog.getEditText().setText("sesame");
        FragmentManager dialogs = dialog.getParentFragmentManager();
        dialog.getDialog().findViewById(android.R.id.button3).performClick();
        // the progress dialog shown, its login sent; the screen turned while the login runs: the
        // progress dialog of the screen made again goes once the login ends
        shadowOf(Looper.getMainLooper()).runOneTask();
        dialogs.executePendingTransactions();
        assertNotNull(find(mailbox, FolderLoginProgressDialog.class));
        controller.recreate();
        FragmentActivity again = (FragmentActivity) controller.get();
        await(() -> find(again, FolderLoginProgressDialog.class) == null);
    }

    /**
     * The folder's password dialog shown, the password typed in it and its OK button pressed; then
     * the login runs to its end (its progress dialog gone).
     */
    private static void enterPassword(FragmentActivity mailbox, String password) throws Exception {
        // the list drawn (it asks for its mails as it draws), its mails not shown
        await(() -> findText(mailbox, "Diary") == null && find(mailbox, FolderPasswordDialog.class) != null
                && find(mailbox, FolderPasswordDialog.class).getDialog() != null);
        FolderPasswordDialog dialog = find(mailbox, FolderPasswordDialog.class);
        dialog.getEditText().setText(password);
        dialog.getDialog().findViewById(android.R.id.button3).performClick();
        await(() -> mailbox.getSupportFragmentManager().findFragmentByTag("tag_progress") == null
                && find(mailbox, FolderPasswordDialog.class) != dialog);
    }
}
