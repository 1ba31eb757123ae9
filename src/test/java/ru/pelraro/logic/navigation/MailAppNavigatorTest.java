/*
 * Checks under Robolectric how the app starts its own screens. The navigator found through the
 * app's locator must be a MailAppNavigator, and its view-thread intent must stay in the app's
 * package and resolve to the thread-messages activity. A clicked link span must start a VIEW
 * activity flagged as a new task.
 */
package ru.pelraro.logic.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.my.mail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import ru.pelraro.ui.ThreadMessagesActivity;
import ru.pelraro.util.span.OpenUrlSpan;
import ru.pelraro.utils.Locator;

/**
 * The application's navigator builds the intents of the app's own actions: opening a thread from
 * the list leads to the thread screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MailAppNavigatorTest {

    @Test
    public void theViewThreadActionOpensTheThreadScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Navigator navigator = Locator.from(app).locate(Navigator.class);
        assertTrue(navigator instanceof MailAppNavigator);

        // The action is chosen by a string resource id, and the package manager's resolution
        // checks that the manifest routes it to ThreadMessagesActivity.
        Intent intent = navigator.createIntentForAction(R.string.action_view_thread);
        assertEquals(app.getPackageName(), intent.getPackage());
        ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull(resolved);
        assertEquals(ThreadMessagesActivity.class.getName(), resolved.activityInfo.name);
    }

    @Test
    public void aLinkInAMailOpensTheBrowserInANewTask() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The span holds the application context, not an activity, so the activity it starts needs
        // FLAG_ACTIVITY_NEW_TASK.
        new OpenUrlSpan(app, "https://example.com/page", null).onClick(null);
        Intent started = null;
        // Polls up to 100 rounds of 50 ms (about 5 seconds), idling the main looper so posted work
        // runs, and stops at the first started intent.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            started = Shadows.shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
