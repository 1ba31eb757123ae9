package ru.pelraro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static ru.pelraro.ui.drawers.MailboxScreen.await;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.work.ListenableWorker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.my.mail.R;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.sync.OfflineSyncWorker;
import ru.pelraro.stub.server.MailApiServer;
import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.ui.drawers.MailboxScreen;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.SearchMailsFragment;

/**
 * Job 7, search as a screen: after the start, the search screen shows the server's mails of its
 * search, and a query typed into its field lists the server's matching mails instead, those the
 * phone does not hold yet included, or the empty state when nothing matches; a result
 * tapped opens its read screen, and one selected and deleted from the edit menu is in the trash
 * on the service.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    @Test
    public void theSearchScreenListsTheServersMatchingMails() throws Exception {
        String hello = me.server.receive(SignedInMailbox.LOGIN, "friend@example.org", "Hello", "How are you?");
        me.server.receive(SignedInMailbox.LOGIN, "boss@example.org", "Report", "Due on Friday");
        // the start, as MailboxStartTest: the launcher opens the mailbox with its mail
        Activity mailbox = MailboxScreen.start(me);
        await(() -> findText(mailbox, "Report") != null);

        // the search the app opens (MailViewFragment.onSearchFromSender, the address bubble's
        // "search"; the mailbox has no search entry of its own): mails from the sender, one of them
        // only on the service
        me.server.receive(SignedInMailbox.LOGIN, "boss@example.org", "Budget", "Numbers attached");
        Intent open = new Intent(mailbox, SearchActivity.class)
                .putExtra("extra_search_query", (Parcelable) MailboxSearch.createSearchForFrom("boss@example.org"))
                .putExtra("extra_search_type", SearchMailsFragment.SearchType.FROM.toString());
        Activity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        await(() -> findText(search, "Report") != null && findText(search, "Budget") != null);
        assertNull(findText(search, "Hello"));

        // a query typed into the field, in the subjects (from -> to -> subject), run from the keyboard
        search.findViewById(R.id.search_filter_button).performClick();
        search.findViewById(R.id.search_filter_button).performClick();
        // a mail that reached the service after the mailbox had loaded is found without a pull;
        // a word that matches nothing shows the empty state
        me.server.receive(SignedInMailbox.LOGIN, "spa@example.org", "Sauna booking confirmed", "Friday at six");
        type(search, "sauna");
        await(() -> findText(search, "Sauna booking confirmed") != null && findText(search, "Report") == null);
        type(search, "zeppelin");
        await(() -> findText(search, "Sauna booking confirmed") == null && drawn(search).contains("Search list nothing found"));
        type(search, "hello");
        await(() -> findText(search, "Hello") != null && findText(search, "Report") == null);
        assertNotNull(findText(search, "friend@example.org"));

        // a result tapped opens its read screen
        MailboxScreen.tapRow(search, "Hello");
        await(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent intent = shadowOf(search).getNextStartedActivity();
        FragmentActivity read = (FragmentActivity) Robolectric.buildActivity(activityOf(intent), intent).setup().get();
        await(() -> MailboxScreen.find(read, MailViewFragment.class) != null);
        MailViewFragment mail = MailboxScreen.find(read, MailViewFragment.class);
        await(() -> mail.getMessageContent() != null);
        assertEquals(hello, mail.getMessageContent().getId());

        // a result selected (long press), then deleted from the edit menu
        View row = findText(search, "Hello");
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        int asked = syncRequests();
        shadowOf(search).clickMenuItem(R.id.toolbar_action_delete);
        assertEquals(MailApiServer.TRASH + " unread", synced(asked, hello));
    }

    private int syncRequests() {
        return me.work.count(OfflineSyncWorker.class);
    }

    /**
     * The offline sync the app asked for, run as WorkManager runs it (see MailActionsScreenTest);
     * then the mail as the service has it.
     */
    private String synced(int asked, String id) throws Exception {
        await(() -> syncRequests() > asked);
        assertEquals(ListenableWorker.Result.success(), me.work.runLast(OfflineSyncWorker.class));
        return me.server.stateOf(SignedInMailbox.LOGIN, id);
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> activityOf(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(me.app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
    }

    private static void type(Activity search, String text) {
        TextView field = search.findViewById(R.id.search_text);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * The texts drawn on the screen, those the list's decorations draw included.
     */
    private static String drawn(Activity activity) {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
                texts.append(text, start, end).append('\n');
            }
        });
        return texts.toString();
    }

    /**
     * The screen drawn, as each frame draws it, then a shown text view on it whose text contains
     * the text, or null.
     */
    private static TextView findText(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888)));
        List<View> views = new ArrayList<>(List.of(root));
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
                return (TextView) view;
            }
            for (int c = 0; view instanceof ViewGroup && c < ((ViewGroup) view).getChildCount(); c++) {
                views.add(((ViewGroup) view).getChildAt(c));
            }
        }
        return null;
    }
}
