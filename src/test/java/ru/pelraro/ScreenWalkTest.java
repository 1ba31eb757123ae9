package ru.pelraro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import com.my.mail.R;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.stub.server.MailApiServer;
import ru.pelraro.ui.auth.MailRuLoginActivity;
import ru.pelraro.ui.drawers.MailboxScreen;
import ru.pelraro.ui.fragments.mailbox.ReplyMenuFragment;
import ru.pelraro.ui.fragments.settings.SettingsActivity;

/**
 * The screens on a phone of 360 by 740 dp, followed by touch from the first one: sign-in, the
 * mailbox it opens, a mail of its list and the reply to it, the folders drawer and the settings.
 * Each touch lands at the centre of its control as a finger's would, and fails where the control
 * is 0 px, off the screen or under another view that takes the touch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    private final MailApiServer server;

    public ScreenWalkTest() throws Exception {
        server = new MailApiServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void fromTheStartEachWayInIsReachedByTouch() throws Exception {
        server.start();
        server.addAccount("me@pelraro.ru", "secret");
        server.receive("me@pelraro.ru", "friend@example.org", "Hello", "How are you?");
        MailApplication app = (MailApplication) RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(ServerCommandBase.MAIL_API_PREF_KEY, server.authority())
                .putString(ServerCommandBase.MAIL_API_PREF_KEY + "_scheme", "http").commit();
        // see StartTest: the app's resources wrapper and the sandbox's drawable classes
        ReflectionHelpers.setField(app.getResources(), "mClassLoader", Resources.class.getClassLoader());

        // the sign-in screen: the login, Next, then the password and the sign-in button
        MailRuLoginActivity login = Robolectric.buildActivity(MailRuLoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        touch(login, login.findViewById(R.id.login));
        ((EditText) login.findViewById(R.id.login)).setText("me@pelraro.ru");
        touch(login, login.findViewById(R.id.proceed_to_pass));
        SignInTest.await(login.findViewById(R.id.password)::isShown);
        touch(login, login.findViewById(R.id.password));
        ((EditText) login.findViewById(R.id.password)).setText("secret");
        touch(login, login.findViewById(R.id.sign_in));
        SignInTest.await(login::isFinishing);

        // the mailbox the launcher opens, with the mail
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        SignInTest.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity mailbox = open(shadowOf(splash).getNextStartedActivity());
        SignInTest.await(() -> SignInTest.findText(mailbox, "Hello") != null);

        // a mail of the list opens the read screen, whose reply button's Reply opens the writer
        touch(mailbox, SignInTest.findText(mailbox, "Hello"));
        FragmentActivity read = (FragmentActivity) open(shadowOf(mailbox).getNextStartedActivity());
        assertEquals("Hello", read.<TextView>findViewById(R.id.mailbox_mailmessage_content_theme).getText().toString());
        SignInTest.await(() -> MailboxScreen.find(read, ReplyMenuFragment.class) != null
                && MailboxScreen.find(read, ReplyMenuFragment.class).requireView().isShown());
        ViewGroup menu = (ViewGroup) MailboxScreen.find(read, ReplyMenuFragment.class).requireView();
        touch(read, menu.getChildAt(menu.getChildCount() - 1));
        String reply = read.getString(R.string.reply_menu_reply);
        SignInTest.await(() -> MailboxScreen.findText(read, reply) != null);
        touch(read, MailboxScreen.findText(read, reply));
        Activity write = open(shadowOf(read).getNextStartedActivity());
        SignInTest.await(() -> write.<EditText>findViewById(R.id.subject).length() > 0);
        touch(write, write.findViewById(R.id.subject));
        touch(write, write.findViewById(R.id.mailbox_create_new_body));

        // the toolbar's button opens the folders drawer, whose settings row opens the settings
        Toolbar toolbar = mailbox.findViewById(R.id.toolbar);
        View home = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            home = toolbar.getChildAt(i).getContentDescription() != null
                    && toolbar.getChildAt(i).getContentDescription().equals(toolbar.getNavigationContentDescription())
                    ? toolbar.getChildAt(i) : home;
        }
        touch(mailbox, home);
        String settings = mailbox.getString(R.string.app_settings_title);
        SignInTest.await(() -> SignInTest.findText(mailbox, settings) != null);
        touch(mailbox, SignInTest.findText(mailbox, settings));
        Intent started = shadowOf(mailbox).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        assertNotNull(open(started).findViewById(android.R.id.list));
    }

    /**
     * A finger's touch at the centre of the view, once the screen is drawn: the view must be
     * shown, more than 0 px, inside the window and the one the touch goes to (or within it).
     */
    private static void touch(Activity activity, View view) {
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        String name = view == null ? "null" : view.toString();
        assertTrue(name + " shown", view != null && view.isShown());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(name + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(name + " off the screen", at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= root.getWidth() && at[1] + view.getHeight() <= root.getHeight());
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View target = target(root, (int) x, (int) y);
        assertTrue(name + " reached by the touch, not " + target,
                target != null && (within(target, view) || within(view, target)));
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The view that takes a touch at the place: the topmost shown view there that takes clicks.
     */
    private static View target(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1]
                || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View found = target(((ViewGroup) view).getChildAt(i), x, y);
            if (found != null) {
                return found;
            }
        }
        return view.isClickable() ? view : null;
    }

    private static boolean within(View view, View outer) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == outer) {
                return true;
            }
        }
        return false;
    }

    /**
     * The activity the intent starts, as the system starts it.
     */
    private static Activity open(Intent started) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0).activityInfo.name);
        Activity activity = Robolectric.buildActivity(type, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
