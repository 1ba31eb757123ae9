package ru.pelraro.ui.drawers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ru.pelraro.ui.drawers.FolderEditTest.name;
import static ru.pelraro.ui.drawers.FolderEditTest.row;
import static ru.pelraro.ui.drawers.MailboxScreen.await;
import static ru.pelraro.ui.drawers.MailboxScreen.findText;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.my.mail.R;

import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.ui.settings.FoldersSettingsActivity;

/**
 * Job 9, folder settings: of a folder made on the site with a subfolder, only the subfolder offers
 * rename and delete (a folder holding subfolders offers neither, as a system folder); a new folder
 * named like one that exists (in another case) or with no name is refused with the code's message:
 * the name dialog stays and no folder is made.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderSettingsTest {

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    @Test
    public void aFolderHoldingASubfolderIsKeptAndATakenOrEmptyNameIsRefused() throws Exception {
        me.server.addFolder(SignedInMailbox.LOGIN, "Reports", me.server.addFolder(SignedInMailbox.LOGIN, "Work"));
        me.dataManager.handleProfileChange(me.mailbox.getProfile(), true);
        MailboxScreen.start(me);

        Intent intent = new Intent(me.app, FoldersSettingsActivity.class).putExtra("account_login", SignedInMailbox.LOGIN);
        FragmentActivity screen = Robolectric.buildActivity(FoldersSettingsActivity.class, intent).setup().get();
        await(() -> findText(screen, "Reports") != null);
        for (String folder : new String[]{"Inbox", "Work", "Reports"}) {
            int shown = folder.equals("Reports") ? View.VISIBLE : View.GONE;
            assertEquals(folder, shown, row(screen, folder).findViewById(R.id.edit).getVisibility());
            assertEquals(folder, shown, row(screen, folder).findViewById(R.id.delete).getVisibility());
        }

        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.toolbar_action_new_folder, 0);
        name("work");
        assertEquals(screen.getString(R.string.folder_name_conflict, "work"), ShadowToast.getTextOfLatestToast());
        name("");
        assertEquals(screen.getString(R.string.folder_need_input_name), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("create_folder_dialog"));
    }
}
