/*
 * Drives the mailbox screen under Robolectric against a stub mail service to check moving mails
 * into a folder and selecting the whole list. Each test seeds the service, starts the mailbox,
 * then acts through long presses and toolbar menus. After a move, the test runs the offline sync
 * the app queued and compares the service's state of the mail with "<folder id> unread". The
 * queued sync requests must be counted before each action, because synced waits for a request
 * beyond that count. pick finds the chooser's list and clicks the folder by its adapter position.
 */
package ru.pelraro.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.work.ListenableWorker;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.SelectOfflineChangesCount;
import ru.pelraro.logic.content.MailBoxFolderEntry;
import ru.pelraro.logic.sync.OfflineSyncWorker;
import ru.pelraro.serverapi.ServerCommandBaseParams;
import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.ui.dialogs.FolderSelectDialog;
import ru.pelraro.ui.drawers.MailboxScreen;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.MailsFragment;

/**
 * Job 8, moving and acting on several mails: mails selected together in the list (long presses)
 * and moved by the list's edit menu through the folder chooser, then a mail moved from the read
 * screen the same way, are in the folder chosen on the service and gone from the inbox.
 */
@RunWith(RobolectricTestRunner.class)
public class MoveAndSelectTest {

    /**
     * Gives each test a signed-in mailbox whose stub server, work queue, app and data manager the
     * steps below use.
     */
    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    @Test
    public void mailsMovedThroughTheFolderChooserFromTheListAndTheReadScreen() throws Exception {
        // addFolder returns the folder's id, which leads every expected state string, as trips + "
        // unread".
        long trips = me.server.addFolder(SignedInMailbox.LOGIN, "Trips");
        String train = me.server.receive(SignedInMailbox.LOGIN, "friend@example.org", "Train", "At nine");
        String booking = me.server.receive(SignedInMailbox.LOGIN, "hotel@example.org", "Booking", "Room 12");
        String ticket = me.server.receive(SignedInMailbox.LOGIN, "rail@example.org", "Ticket", "Seat 4");
        FragmentActivity mailbox = MailboxScreen.start(me);
        MailboxScreen.await(() -> MailboxScreen.findText(mailbox, "Ticket") != null);

        // two mails selected in the list, then its edit menu's move
        longPress(mailbox, "Train");
        longPress(mailbox, "Booking");
        // Counted before the move, so synced can wait until a sync request beyond this count is
        // queued.
        int asked = syncRequests();
        Toolbar toolbar = mailbox.findViewById(R.id.toolbar);
        // The move item is awaited because it may not be in the toolbar's menu right after the
        // long presses; performIdentifierAction would find nothing to act on.
        MailboxScreen.await(() -> toolbar.getMenu().findItem(R.id.toolbar_action_move) != null);
        toolbar.getMenu().performIdentifierAction(R.id.toolbar_action_move, 0);
        pick(mailbox, "Trips");
        // synced checks that no offline change is left after the sync, so Booking's move has also
        // reached the service and its state is read without another sync.
        assertEquals(trips + " unread", synced(asked, train));
        assertEquals(trips + " unread", me.server.stateOf(SignedInMailbox.LOGIN, booking));
        MailboxScreen.await(() -> MailboxScreen.findText(mailbox, "Train") == null);

        // the third from the read screen's move
        FragmentActivity read = open(mailbox, "Ticket");
        // Recounted, since the list's move has already added a sync request.
        asked = syncRequests();
        shadowOf(read).clickMenuItem(R.id.toolbar_mailview_action_move);
        pick(read, "Trips");
        assertEquals(trips + " unread", synced(asked, ticket));
    }

    /**
     * Where the service lets the whole folder be selected, the edit menu's select-all selects
     * every mail of the list.
     */
    @Test
    public void selectAllOfTheEditMenuSelectsEveryMail() throws Exception {
        // Serves a config with real_select_all_enabled set to true before any mail arrives and
        // before the mailbox starts.
        SignedInMailbox.serve(me.app, me.server,
                new JSONObject().put("config", new JSONObject().put("real_select_all_enabled", true)));
        me.server.receive(SignedInMailbox.LOGIN, "friend@example.org", "Train", "At nine");
        me.server.receive(SignedInMailbox.LOGIN, "hotel@example.org", "Booking", "Room 12");
        me.server.receive(SignedInMailbox.LOGIN, "rail@example.org", "Ticket", "Seat 4");
        FragmentActivity mailbox = MailboxScreen.start(me);
        MailboxScreen.await(() -> MailboxScreen.findText(mailbox, "Ticket") != null);

        longPress(mailbox, "Train");
        Toolbar toolbar = mailbox.findViewById(R.id.toolbar);
        MailboxScreen.await(() -> toolbar.getMenu().findItem(R.id.toolbar_action_select_all) != null);
        toolbar.getMenu().performIdentifierAction(R.id.toolbar_action_select_all, 0);
        // The long press selected only Train, so a count of 3, one for each received mail, shows
        // that select-all reached the other two.
        assertEquals(3, MailboxScreen.find(mailbox, MailsFragment.class).getMessagesAdapter().getSelectedCount());
    }

    /**
     * A long press on the row that shows the text.
     */
    static void longPress(FragmentActivity activity, String text) {
        View view = MailboxScreen.findText(activity, text);
        // Climbs from the matched text view to its first long-clickable ancestor, the row that
        // starts selection.
        while (!view.isLongClickable()) {
            view = (View) view.getParent();
        }
        view.performLongClick();
    }

    /**
     * The chooser's row of the folder tapped, once the folders are listed.
     */
    static void pick(FragmentActivity activity, String folder) throws Exception {
        MailboxScreen.await(() -> MailboxScreen.find(activity, FolderSelectDialog.class) != null);
        FolderSelectDialog chooser = MailboxScreen.find(activity, FolderSelectDialog.class);
        // Folders are listed asynchronously; position stays -1 until a row with this name is in
        // the adapter.
        MailboxScreen.await(() -> position(chooser, folder) >= 0);
        ListView list = listOf(chooser);
        int at = position(chooser, folder);
        // getChildAt takes an index among visible children only, so the first visible position is
        // subtracted; e.g. at 5 with first visible 2 clicks child 3.
        list.performItemClick(list.getChildAt(at - list.getFirstVisiblePosition()), at, list.getItemIdAtPosition(at));
    }

    private static ListView listOf(FolderSelectDialog chooser) {
        // Breadth-first walk of the dialog window's views: children are appended to the list while
        // it is read, and the first ListView found is returned, or null.
        List<View> views = new ArrayList<>(List.of(chooser.getDialog().getWindow().getDecorView()));
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof ListView) {
                return (ListView) views.get(i);
            }
            // The instanceof check in the loop condition stops leaves from adding children.
            for (int c = 0; views.get(i) instanceof ViewGroup && c < ((ViewGroup) views.get(i)).getChildCount(); c++) {
                views.add(((ViewGroup) views.get(i)).getChildAt(c));
            }
        }
        return null;
    }

    private static int position(FolderSelectDialog chooser, String name) {
        // Compares names in adapter order; the first match wins, and -1 means the folder is not
        // listed.
        for (int i = 0; i < chooser.getAdapter().getCount(); i++) {
            if (name.equals(((MailBoxFolderEntry) chooser.getAdapter().getItem(i)).getName())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The mail list's row of the subject tapped, then the read screen it asks for.
     */
    private static FragmentActivity open(FragmentActivity mailbox, String subject) throws Exception {
        MailboxScreen.await(() -> MailboxScreen.findText(mailbox, subject) != null);
        MailboxScreen.tapRow(mailbox, subject);
        // Robolectric records the started activity instead of launching it, so its class is
        // resolved from the intent and built here.
        MailboxScreen.await(() -> shadowOf(mailbox).peekNextStartedActivity() != null);
        Intent intent = shadowOf(mailbox).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(
                mailbox.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // setup takes the read screen through create, start and resume.
        FragmentActivity read = (FragmentActivity) Robolectric.buildActivity(type, intent).setup().get();
        MailboxScreen.await(() -> MailboxScreen.find(read, MailViewFragment.class) != null);
        return read;
    }

    private int syncRequests() {
        return me.work.count(OfflineSyncWorker.class);
    }

    /**
     * The offline sync the app asked for, run as WorkManager runs it (see MailActionsScreenTest);
     * then the mail as the service has it.
     */
    private String synced(int asked, String id) throws Exception {
        // Waits for a sync request newer than asked, then runs the last queued one and expects it
        // to succeed.
        MailboxScreen.await(() -> syncRequests() > asked);
        assertEquals(ListenableWorker.Result.success(), me.work.runLast(OfflineSyncWorker.class));
        // Counts the account's pending offline changes; 0 shows the sync sent every change, not
        // just the latest.
        AsyncDbHandler.CommonResponse<?, ?> left = SignedInMailbox.run(new SelectOfflineChangesCount(me.app,
                new ServerCommandBaseParams(new AccountInfo(SignedInMailbox.LOGIN, me.dataManager), null)));
        assertEquals(0, left.getCount());
        return me.server.stateOf(SignedInMailbox.LOGIN, id);
    }
}
