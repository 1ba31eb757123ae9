package ru.pelraro.ui.drawers;

import static ru.pelraro.ui.drawers.MailboxScreen.await;
import static ru.pelraro.ui.drawers.MailboxScreen.findText;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.my.mail.R;

import ru.pelraro.stub.server.MailApiServer;
import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.ui.dialogs.CleanConfirmDialog;
import ru.pelraro.ui.settings.FoldersSettingsActivity;

/**
 * Job 9: a folder cleared through the clean confirmation is empty on the server; on the folder
 * settings screen a folder added through its menu and the name dialog is listed, renamed through
 * its row's edit button it is listed under the new name, and deleted through its row's delete
 * button and the confirmation it is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderEditTest {

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    @Test
    public void aFolderClearedAddedRenamedThenDeleted() throws Exception {
        String mail = me.server.receive(SignedInMailbox.LOGIN, "friend@example.org", "Hello", "How are you?");
        // as the sign-in leaves it (AddAccountAuthDelegate: a new account, its profile stored)
        me.dataManager.handleProfileChange(me.mailbox.getProfile(), true);
        FragmentActivity mailbox = MailboxScreen.start(me);
        await(() -> findText(mailbox, "Hello") != null);
        // no screen of the first commit opens it (nothing calls MassOperationsToolBar.ActionsCallback.onClearFolder)
        CleanConfirmDialog.newInstance(MailApiServer.INBOX).show(mailbox.getSupportFragmentManager(), "clean");
        String ok = mailbox.getString(R.string.ok);
        await(() -> button(ok) != null);
        button(ok).performClick();
        await(() -> me.server.stateOf(SignedInMailbox.LOGIN, mail) == null);

        // as the account chooser of the settings opens it
        Intent intent = new Intent(me.app, FoldersSettingsActivity.class).putExtra("account_login", SignedInMailbox.LOGIN);
        FragmentActivity screen = Robolectric.buildActivity(FoldersSettingsActivity.class, intent).setup().get();
        await(() -> findText(screen, "Inbox") != null);

        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.toolbar_action_new_folder, 0);
        name("Work");
        await(() -> findText(screen, "Work") != null);

        row(screen, "Work").findViewById(R.id.edit).performClick();
        name("Projects");
        await(() -> findText(screen, "Projects") != null && findText(screen, "Work") == null);

        row(screen, "Projects").findViewById(R.id.delete).performClick();
        await(() -> button(ok) != null);
        button(ok).performClick();
        await(() -> findText(screen, "Projects") == null && findText(screen, "Inbox") != null);
    }

    static View row(FragmentActivity screen, String text) {
        View row = findText(screen, text);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * The button of the dialog shown that reads the text, or null.
     */
    private static Button button(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (Button button : dialog == null ? List.<Button>of() : views(dialog.getWindow().getDecorView(), Button.class)) {
            if (dialog.isShowing() && button.isShown() && button.getText().toString().equals(text)) {
                return button;
            }
        }
        return null;
    }

    /**
     * The name typed in the folder name dialog shown, then its OK button.
     */
    static void name(String name) throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).size() == 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        views(dialog.getWindow().getDecorView(), EditText.class).get(0).setText(name);
        dialog.findViewById(android.R.id.button1).performClick();
    }

    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<View> all = new ArrayList<>(List.of(root));
        List<T> found = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            if (type.isInstance(all.get(i))) {
                found.add(type.cast(all.get(i)));
            }
            for (int c = 0; all.get(i) instanceof ViewGroup && c < ((ViewGroup) all.get(i)).getChildCount(); c++) {
                all.add(((ViewGroup) all.get(i)).getChildAt(c));
            }
        }
        return found;
    }
}
