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
import android.view.View;
import android.view.ViewGroup;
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
        Activity form = openForm();
        ((TextView) form.findViewById(R.id.email)).setText("ann");
        form.findViewById(R.id.next).performClick();

        // the service sent a code to the phone: the confirmation screen signs the new mailbox in with it
        Activity code = openConfirmation(form);
        ((TextView) code.findViewById(R.id.confirmation_input)).setText(server.lastCodeSentTo(PHONE));
        code.findViewById(R.id.confirmation_submit).performClick();
        await(code::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());
        assertEquals("ann@pelraro.ru",
                AccountManager.get(RuntimeEnvironment.getApplication()).getAccountsByType(NetworkCommandWithSession.ACCOUNT_TYPE)[0].name);

        // the form closes with the confirmation's result
        shadowOf(form).receiveResult(code.getIntent(), Activity.RESULT_OK, shadowOf(code).getResultIntent());
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    /**
     * A name taken on the service is refused as the user leaves the field, with the free names the
     * service suggests; a free name then typed, the field still focused, goes on to the code screen,
     * and so does a tapped suggestion, which is registered. A wrong code adds no account; the right one then does.
     */
    @Test
    public void takenNameAndWrongCodeRefused() throws Exception {
        server.addAccount("ann@pelraro.ru", "old");
        Activity form = openForm();
        TextView email = form.findViewById(R.id.email);
        email.setText("ann");
        email.requestFocus();
        form.findViewById(R.id.password).requestFocus();
        ViewGroup suggestions = form.findViewById(R.id.reg_email_suggestions);
        await(() -> suggestions.getChildCount() > 0);
        form.findViewById(R.id.next).performClick();
        assertEquals(form.getString(R.string.reg_err_email_already_exists),
                ((TextView) ((ViewGroup) form.findViewById(R.id.linear_container)).getChildAt(0)).getText().toString());
        assertEquals("ann.lee@pelraro.ru", ((TextView) suggestions.getChildAt(0)).getText().toString());
        email.requestFocus();
        email.setText("ann.new");
        form.findViewById(R.id.next).performClick();
        await(() -> shadowOf(form).peekNextStartedActivityForResult() != null);
        assertEquals("ann.new@pelraro.ru", shadowOf(form).getNextStartedActivityForResult().intent.getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
        suggestions.getChildAt(0).performClick();
        form.findViewById(R.id.next).performClick();

        Activity code = openConfirmation(form);
        TextView input = code.findViewById(R.id.confirmation_input);
        input.setText("0" + server.lastCodeSentTo(PHONE));
        code.findViewById(R.id.confirmation_submit).performClick();
        TextView error = code.findViewById(R.id.confirmation_error);
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(code.getString(R.string.auth_failed_message), error.getText().toString());
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        assertEquals(0, accounts.getAccountsByType(NetworkCommandWithSession.ACCOUNT_TYPE).length);
        input.setText(server.lastCodeSentTo(PHONE));
        code.findViewById(R.id.confirmation_submit).performClick();
        await(code::isFinishing);
        assertEquals("ann.lee@pelraro.ru", accounts.getAccountsByType(NetworkCommandWithSession.ACCOUNT_TYPE)[0].name);
    }

    /**
     * The registration the app asks for (MailRuWelcomeLoginFragment.openRegistrationScreen), filled
     * but for the name.
     */
    private Activity openForm() throws Exception {
        server.start();
        MailApplication app = (MailApplication) RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(ServerCommandBase.MAIL_API_PREF_KEY, server.authority())
                .putString(ServerCommandBase.MAIL_API_PREF_KEY + "_scheme", "http").commit();
        // see StartTest: the app's resources wrapper and the sandbox's drawable classes
        ReflectionHelpers.setField(app.getResources(), "mClassLoader", Resources.class.getClassLoader());

        Intent open = new Intent("ru.pelraro.auth.REGISTRATION").setPackage(app.getPackageName());
        ResolveInfo registration = app.getPackageManager().resolveActivity(open, 0);
        assertNotNull("an activity answers the registration", registration);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> formClass = (Class<? extends Activity>) Class.forName(registration.activityInfo.name);
        Activity form = Robolectric.buildActivity(formClass, open).setup().get();
        ((TextView) form.findViewById(R.id.username)).setText("Ann");
        ((TextView) form.findViewById(R.id.last_name)).setText("Lee");
        ((TextView) form.findViewById(R.id.password)).setText("n3w-Secret");
        ((TextView) form.findViewById(R.id.reg_phone)).setText(PHONE);
        ((CheckBox) form.findViewById(R.id.reg_agreement)).setChecked(true);
        return form;
    }

    /**
     * The confirmation screen the form opened for its result.
     */
    private static Activity openConfirmation(Activity form) throws Exception {
        await(() -> shadowOf(form).peekNextStartedActivityForResult() != null);
        Intent confirm = shadowOf(form).getNextStartedActivityForResult().intent;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> confirmClass = (Class<? extends Activity>) Class.forName(confirm.getComponent().getClassName());
        return Robolectric.buildActivity(confirmClass, confirm).setup().get();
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
