/*
 * Plays the system's part in a sync for tests. It finds the app's services that answer the
 * SyncAdapter action and reads each one's sync-adapter XML meta-data. For the first whose
 * contentAuthority matches, it creates the service, binds its ISyncAdapter and starts a sync for
 * the account, waiting until the adapter reports its SyncResult.
 */
package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.app.Application;
import android.app.Service;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Process;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBinder;
import org.xmlpull.v1.XmlPullParser;

import java.util.concurrent.CompletableFuture;

import ru.pelraro.ui.drawers.MailboxScreen;

/**
 * The system's part in a sync: the app's service whose sync-adapter meta-data names the authority
 * is found, bound, and its adapter started for the account, as the system's caller.
 */
public final class SyncAdapters {

    private SyncAdapters() {
    }

    @SuppressWarnings("unchecked")
    public static SyncResult sync(Application app, String authority, Account account, Bundle extras) throws Exception {
        Intent intent = new Intent("android.content.SyncAdapter").setPackage(app.getPackageName());
        PackageManager packageManager = app.getPackageManager();
        for (ResolveInfo info : packageManager.queryIntentServices(intent, PackageManager.GET_META_DATA)) {
            XmlResourceParser xml = info.serviceInfo.loadXmlMetaData(packageManager, "android.content.SyncAdapter");
            // Advances to the first start tag, the root element, whose android-namespace
            // attributes name the served authority.
            while (xml.next() != XmlPullParser.START_TAG) {
            }
            if (authority.equals(xml.getAttributeValue("http://schemas.android.com/apk/res/android", "contentAuthority"))) {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(info.serviceInfo.name);
                // Robolectric creates the service, and the binder that onBind returns is wrapped
                // as the AIDL interface, so calls go through the adapter's stub.
                ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(Robolectric.buildService(type, intent).create().get().onBind(intent));
                CompletableFuture<SyncResult> finished = new CompletableFuture<>();
                // a sync adapter takes calls from the system only
                ShadowBinder.setCallingUid(Process.SYSTEM_UID);
                // The sync context is the adapter's channel back; heartbeats are ignored and
                // onFinished completes the future with the result.
                adapter.startSync(new ISyncContext.Stub() {
                    @Override
                    public void sendHeartbeat() {
                    }

                    @Override
                    public void onFinished(SyncResult result) {
                        finished.complete(result);
                    }
                }, authority, account, extras);
                // Returns once the adapter has finished, so get() hands back its reported result.
                MailboxScreen.await(finished::isDone);
                return finished.get();
            }
        }
        // Reached when no declared service matches the authority, or when none is declared.
        throw new AssertionError("no sync adapter for " + authority);
    }
}
