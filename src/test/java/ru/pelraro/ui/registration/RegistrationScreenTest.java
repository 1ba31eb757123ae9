package ru.pelraro.ui.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import androidx.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import com.my.mail.R;
import ru.pelraro.MailApplication;
import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.stub.server.MailApiServer;

/**
 * Job 3, registration as a screen: the registration the app asks for opens the form, which
 * registers the mailbox at the service; the confirmation screen signs it in with the code sent to
 * the phone, and the form closes with that result.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationScreenTest {

    private static final String PHONE = "79001234567";

    private final MailApiServer server;

    public RegistrationScreenTest() throws Exception {
        server = new MailApiServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void signUpConfirmedByTheCodeSentToThePhone() throws Exception {
        server.start();
        MailApplication app = (MailApplication) RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(ServerCommandBase.MAIL_API_PREF_KEY, server.authority())
                .putString(ServerCommandBase.MAIL_API_PREF_KEY + "_scheme", "http").commit();
        // see StartTest: the app's resources wrapper and the sandbox's drawable classes
        ReflectionHelpers.setField(app.getResources(), "mClassLoader", Resources.class.getClassLoader());

        // the registration the app asks for (MailRuWelcomeLoginFragment.openRegistrationScreen)
        Intent open = new Intent("ru.pelraro.auth.REGISTRATION").setPackage(app.getPackageName());
        ResolveInfo registration = app.getPackageManager().resolveActivity(open, 0);
        assertNotNull("an activity answers the registration", registration);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> formClass = (Class<? extends Activity>) Class.forName(registration.activityInfo.name);
        Activity form = Robolectric.buildActivity(formClass, open).setup().get();
        ((TextView) form.findViewById(R.id.username)).setText("Ann");
        ((TextView) form.findViewById(R.id.last_name)).setText("Lee");
        ((TextView) form.findViewById(R.id.email)).setText("ann");
        ((TextView) form.findViewById(R.id.password)).setText("n3w-Secret");
        ((TextView) form.findViewById(R.id.reg_phone)).setText(PHONE);
        ((CheckBox) form.findViewById(R.id.reg_agreement)).setChecked(true);
        form.findViewById(R.id.next).performClick();

        // the service sent a code to the phone: the confirmation screen signs the new mailbox in with it
        await(() -> shadowOf(form).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult confirm = shadowOf(form).getNextStartedActivityForResult();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> confirmClass = (Class<? extends Activity>) Class.forName(confirm.intent.getComponent().getClassName());
        Activity code = Robolectric.buildActivity(confirmClass, confirm.intent).setup().get();
        ((TextView) code.findViewById(R.id.confirmation_input)).setText(server.lastCodeSentTo(PHONE));
        code.findViewById(R.id.confirmation_submit).performClick();
        await(code::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());
        assertEquals("ann@pelraro.ru",
                AccountManager.get(app).getAccountsByType(NetworkCommandWithSession.ACCOUNT_TYPE)[0].name);

        // the form closes with the confirmation's result
        shadowOf(form).receiveResult(confirm.intent, Activity.RESULT_OK, shadowOf(code).getResultIntent());
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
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
}
