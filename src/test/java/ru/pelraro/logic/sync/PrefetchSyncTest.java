package ru.pelraro.logic.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowNetworkInfo;

import ru.pelraro.MailApplication;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.ui.drawers.MailboxScreen;

/**
 * Job 15, the prefetch: the open mailbox asks the system for a sync of the mail content authority;
 * run through the sync-adapter service the app declares for it, the prefetcher takes the folder's
 * list and then its mails' bodies, which wait for wifi.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MailApplication.class)
public class PrefetchSyncTest {

    private static final String CONTENT_AUTHORITY = "com.my.mailbox.content";

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    @Test
    public void theMailboxsSyncPrefetchesBodiesOverWifi() throws Exception {
        String id = me.server.receive(SignedInMailbox.LOGIN, "friend@example.org", "Hello", "How are you?");
        Account account = new Account(SignedInMailbox.LOGIN, NetworkCommandWithSession.ACCOUNT_TYPE);
        // shown to the app, as a phone shows the app that holds the accounts' authenticator its
        // accounts (Robolectric's AccountManager shows one to a package only when told; it lists
        // the account once more, the app's account cache keeps one)
        shadowOf(AccountManager.get(me.app)).addAccount(account, me.app.getPackageName());
        MailboxScreen.start(me);
        MailboxScreen.await(() -> ShadowContentResolver.getStatus(account, CONTENT_AUTHORITY) != null);

        Bundle extras = ShadowContentResolver.getStatus(account, CONTENT_AUTHORITY).syncExtras;
        assertFalse(SyncAdapters.sync(me.app, CONTENT_AUTHORITY, account, extras).hasError());
        // the prefetcher's steps run on the main thread, the list's commands on their own
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(0, body(id).getCount());

        ConnectivityManager connectivity = me.app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        me.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        MailboxScreen.await(() -> {
            try {
                return body(id).getCount() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    private AsyncDbHandler.CommonResponse<?, ?> body(String id) throws Exception {
        return SignedInMailbox.run(new SelectMailContent(me.app,
                new SelectMailContent.Params(id, SignedInMailbox.LOGIN, SelectMailContent.ContentType.HTML)));
    }
}
