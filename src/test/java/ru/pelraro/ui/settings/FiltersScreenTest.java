package ru.pelraro.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.stub.server.MailApiServer;
import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.DeleteFilterDialog;
import ru.pelraro.ui.drawers.MailboxScreen;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;
import ru.pelraro.ui.fragments.mailbox.dialog.folder.FoldersDialog;
import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView;

/**
 * Job 10, filters: the settings' filters entry (the account chooser with the FILTERS action) opens
 * the filters list; its "new filter" opens the filter screen, whose filter (a sender from the
 * address book, the user's folder tapped in the folder field's dialog) is saved on the server and
 * then listed; the row's edit opens it again filled with the filter, and the change is saved and
 * listed; the row tapped shows the filter, which is deleted from there.
 */
@RunWith(RobolectricTestRunner.class)
public class FiltersScreenTest {

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    @Test
    public void aNewFilterIsSavedAndListed() throws Exception {
        ReflectionHelpers.setField(me.app.getResources(), "mClassLoader", Resources.class.getClassLoader());
        me.dataManager.setAllowedDomains(Collections.emptySet());
        long tickets = me.server.addFolder(SignedInMailbox.LOGIN, "Train tickets");
        // as the sign-in leaves it (AddAccountAuthDelegate: the account's type, a new account)
        Authenticator.getAccountManager(me.app).setUserData(new Account(SignedInMailbox.LOGIN, NetworkCommandWithSession.ACCOUNT_TYPE),
                "type", Authenticator.Type.getDefaultType().toString());
        me.dataManager.handleProfileChange(me.mailbox.getProfile(), true);
        await(() -> !me.dataManager.getMailboxProfiles().isEmpty());

        // as BaseSettingsActivity.openAccountActionOn("filters", FILTERS) builds it
        Intent choose = new Intent(me.app, ChooseAccountActivity.class)
                .putExtra(me.app.getString(R.string.extra_action), ChooseAccountActivity.Action.FILTERS.name());
        Activity chooser = Robolectric.buildActivity(ChooseAccountActivity.class, choose).setup().get();
        Intent filtersIntent = shadowOf(chooser).getNextStartedActivity();
        if (filtersIntent == null) {
            // the chooser lists the accounts: the account is tapped
            ListView accounts = chooser.findViewById(R.id.listView);
            accounts.performItemClick(accounts.getAdapter().getView(0, null, accounts), 0, 0);
            filtersIntent = shadowOf(chooser).getNextStartedActivity();
        }
        assertNotNull("the account is chosen", filtersIntent);

        ActivityController<FiltersSettingsActivity> filtersScreen = Robolectric.buildActivity(FiltersSettingsActivity.class, filtersIntent).setup();
        FragmentActivity filters = filtersScreen.get();
        ListView list = filters.findViewById(R.id.listView);
        await(() -> list.getAdapter() != null && list.getAdapter().isEmpty());

        // the toolbar's "new filter"
        Toolbar toolbar = filters.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.toolbar_action_new_filter, 0));
        Intent newFilter = shadowOf(filters).getNextStartedActivity();
        filtersScreen.pause().stop();
        ResolveInfo answers = me.app.getPackageManager().resolveActivity(newFilter, 0);
        assertNotNull("a screen answers " + newFilter.getAction(), answers);
        @SuppressWarnings("unchecked")
        Class<? extends FragmentActivity> screen = (Class<? extends FragmentActivity>) Class.forName(answers.activityInfo.name);
        FragmentActivity editor = Robolectric.buildActivity(screen, newFilter).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AbstractAccessFragment form = (AbstractAccessFragment) editor.getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        // what the address book hands back; then the folder field, its dialog and the folder's row
        form.onMailResult(RequestCode.ADD_ADDRESS, Activity.RESULT_OK, new Intent().putExtra("contact_email", "boss@example.org"));
        editor.findViewById(R.id.moveTo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) MailboxScreen.find(editor, FoldersDialog.class).getDialog();
        // the user scrolls down to the folder
        await(() -> {
            dialog.getListView().setSelection(dialog.getListView().getCount() - 1);
            return MailboxScreen.findText(dialog.getWindow(), "Train tickets") != null;
        });
        MailboxScreen.tapRow(dialog.getWindow(), "Train tickets");
        assertEquals("Train tickets", ((TextView) editor.findViewById(R.id.folder)).getText().toString());
        shadowOf(editor).clickMenuItem(R.id.toolbar_action_save_filter);
        await(editor::isFinishing);

        // back on the list, which follows the server
        filtersScreen.restart().resume();
        await(() -> list.getAdapter().getCount() == 1);
        Filter filter = (Filter) list.getAdapter().getItem(0);
        assertEquals(tickets, filter.getDestFolder());
        assertFalse(filter.isRead());

        // the row's edit: the same screen with the filter, now marking the mails read
        list.getAdapter().getView(0, null, list).findViewById(R.id.edit).performClick();
        Intent edit = shadowOf(filters).getNextStartedActivity();
        filtersScreen.pause().stop();
        assertNotNull("a screen answers " + edit.getAction(), me.app.getPackageManager().resolveActivity(edit, 0));
        editor = Robolectric.buildActivity(screen, edit).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("boss@example.org"), ((CompoundLetterView) editor.findViewById(R.id.from)).getAddresses());
        assertEquals("Train tickets", ((TextView) editor.findViewById(R.id.folder)).getText().toString());
        editor.findViewById(R.id.mark_as_read_container).performClick();
        shadowOf(editor).clickMenuItem(R.id.toolbar_action_save_filter);
        await(editor::isFinishing);
        // on the service, the sender's next mail goes to the folder, read
        assertEquals(tickets + "", me.server.stateOf(SignedInMailbox.LOGIN, me.server.receive(SignedInMailbox.LOGIN, "boss@example.org", "1", "")));
        filtersScreen.restart().resume();
        await(() -> list.getAdapter().getCount() == 1 && ((Filter) list.getAdapter().getItem(0)).isRead());

        // the row tapped: the filter's screen, which shows it and deletes it
        list.getAdapter().getView(0, null, list).performClick();
        Intent view = shadowOf(filters).getNextStartedActivity();
        filtersScreen.pause().stop();
        @SuppressWarnings("unchecked")
        FragmentActivity shown = Robolectric.buildActivity((Class<? extends FragmentActivity>) Class.forName(view.getComponent().getClassName()), view).setup().get();
        assertEquals("Move to: Train tickets", ((TextView) shown.findViewById(R.id.view_filter_folder)).getText().toString());
        assertTrue(shown.findViewById(R.id.view_filter_mark_read).isShown());
        shown.findViewById(R.id.view_filter_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MailboxScreen.find(shown, DeleteFilterDialog.class).getDialog().findViewById(android.R.id.button3).performClick();
        await(shown::isFinishing);
        assertEquals(MailApiServer.INBOX + " unread", me.server.stateOf(SignedInMailbox.LOGIN, me.server.receive(SignedInMailbox.LOGIN, "boss@example.org", "2", "")));
        filtersScreen.restart().resume();
        await(() -> list.getAdapter().isEmpty());
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
