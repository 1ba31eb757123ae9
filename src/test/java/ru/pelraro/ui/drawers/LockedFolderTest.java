package ru.pelraro.ui.drawers;

import static org.junit.Assert.assertEquals;
import static ru.pelraro.ui.drawers.MailboxScreen.await;
import static ru.pelraro.ui.drawers.MailboxScreen.find;
import static ru.pelraro.ui.drawers.MailboxScreen.findText;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

import com.my.mail.R;

import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.ui.FolderPasswordDialog;
import ru.pelraro.ui.fragments.mailbox.MailsFragment;

/**
 * Job 9, a folder with a password of its own: picked in the drawer, its list is locked behind the
 * folder's password dialog; a wrong password is refused with the code's message, and the list asked
 * for again (a pull) brings the dialog back; the folder's password shows its mails.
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
