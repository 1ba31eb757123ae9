/*
 * Android service through which AccountManager reaches the app's authenticator: onCreate builds
 * one MailAccountAuthenticator, and onBind hands out its binder.
 */
package ru.pelraro.auth;

import android.accounts.AccountManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Binds the app's account authenticator for AccountManager.
 */
public class MailAccountAuthenticatorService extends Service {

    private MailAccountAuthenticator authenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        authenticator = new MailAccountAuthenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only the authenticator action gets the binder; a null or other intent gets null, so that
        // bind yields no interface.
        if (intent != null && AccountManager.ACTION_AUTHENTICATOR_INTENT.equals(intent.getAction())) {
            return authenticator.getIBinder();
        }
        return null;
    }
}
