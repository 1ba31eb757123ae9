/*
 * Saves a new PIN, then deletes the Google credentials stored for each mailbox account, as a
 * command run on the "IPC" executor. The delete step connects a GoogleApiClient and blocks on a
 * one-count latch until a connection callback releases it or five seconds pass.
 */
package ru.pelraro.data.cmd.pin;

import android.accounts.Account;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ru.pelraro.MailApplication;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.pin.AccountManagerPinStorage;
import ru.pelraro.pin.PinCode;

public class SavePinCommand extends Command<PinCode, Void> implements GoogleApiClient.ConnectionCallbacks {

    private AccountManagerPinStorage pinStorage;
    private MailApplication mailApplication;
    /**
     * The latch is opened by either onConnected or onConnectionSuspended and is never reset, so
     * only the first execution of an instance actually waits.
     */
    private CountDownLatch connectedLatch;
    private GoogleApiClient apiClient;

    public SavePinCommand(MailApplication mailApplication, AccountManagerPinStorage pinStorage, PinCode pinCode) {
        super(pinCode);
        this.pinStorage = pinStorage;
        this.mailApplication = mailApplication;
        connectedLatch = new CountDownLatch(1);
        apiClient = new GoogleApiClient.Builder(mailApplication)
                .addConnectionCallbacks(this)
                .addApi(Auth.CREDENTIALS_API)
                .build();
    }

    // Waits up to 5 seconds for the client to connect, then removes the stored credentials of every account
    private void deleteCredentials() {
        try {
            apiClient.connect();
            // No failed-connection listener is registered, so a failed connection shows up as this
            // wait timing out. In that case no credentials are deleted.
            if (connectedLatch.await(5, TimeUnit.SECONDS)) {
                for (MailboxProfile profile : mailApplication.getDataManager().getAccounts()) {
                    Credential credential = buildCredential(profile.getLogin());
                    // Each delete is awaited in turn on the calling thread, and its result status
                    // is not checked.
                    Auth.CredentialsApi.delete(apiClient, credential).await();
                }
            }
        } catch (InterruptedException e) {
            // An interrupt ends the loop early, and any remaining accounts keep their credentials.
            e.printStackTrace();
        } finally {
            // The client is disconnected after a timeout, an interrupt or a normal finish.
            apiClient.disconnect();
        }
    }

    private Credential buildCredential(String account) {
        Account acc = new Account(account, "com.my.mail");
        // The credential's id is the login, and its password is what the account-manager wrapper
        // holds for that login under the fixed account type.
        String accessToken = mailApplication.getAccountManagerWrapper().getPassword(acc);

        Credential credential = new Credential.Builder(account)
                .setPassword(accessToken)
                .build();
        return credential;
    }

    @Override
    public void onConnected(Bundle bundle) {
        connectedLatch.countDown();
    }

    @Override
    public void onConnectionSuspended(int i) {
        connectedLatch.countDown();
    }

    @Override
    protected Void onExecute(ExecutorSelector executorSelector) {
        // The PIN is saved before any deletion, so a deletion that times out does not undo the
        // save.
        pinStorage.savePin(getParams());
        deleteCredentials();
        return null;
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("IPC");
    }
}
