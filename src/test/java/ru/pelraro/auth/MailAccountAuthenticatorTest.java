/*
 * Calls the app's account authenticator the way other apps reach it: getAuthToken through the
 * binder its service returns, and confirmCredentials on an authenticator made directly. Each test
 * starts a MailApiServer holding one account and its password, and points the app at it by writing
 * the server's authority and an http scheme into the default shared preferences. After each test
 * stop shuts that server down. The getAuthToken helper wraps the binder call in a response stub
 * that keeps the result bundle and turns an error reply into an AssertionError.
 */
package ru.pelraro.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import java.time.Duration;

import androidx.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.stub.server.MailApiServer;
import ru.pelraro.ui.auth.MailRuLoginActivity;

/**
 * Job 18, what other apps call: an app asks the account authenticator (through its bound service,
 * as the system does) for a session of an account that has a password and no token; the
 * authenticator signs in at the service (the stand-in) and hands the session back. With a password
 * the service refuses, the answer is the login screen for that account.
 */
@RunWith(RobolectricTestRunner.class)
public class MailAccountAuthenticatorTest {

    /**
     * each test creates and starts it; stop ends it after the test.
     */
    private MailApiServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void getAuthTokenSignsInOrAsksForLogin() throws Exception {
        server = new MailApiServer();
        server.start();
        // the server knows only this account with this password.
        server.addAccount("me@pelraro.ru", "secret");
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the address is in place before the authenticator reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(ServerCommandBase.MAIL_API_PREF_KEY, server.authority())
                .putString(ServerCommandBase.MAIL_API_PREF_KEY + "_scheme", "http")
                .commit();
        // lets the authenticator's own AccountManager calls pass the permission check.
        shadowOf(app).grantPermissions("android.permission.ACCOUNT_MANAGER");
        AccountManager accountManager = AccountManager.get(app);
        Account me = new Account("me@pelraro.ru", NetworkCommandWithSession.ACCOUNT_TYPE);
        Account other = new Account("other@pelraro.ru", NetworkCommandWithSession.ACCOUNT_TYPE);
        // a stored password and no token, so the authenticator has to sign in to produce one.
        accountManager.addAccountExplicitly(me, "secret", null);
        // this account is unknown to the server and its password is refused.
        accountManager.addAccountExplicitly(other, "wrong", null);
        MailAccountAuthenticatorService service = Robolectric.setupService(MailAccountAuthenticatorService.class);
        // bound with the authenticator action as the system binds it; asInterface on a local
        // binder returns the stub itself, so calls run on this thread.
        IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(
                service.onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)));

        Bundle result = getAuthToken(authenticator, me);
        assertNotNull(result.getString(AccountManager.KEY_AUTHTOKEN));
        // the new token is also stored in AccountManager under SESSION_TOKEN_TYPE, so a later peek
        // finds the same value.
        assertEquals(result.getString(AccountManager.KEY_AUTHTOKEN),
                accountManager.peekAuthToken(me, NetworkCommandWithSession.SESSION_TOKEN_TYPE));

        result = getAuthToken(authenticator, other);
        // a refused sign-in yields no token, only an intent.
        assertNull(result.getString(AccountManager.KEY_AUTHTOKEN));
        Intent login = result.getParcelable(AccountManager.KEY_INTENT, Intent.class);
        assertEquals(MailRuLoginActivity.class.getName(), login.getComponent().getClassName());
        // the login screen comes prefilled with the refused account's name through the
        // add_account_login extra.
        assertEquals("other@pelraro.ru", login.getStringExtra("add_account_login"));
    }

    @Test
    public void confirmCredentialsChecksThePassword() throws Exception {
        server = new MailApiServer();
        server.start();
        server.addAccount("me@pelraro.ru", "secret");
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(ServerCommandBase.MAIL_API_PREF_KEY, server.authority())
                .putString(ServerCommandBase.MAIL_API_PREF_KEY + "_scheme", "http")
                .commit();
        // made directly, without the service or a binder, since confirmCredentials is called here
        // with a null response.
        MailAccountAuthenticator authenticator = new MailAccountAuthenticator(app);
        Bundle options = new Bundle();
        options.putString(AccountManager.KEY_ACCOUNT_NAME, "me@pelraro.ru");
        options.putString(AccountManager.KEY_PASSWORD, "wrong");
        // name and wrong password arrive in the options; the answer's intent is expected to lead
        // to the login screen.
        Intent intent = authenticator.confirmCredentials(null,
                new Account("me@pelraro.ru", NetworkCommandWithSession.ACCOUNT_TYPE), options)
                .getParcelable(AccountManager.KEY_INTENT, Intent.class);

        // the login screen started with that intent checks the password itself.
        Activity login = Robolectric.buildActivity(MailRuLoginActivity.class, intent).setup().get();
        // waits until the screen finishes or shows a toast, or for at most 300 rounds.
        for (int i = 0; i < 300 && !login.isFinishing() && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // any result but RESULT_OK passes, so the wrong password must not confirm the account.
        assertNotEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    private static Bundle getAuthToken(IAccountAuthenticator authenticator, Account account) throws Exception {
        // a one-element array so the anonymous response can hand its bundle out.
        Bundle[] result = new Bundle[1];
        authenticator.getAuthToken(new IAccountAuthenticatorResponse.Stub() {
            @Override
            public void onResult(Bundle value) {
                result[0] = value;
            }

            @Override
            public void onRequestContinued() {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // an error reply fails the test with the authenticator's message.
                throw new AssertionError(errorMessage);
            }
        }, account, NetworkCommandWithSession.SESSION_TOKEN_TYPE, new Bundle());
        // null when onResult had not been called by the time getAuthToken returned.
        return result[0];
    }
}
