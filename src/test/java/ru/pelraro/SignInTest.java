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
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import androidx.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.my.mail.R;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.stub.server.MailApiServer;
import ru.pelraro.ui.auth.MailRuLoginActivity;

/**
 * Job 2, sign in to a mailbox of the service: the sign-in screen signs in against the stand-in
 * service, and the launcher then opens that account's mailbox with its mail.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private final MailApiServer server;

    public SignInTest() throws Exception {
        server = new MailApiServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void signInOpensTheAccountsMailbox() throws Exception {
        server.start();
        server.addAccount("me@pelraro.ru", "secret");
        server.receive("me@pelraro.ru", "friend@example.org", "Hello", "How are you?");
        MailApplication app = (MailApplication) RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(ServerCommandBase.MAIL_API_PREF_KEY, server.authority())
                .putString(ServerCommandBase.MAIL_API_PREF_KEY + "_scheme", "http").commit();
        // see StartTest: the app's resources wrapper and the sandbox's drawable classes
        ReflectionHelpers.setField(app.getResources(), "mClassLoader", Resources.class.getClassLoader());

        // the two-step sign-in screen: the login, then the password
        MailRuLoginActivity login = Robolectric.buildActivity(MailRuLoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.login)).setText("me@pelraro.ru");
        login.findViewById(R.id.proceed_to_pass).performClick();
        View password = login.findViewById(R.id.password);
        await(password::isShown);
        ((EditText) password).setText("secret");
        login.findViewById(R.id.sign_in).performClick();
        await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        // the launcher opens the mailbox of the account signed in, with its mail
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent started = shadowOf(splash).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        Activity mailbox = Robolectric.buildActivity(main, started).setup().get();
        await(() -> findText(mailbox, "Hello") != null);
        assertNotNull(findText(mailbox, "friend@example.org"));
    }

    @Test
    public void keyboardDoneSignsInAfterARefusedPassword() throws Exception {
        server.start();
        server.addAccount("me@pelraro.ru", "secret");
        MailApplication app = (MailApplication) RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(ServerCommandBase.MAIL_API_PREF_KEY, server.authority())
                .putString(ServerCommandBase.MAIL_API_PREF_KEY + "_scheme", "http").commit();
        ReflectionHelpers.setField(app.getResources(), "mClassLoader", Resources.class.getClassLoader());

        MailRuLoginActivity login = Robolectric.buildActivity(MailRuLoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.login)).setText("me@pelraro.ru");
        login.findViewById(R.id.proceed_to_pass).performClick();
        EditText password = login.findViewById(R.id.password);
        await(password::isShown);
        // the keyboard's Done with no password is refused, with a wrong one the service refuses;
        // with the right one, Done signs in
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowToast.reset();
        password.setText("wrong");
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        await(() -> ShadowToast.getLatestToast() != null);
        password.setText("secret");
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    /**
     * Runs the main looper (and lets the app's threads work) until the condition holds.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The screen drawn, as each frame draws it (the mail list asks for its next page while it is
     * drawn), then a shown text view on it whose text contains the text, or null.
     */
    static TextView findText(Activity activity, String text) {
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
