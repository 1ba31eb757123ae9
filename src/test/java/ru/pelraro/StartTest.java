package ru.pelraro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import ru.pelraro.auth.MailAccountAuthenticatorService;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.ui.auth.MailRuLoginActivity;

/**
 * Job 1, the start: the application starts, and the launcher with no account asks the app's
 * account authenticator to add one, which leads to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static final String ACCOUNT_TYPE = "com.my.mail";

    @Test
    public void withNoAccountTheLauncherLeadsToSignIn() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MailApplication);

        // The app's resources wrapper (MailResources) is made with the Resources constructor that
        // loads drawable classes through the system class loader, which on a device holds the
        // framework; under Robolectric the framework classes are the sandbox's.
        ReflectionHelpers.setField(RuntimeEnvironment.getApplication().getResources(), "mClassLoader",
                android.content.res.Resources.class.getClassLoader());

        ActivityController<SplashScreenActivity> controller =
                Robolectric.buildActivity(SplashScreenActivity.class).setup();
        SplashScreenActivity splash = controller.get();

        // the splash asks the account manager to add an account of the app's type
        AccountManager accountManager = AccountManager.get(splash);
        for (int i = 0; i < 600 && !hasAddAccountRequest(accountManager); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue("add-account requested", hasAddAccountRequest(accountManager));

        // the system binds the authenticator declared for the app's account type...
        Intent bind = new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(splash.getPackageName());
        List<ResolveInfo> services = splash.getPackageManager().queryIntentServices(bind, 0);
        assertEquals(1, services.size());
        assertEquals(MailAccountAuthenticatorService.class.getName(), services.get(0).serviceInfo.name);
        MailAccountAuthenticatorService service = Robolectric.setupService(MailAccountAuthenticatorService.class);
        IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(service.onBind(bind));
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions("android.permission.ACCOUNT_MANAGER");

        // ...asks it to add the account, and starts the intent it hands back from the splash
        Bundle[] result = new Bundle[1];
        authenticator.addAccount(new IAccountAuthenticatorResponse.Stub() {
            @Override
            public void onResult(Bundle value) {
                result[0] = value;
            }

            @Override
            public void onRequestContinued() {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                throw new AssertionError(errorMessage);
            }
        }, ACCOUNT_TYPE, "ru.pelraro", null, new Bundle());
        assertNotNull(result[0]);
        Intent login = result[0].getParcelable(AccountManager.KEY_INTENT);
        assertNotNull(login);
        splash.startActivity(login);

        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(MailRuLoginActivity.class.getName(), started.getComponent().getClassName());
        assertNotNull(started.getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE,
                AccountAuthenticatorResponse.class));

        // the login screen starts
        MailRuLoginActivity loginActivity = Robolectric.buildActivity(MailRuLoginActivity.class, started).setup().get();
        assertTrue(!loginActivity.isFinishing());
    }

    private static boolean hasAddAccountRequest(AccountManager accountManager) {
        // the shadow keeps the options of each addAccount call (null ones too)
        List<?> calls = ReflectionHelpers.getField(shadowOf(accountManager), "addAccountOptionsList");
        return !calls.isEmpty();
    }
}
