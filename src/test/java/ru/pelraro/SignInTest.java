package ru.pelraro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static ru.pelraro.Screens.await;
import static ru.pelraro.Screens.findText;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.my.mail.R;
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
        Activity mailbox = Screens.openMailbox();
        await(() -> findText(mailbox, "Hello") != null);
        assertNotNull(findText(mailbox, "friend@example.org"));
    }
}
