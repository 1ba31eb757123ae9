package ru.pelraro.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.my.mail.R;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.ui.fragments.mailbox.SearchMailsFragment;

/**
 * Job 7, search as a screen: after the start, the search screen shows the server's mails of its
 * search, and a query typed into its field lists the server's matching mails instead.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    @Test
    public void theSearchScreenListsTheServersMatchingMails() throws Exception {
        me.server.receive(SignedInMailbox.LOGIN, "friend@example.org", "Hello", "How are you?");
        me.server.receive(SignedInMailbox.LOGIN, "boss@example.org", "Report", "Due on Friday");
        // the start, as MailboxStartTest: the launcher opens the mailbox with its mail
        ReflectionHelpers.setField(me.app.getResources(), "mClassLoader", Resources.class.getClassLoader());
        me.dataManager.setAllowedDomains(Collections.emptySet());
        me.dataManager.handleProfileChange(me.mailbox.getProfile(), false);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent started = shadowOf(splash).getNextStartedActivity();
        Activity mailbox = Robolectric.buildActivity(activityOf(started), started).setup().get();
        await(() -> findText(mailbox, "Report") != null);

        // the search the app opens (MailViewFragment.onSearchFromSender, the address bubble's
        // "search"; the mailbox has no search entry of its own): mails from the sender
        Intent open = new Intent(mailbox, SearchActivity.class)
                .putExtra("extra_search_query", (Parcelable) MailboxSearch.createSearchForFrom("boss@example.org"))
                .putExtra("extra_search_type", SearchMailsFragment.SearchType.FROM.toString());
        Activity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        await(() -> findText(search, "Report") != null);
        assertNull(findText(search, "Hello"));

        // a query typed into the field, in the subjects (from -> to -> subject), run from the keyboard
        search.findViewById(R.id.search_filter_button).performClick();
        search.findViewById(R.id.search_filter_button).performClick();
        TextView field = search.findViewById(R.id.search_text);
        field.setText("hello");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> findText(search, "Hello") != null && findText(search, "Report") == null);
        assertNotNull(findText(search, "friend@example.org"));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityOf(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /**
     * Runs the main looper (and lets the app's threads work) until the condition holds.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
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
