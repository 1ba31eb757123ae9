/*
 * Checks that an image in an opened mail's body opens in ImageViewerActivity through the mail
 * view's context menu. The web view's hit-test result is set by hand to an image, the menu is
 * raised by calling onCreateContextMenu directly, and the "open" row is clicked in the dialog's
 * list. The intent started from the reading screen is then resolved and launched, and its pager
 * must hold exactly one page.
 */
package ru.pelraro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.my.mail.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.ui.drawers.MailboxScreen;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.photos.ImageViewerActivity;

/**
 * Job 5, an image of the read mail's body: its menu (a long press on the image) opens it in the
 * image viewer, full screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BodyImageTest {

    /**
     * Reported only as the hit-test result; the received mail's body does not contain this URL.
     */
    private static final String IMAGE = "https://images.example.org/cat.png";

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    @Test
    public void anImageOfTheBodyOpensInTheViewer() throws Exception {
        me.server.receive(SignedInMailbox.LOGIN, "friend@example.org", "Hello", "How are you?");
        FragmentActivity read = MailActionsScreenTest.open(MailboxScreen.start(me), "Hello");
        MailViewFragment mail = MailboxScreen.find(read, MailViewFragment.class);
        // The body has to be loaded before the web view is touched.
        MailboxScreen.await(() -> mail.getMessageContent() != null);

        // the web view's part: the long press hit the image
        WebView body = ReflectionHelpers.getField(mail, "webView");
        // Robolectric's WebView returns whatever hit-test result is set here, in place of a long
        // press on rendered content.
        shadowOf(body).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, IMAGE));
        // The menu and menu info are passed as null; the fragment answers with a dialog fragment
        // tagged CONTEXT_MENU_FRAGMENT, which is awaited next.
        mail.onCreateContextMenu(null, body, null);
        MailboxScreen.await(() -> read.getSupportFragmentManager().findFragmentByTag("CONTEXT_MENU_FRAGMENT") != null);
        Dialog menu = ((DialogFragment) read.getSupportFragmentManager().findFragmentByTag("CONTEXT_MENU_FRAGMENT")).requireDialog();
        // listIn finds the first ListView in the dialog's view tree.
        ListView items = listIn(menu.getWindow().getDecorView());
        String open = read.getString(R.string.action_image_open);
        // Each row is inflated through the adapter to read its title, and only the row titled
        // action_image_open is clicked, at its own position.
        for (int i = 0; i < items.getCount(); i++) {
            View item = items.getAdapter().getView(i, null, items);
            if (open.equals(((TextView) item.findViewById(android.R.id.text1)).getText().toString())) {
                items.performItemClick(item, i, i);
            }
        }

        // The viewer may start later, so peek waits without consuming, and get then takes the
        // intent.
        MailboxScreen.await(() -> shadowOf(read).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(read).getNextStartedActivity();
        // The intent must resolve to an activity declared in the manifest.
        assertNotNull(read.getPackageManager().resolveActivity(viewer, 0));
        Activity shown = Robolectric.buildActivity(ImageViewerActivity.class, viewer).setup().get();
        assertFalse(shown.isFinishing());
        // The content view's first child is the pager, and one item means one image.
        ViewPager2 pages = (ViewPager2) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, pages.getAdapter().getItemCount());
    }

    /**
     * Searches depth first in child order and returns the first ListView met, or null when the
     * tree holds none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
