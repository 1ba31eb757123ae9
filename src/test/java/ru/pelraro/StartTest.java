package ru.pelraro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.xmlpull.v1.XmlPullParser;

import ru.pelraro.auth.MailAccountAuthenticatorService;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.ui.auth.MailRuLoginActivity;

/**
 * Job 1, the start: the application starts, and the launcher with no account asks the account
 * manager to add one; the app's account authenticator answers with the login screen, which starts.
 * Robolectric's AccountManager does not bind authenticators: the test does the system's part.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void withNoAccountTheLauncherLeadsToSignIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MailApplication);

        // The app's resources wrapper (MailResources) is made with the Resources constructor that
        // loads drawable classes through the system class loader, which on a device holds the
        // framework; under Robolectric the framework classes are the sandbox's.
        ReflectionHelpers.setField(app.getResources(), "mClassLoader", Resources.class.getClassLoader());

        // as at install: the system learns the authenticator the manifest declares, and its type
        Intent bind = new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(app.getPackageName());
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(bind, PackageManager.GET_META_DATA);
        assertEquals(1, services.size());
        assertEquals(MailAccountAuthenticatorService.class.getName(), services.get(0).serviceInfo.name);
        String accountType = readAccountType(services.get(0).serviceInfo.loadXmlMetaData(
                app.getPackageManager(), AccountManager.AUTHENTICATOR_META_DATA_NAME));
        assertEquals("com.my.mail", accountType);
        AccountManager accountManager = AccountManager.get(app);
        shadowOf(accountManager).addAuthenticator(accountType);

        // the launcher, with no account, asks to add one
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        for (int i = 0; i < 300 && !hasAddAccountRequest(accountManager); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("add-account requested", hasAddAccountRequest(accountManager));

        // the system binds the authenticator's service, asks it to add the account, and starts the
        // intent it hands back from the asking activity
        MailAccountAuthenticatorService service = Robolectric.setupService(MailAccountAuthenticatorService.class);
        IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(service.onBind(bind));
        shadowOf(app).grantPermissions("android.permission.ACCOUNT_MANAGER");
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
        }, accountType, "ru.pelraro", null, new Bundle());
        assertNotNull(result[0]);
        Intent login = result[0].getParcelable(AccountManager.KEY_INTENT, Intent.class);
        assertNotNull(login);
        splash.startActivity(login);

        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(MailRuLoginActivity.class.getName(), started.getComponent().getClassName());
        assertNotNull(started.getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE,
                AccountAuthenticatorResponse.class));

        // the login screen starts: the first screen, saved as a picture (README's start command)
        MailRuLoginActivity loginActivity = Robolectric.buildActivity(MailRuLoginActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loginActivity.isFinishing());
        View screen = loginActivity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            assertTrue(picture.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
    }

    private static String readAccountType(XmlResourceParser parser) throws Exception {
        while (parser.next() != XmlPullParser.START_TAG) {
            // skip to the account-authenticator element
        }
        return parser.getAttributeValue("http://schemas.android.com/apk/res/android", "accountType");
    }

    private static boolean hasAddAccountRequest(AccountManager accountManager) {
        // the shadow keeps the options of each addAccount call (null ones too)
        List<?> calls = ReflectionHelpers.getField(shadowOf(accountManager), "addAccountOptionsList");
        return !calls.isEmpty();
    }
}
