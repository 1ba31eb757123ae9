package ru.pelraro.mailapp.service.oauth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;

import java.security.MessageDigest;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBinder;

import ru.pelraro.MailApplication;
import ru.pelraro.stub.server.SignedInMailbox;

/**
 * Job 18: another app signs in with the mail app's account through the OAuth info service. An app
 * the service names as an internal OAuth client, signed with the certificate it names, sees the
 * signed-in account and gets an authorization code that the service exchanges, with the PKCE
 * verifier handed back, for that login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MailApplication.class)
public class OAuthInfoServiceTest {

    private static final String CLIENT_ID = "other-app";

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    @Before
    public void serverKnowsTheClient() {
        // the bundled configuration enables OAuth
        me.server.addOAuthClient(CLIENT_ID, "com.example.other", fingerprint("0102030405"), true);
    }

    @Test
    public void anInternalClientSignsInWithTheAccount() throws Exception {
        // as the sign-in leaves it: the new account's profile stored
        me.dataManager.handleProfileChange(me.mailbox.getProfile(), true);
        for (int i = 0; i < 100 && me.dataManager.getMailboxProfiles().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        IOAuthInfoService service = bindAs(10123, "com.example.other", "0102030405");

        Bundle accounts = service.getOAuthAccounts(CLIENT_ID);
        assertEquals(OperationStatus.RESULT_OK.name(), accounts.getString(OAuthAccountInfo.KEY_STATUS));
        ArrayList<OAuthAccountInfo> listed = accounts.getParcelableArrayList(OAuthAccountInfo.KEY_ACCOUNTS);
        assertEquals(1, listed.size());
        assertEquals(SignedInMailbox.LOGIN, listed.get(0).getLogin());

        Bundle params = new Bundle();
        params.putString("client_id", CLIENT_ID);
        params.putString("login", SignedInMailbox.LOGIN);
        params.putBoolean("use_code_challenge", true);
        OAuthLoginResult login = service.loginQuietV2(params);
        assertEquals(OperationStatus.RESULT_OK, login.getStatus());
        assertEquals(SignedInMailbox.LOGIN,
                me.server.exchangeAuthCode(CLIENT_ID, login.getAuthCode(), login.getCodeVerifier()));
    }

    @Test
    public void anAppNotNamedIsRefusedAndAnUnknownLoginHasNoAccount() throws Exception {
        // the client's package, signed with a certificate the service doesn't name
        IOAuthInfoService service = bindAs(10124, "com.example.other", "0A0B0C");
        assertEquals(OperationStatus.ACCESS_DENIED.name(),
                service.getOAuthAccounts(CLIENT_ID).getString(OAuthAccountInfo.KEY_STATUS));
        assertEquals(OperationStatus.ACCESS_DENIED, service.loginQuiet(CLIENT_ID, SignedInMailbox.LOGIN).getStatus());

        service = bindAs(10125, "com.example.other", "0102030405");
        assertEquals(OperationStatus.NO_ACCOUNTS, service.loginQuiet(CLIENT_ID, "stranger@pelraro.ru").getStatus());
    }

    /**
     * The service as the app of the package, signed with the certificate, binds it.
     */
    private IOAuthInfoService bindAs(int uid, String packageName, String certificate) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.signatures = new Signature[]{new Signature(certificate)};
        shadowOf(me.app.getPackageManager()).installPackage(app);
        shadowOf(me.app.getPackageManager()).setNameForUid(uid, packageName);
        ShadowBinder.setCallingUid(uid);
        return IOAuthInfoService.Stub.asInterface(
                Robolectric.buildService(OAuthInfoService.class, new Intent()).create().get().onBind(new Intent()));
    }

    private static String fingerprint(String certificate) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(new Signature(certificate).toByteArray())) {
                hex.append(String.format("%02X:", b));
            }
            return hex.substring(0, hex.length() - 1);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
