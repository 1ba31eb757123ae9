/*
 * Turns app events and device conditions into prefetch work. The public on* methods and
 * cancelPrefetch each put event-specific extras into a fresh Bundle and pass it to requestSync.
 * requestSync tags the bundle with the event's integer code and asks the data manager to sync the
 * current login's account, but only if the account manager knows that login. Battery and network
 * broadcasts, registered in the constructor, skip sync and push state straight to the prefetchers
 * through PrefetcherManager.dispatchToAll. Connection-quality changes instead go through
 * requestSync as an event. PrefetcherEvent maps codes back to events and builds the handler for
 * each one.
 */
package ru.pelraro.logic.prefetch;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.network.connectionclass.ConnectionQuality;

import java.util.List;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.sync.BecameActiveEventHandler;
import ru.pelraro.logic.sync.CancelPrefetcherEventHandler;
import ru.pelraro.logic.sync.CheckNewPrefetcherEventHandler;
import ru.pelraro.logic.sync.ConnectionQualityPrefetcherEventHandler;
import ru.pelraro.logic.sync.EmailBodyLoadedPushPrefetcherEventHandler;
import ru.pelraro.logic.sync.FolderChangedPrefetcherEventHandler;
import ru.pelraro.logic.sync.LogoutPrefetcherEventHandler;
import ru.pelraro.logic.sync.ManualSyncPrefetcherEventHandler;
import ru.pelraro.logic.sync.PrefetcherEventHandler;
import ru.pelraro.logic.sync.PushPrefetcherEventHandler;
import ru.pelraro.logic.sync.SnippetsPrefetcherEventHandler;
import ru.pelraro.logic.sync.ThreadPrefetchEventHandler;
import ru.pelraro.util.connection_class.ConnectionClassManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.network_state.NetworkStateReceiver;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.safeutils.ContextUtil;

@LogConfig(logTag = "PrefetcherStateListener", logLevel = Level.D)
public class PrefetcherStateListener {
    private static final Log LOG = Log.getLog(PrefetcherStateListener.class);

    private final Context context;

    /**
     * Main-looper handler used in the shown code only by the battery debounce. postBatteryState
     * clears all of its callbacks, so anything else posted here would be dropped as well.
     */
    private final Handler handler;
    private final ChangeableNetworkState networkState;
    private final ChangeableBatteryState batteryState;
    private final ChangeConnectionQualityListener connectionQualityListener;
    private final CommonDataManager dataManager;

    /**
     * The receivers and the quality listener are registered at the end of construction, so
     * callbacks can arrive right after it. registerReceivers must stay last because it reads the
     * receiver fields and context, which would still be null if it ran earlier.
     */
    public PrefetcherStateListener(CommonDataManager dataManager) {
        this.dataManager = dataManager;
        context = dataManager.getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
        networkState = new ChangeableNetworkState(context);
        batteryState = new ChangeableBatteryState();
        connectionQualityListener = new ChangeConnectionQualityListener();
        registerReceivers();
    }

    /**
     * Each request gets its own Bundle, because requestSync writes the event type into it
     * alongside the extras.
     */
    private Bundle createBundle() {
        return new Bundle();
    }

    /**
     * Resolved through the Locator on each call rather than cached in a field.
     */
    private ConnectionClassManager getConnectionClassManager() {
        return Locator.from(context).locate(ConnectionClassManager.class);
    }

    /**
     * Yields null when the mailbox context has no profile, and requestSync then drops the request.
     */
    private String getLogin(){
        MailboxProfile profile = dataManager.getMailboxContext().getProfile();
        return profile != null ? profile.getLogin() : null;
    }

    /**
     * Scans every account from the app's account manager and compares names with equals, so the
     * match is exact and case-sensitive. With no accounts it returns false.
     */
    public static boolean hasAccount(@NonNull final Context context, @NonNull final String login){
        for(Account account:Authenticator.getAccountManager(context.getApplicationContext()).getAccounts()){
            if(account.name.equals(login)){
                return true;
            }
        }
        return false;
    }

    /**
     * A null bundle throws, but a null login or one unknown to the account manager is only logged
     * and skipped. Snippet prefetch goes through dataManager.requestSync, while every other event
     * uses requestAccountSync, both with the same content authority.
     */
    private void requestSync(PrefetcherEvent eventType,@Nullable String login, Bundle bundle){
        LOG.d("requestSync " + eventType + " login=" + String.valueOf(login) + " bundle =" + String.valueOf(bundle));
        if(bundle == null){
            throw new IllegalArgumentException("bundle == null");
        }
        if(login!= null && hasAccount(context,login)) {
            Account account = new Account(login, "com.my.mail");

            // The event code is added to the same bundle that already holds the caller's extras,
            // under its own key.
            putEventType(eventType, bundle);
            if(eventType == PrefetcherEvent.SNIPPETS_PREFETCH){
                dataManager.requestSync(account, "com.my.mailbox.content", bundle);
            }else{
                dataManager.requestAccountSync(account, "com.my.mailbox.content", bundle);
            }
        }else{
            LOG.d("requestSync stop login =" + String.valueOf(login));
        }
    }

    /**
     * Stores the event's numeric code under EXTRA_EVENT_TYPE_KEY, which PrefetcherEvent.fromInt
     * can turn back into the event. For example, CHECK_NEW stores 101.
     */
    public static void putEventType(PrefetcherEvent eventType, Bundle bundle){
        bundle.putInt("EXTRA_EVENT_TYPE_KEY",eventType.getValue());
    }

    public void cancelPrefetch() {
        requestSync(PrefetcherEvent.CANCEL, getLogin(), createBundle());
    }

    public void onBecameActive() {
        requestSync(PrefetcherEvent.BECAME_ACTIVE, getLogin(), createBundle());
    }

    public void onCheckNew(long folderId) {
        Bundle extras = createBundle();
        PrefetcherEventHandler.putFolderId(extras, folderId);
        requestSync(PrefetcherEvent.CHECK_NEW,  getLogin(), extras);
    }

    public void onEmailBodyLoaded(MailMessageContent mailMessageContent) {
        // Null content is logged as an error, and no sync is requested.
        if(mailMessageContent == null){
            LOG.e("onEmailBodyLoaded() mailMessageContent == null");
        }else {
            Bundle extras = createBundle();
            EmailBodyLoadedPushPrefetcherEventHandler.putMailId(extras, mailMessageContent.getId());
            requestSync(PrefetcherEvent.MAIL_BODY_LOADED, getLogin(), extras);
        }
    }

    public void onFolderChanged(MailboxContext mailboxContext) {
        // Folders that ContextualMailBoxFolder.isVirtual reports as virtual raise no event.
        // mailboxContext itself is not null-checked.
        if (!ContextualMailBoxFolder.isVirtual(mailboxContext.getFolderId())) {
            Bundle extras = createBundle();
            PrefetcherEventHandler.putFolderId(extras, mailboxContext.getFolderId());
            requestSync(PrefetcherEvent.FOLDER_CHANGED, getLogin(), extras);
        }
    }

    public void onSnippetsPrefetch(List<String> msgIds) {
        Bundle extras = createBundle();
        SnippetsPrefetcherEventHandler.putMessageIds(extras, msgIds);
        requestSync(PrefetcherEvent.SNIPPETS_PREFETCH, getLogin(), extras);
    }

    public void onThreadLoaded(String threadId) {
        Bundle extras = createBundle();
        PrefetcherEventHandler.putThreadId(extras, threadId);
        requestSync(PrefetcherEvent.THREAD_LOADED, getLogin(), extras);
    }

    void registerReceivers() {
        // The connectivity receiver listens for the CONNECTIVITY_CHANGE broadcast action.
        ContextUtil.from(context).registerReceiver(networkState, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")).call();

        // The battery receiver gets the low, okay and changed battery actions through one filter.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_LOW);
        intentFilter.addAction(Intent.ACTION_BATTERY_OKAY);
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        ContextUtil.from(context).registerReceiver(batteryState, intentFilter).call();
        getConnectionClassManager().addListener(connectionQualityListener);
    }

    private class ChangeableBatteryState extends BatteryStateReceiver {

        /**
         * Last state forwarded. It starts as null, so the first reported state is always posted.
         */
        private BatteryState batteryState;

        // Only the last state within 100 ms is passed on to the prefetchers
        private void postBatteryState(final BatteryState state) {
            // Removing every pending callback before reposting restarts the 100 ms timer. If LOW
            // arrives and OKAY follows 30 ms later, the LOW runnable is dropped and only OKAY is
            // applied, 100 ms after it arrived.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main looper and applies the captured state to all prefetchers.
                    Locator.from(PrefetcherStateListener.this.context).locate(PrefetcherManager.class).dispatchToAll(new PrefetcherManager.ChangeStateEvent() {
                        @Override
                        public void apply(Prefetcher prefetcher) {
                            prefetcher.setBatteryState(state);
                        }
                    });
                }
            }, 100L);
        }

        @Override
        protected void onBatteryStateChanged(BatteryState state) {
            // Repeated identical states are ignored, so battery broadcasts that do not change the
            // state cause no dispatch.
            if (batteryState != state) {
                batteryState = state;
                LOG.d("BatteryState = " + String.valueOf(state));
                postBatteryState(state);
            }
        }
    }

    private class ChangeableNetworkState extends NetworkStateReceiver {
        ChangeableNetworkState(Context context) {
            super(context);
        }

        /**
         * Network changes are neither filtered nor debounced here. Each callback dispatches at
         * once to all prefetchers.
         */
        @Override
        protected void onNetworkStateChanged(final NetworkState networkState) {
            Locator.from(PrefetcherStateListener.this.context).locate(PrefetcherManager.class)
                    .dispatchToAll(new PrefetcherManager.ChangeStateEvent() {
                        @Override
                        public void apply(Prefetcher prefetcher) {
                            prefetcher.setNetworkState(networkState);
                        }
                    });
        }
    }

    private class ChangeConnectionQualityListener implements ConnectionClassManager.ConnectionClassChangeListener {
        /**
         * Starts at UNKNOWN, so an initial UNKNOWN report is ignored and only the first different
         * quality triggers an event.
         */
        private ConnectionQuality quality = ConnectionQuality.UNKNOWN;

        @Override
        public void onQualityChanged(ConnectionQuality quality) {
            // A change raises a CONNECTION_QUALITY_CHANGED sync event carrying the new quality,
            // instead of a direct dispatch as for battery and network.
            if (this.quality != quality) {
                this.quality = quality;
                LOG.d("ConnectionQuality = " + String.valueOf(quality));
                Bundle extras = createBundle();
                ConnectionQualityPrefetcherEventHandler.putConnectionQuality(extras, quality);
                requestSync(PrefetcherEvent.CONNECTION_QUALITY_CHANGED, getLogin(), extras);

            }
        }
    }

    /**
     * Each constant carries the code that is written into sync bundles. Codes 102 and 103 have no
     * event. Adding an event needs a code here plus a case in both fromInt and getEventHandler.
     */
    public enum PrefetcherEvent{
        PUSH(100),
        CHECK_NEW(101),
        BECAME_ACTIVE(104),
        FOLDER_CHANGED(105),
        MAIL_BODY_LOADED(106),
        CANCEL(107),
        THREAD_LOADED(108),
        LOGOUT(109),
        MANUAL_SYNC(110),
        SNIPPETS_PREFETCH(111),
        CONNECTION_QUALITY_CHANGED(112);

        final int mValue;

        PrefetcherEvent(int v){
            mValue = v;
        }
        @Nullable
        public static PrefetcherEvent fromInt(int value) {
            switch (value){
                case 100:
                    return PUSH;
                case 101:
                    return CHECK_NEW;
                case 104:
                    return BECAME_ACTIVE;
                case 105:
                    return FOLDER_CHANGED;
                case 106:
                    return MAIL_BODY_LOADED;
                case 107:
                    return CANCEL;
                case 108:
                    return THREAD_LOADED;
                case 109:
                    return LOGOUT;
                case 110:
                    return MANUAL_SYNC;
                case 111:
                    return SNIPPETS_PREFETCH;
                case 112:
                    return CONNECTION_QUALITY_CHANGED;
                default:
                    LOG.e("error value = " + String.valueOf(value));
                    return null;

            }
        }

        /**
         * Builds a new handler for this event on each call, passing it the account, prefetcher and
         * bundle. The default branch is reached only by a constant that has no case here.
         */
        public PrefetcherEventHandler getEventHandler(Prefetcher prefetcher, Account account, Bundle bundle) {
            switch (this){
                case PUSH:
                    return new PushPrefetcherEventHandler(account, prefetcher, bundle);
                case CHECK_NEW:
                    return new CheckNewPrefetcherEventHandler(account, prefetcher, bundle);
                case MAIL_BODY_LOADED:
                    return new EmailBodyLoadedPushPrefetcherEventHandler(account, prefetcher, bundle);
                case BECAME_ACTIVE:
                    return new BecameActiveEventHandler(account, prefetcher, bundle);
                case FOLDER_CHANGED:
                    return new FolderChangedPrefetcherEventHandler(account, prefetcher, bundle);
                case CANCEL:
                    return new CancelPrefetcherEventHandler(account, prefetcher, bundle);
                case THREAD_LOADED:
                    return new ThreadPrefetchEventHandler(account, prefetcher, bundle);
                case LOGOUT:
                    return new LogoutPrefetcherEventHandler(account, prefetcher, bundle);
                case MANUAL_SYNC:
                    return new ManualSyncPrefetcherEventHandler(account, prefetcher, bundle);
                case SNIPPETS_PREFETCH:
                    return new SnippetsPrefetcherEventHandler(account, prefetcher, bundle);
                case CONNECTION_QUALITY_CHANGED:
                    return new ConnectionQualityPrefetcherEventHandler(account, prefetcher, bundle);
                default:
                    throw new IllegalArgumentException("unknow event type");
            }
        }

        public int getValue(){
            return mValue;
        }
    }
}
