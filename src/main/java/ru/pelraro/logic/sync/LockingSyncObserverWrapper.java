/*
 * Holds back mail-list sync callbacks until the local push observer is ready, since that observer
 * can only be built after the sync has started. Each callback first blocks on a one-shot latch,
 * then forwards to the stored observer if there is one. initObserver, meant for a worker thread,
 * builds either a local push notifier adapter or nothing, stores it in a volatile field and opens
 * the latch in a finally block, so waiting callbacks resume even when building fails. No adapter
 * is built when the folder is filtered, the sync was started manually or the configuration allows
 * zero local pushes.
 */
package ru.pelraro.logic.sync;

import android.content.Context;

import androidx.annotation.WorkerThread;

import java.util.Collection;
import java.util.concurrent.CountDownLatch;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.database.InsertPosition;
import ru.pelraro.data.cmd.database.SyncObserver;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.FilterChecker;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.ui.fragments.settings.threads.MailGroupingChangeLocalStorage;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.LocalPushNotifierAdapter;
import ru.pelraro.util.push.PushMessagesTransport;
import ru.pelraro.util.push.PushType;
import ru.pelraro.util.push.component.PushComponent;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.V, logTag = "LocalPushAdapter")
public class LockingSyncObserverWrapper implements SyncObserver<MailListItem<String>>, LockingSyncObserver<MailListItem<String>> {

    private final LoadMailsParams<Long> params;
    private final RequestInitiator initiator;

    /**
     * Stays null when pushes are skipped or creation threw, and callbacks then do nothing once the
     * latch opens. Volatile so callback threads see the value that initObserver wrote on another
     * thread.
     */
    private volatile SyncObserver<MailListItem<String>> observer;
    // Released once the wrapped observer has been created
    private final CountDownLatch latch = new CountDownLatch(1);
    private final Context context;

    public LockingSyncObserverWrapper(Context context, RequestInitiator initiator, LoadMailsParams<Long> params) {
        this.params = params;
        this.initiator = initiator;
        this.context = context;
    }

    @Override
    public void onItemChanged(MailListItem<String> itemBeforeAction, MailListItem<String> itemAfterAction) {
        // Until initObserver has run, this blocks the calling thread with no timeout, and the same
        // holds for every callback below.
        awaitLatch();
        if (observer != null) {
            observer.onItemChanged(itemBeforeAction, itemAfterAction);
        }
    }

    @Override
    public void onItemDeleted(MailListItem<String> beforeDeletion) {
        awaitLatch();
        if (observer != null) {
            observer.onItemDeleted(beforeDeletion);
        }
    }

    @Override
    public void onItemInserted(MailListItem<String> item, InsertPosition where) {
        awaitLatch();
        if (observer != null) {
            observer.onItemInserted(item, where);
        }
    }

    @Override
    public void onSyncFinished() {
        awaitLatch();
        if (observer != null) {
            observer.onSyncFinished();
        }
    }

    @Override
    public void onSyncStarted() {
        awaitLatch();
        if (observer != null) {
            observer.onSyncStarted();
        }
    }

    /**
     * Synchronized so concurrent calls do not interleave. A later call replaces the observer, but
     * the latch has a count of one, so it is already open and stays open.
     */
    @WorkerThread
    @Override
    public synchronized SyncObserver<MailListItem<String>> initObserver(FilterAccessor filterFetcher) {
        return storeObserver(filterFetcher);
    }

    // Blocks until the wrapped observer is available
    private void awaitLatch() {
        try {
            // On interruption the interrupt flag is restored and the callers carry on.
            latch.await();
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
    }

    private SyncObserver<MailListItem<String>> createObserver(FilterAccessor filterFetcher) {
        SyncObserver<MailListItem<String>> adapter;
        // The FilterChecker works on the fetched filters for this account and container. Together
        // with the initiator and the configuration it decides whether an adapter exists at all.
        if (shouldSkipPush(new FilterChecker(filterFetcher, params.getAccount()))) {
            adapter = null;
        } else {
            adapter = new LocalPushNotifierAdapter(findPrimaryTransport(), new MailGroupingChangeLocalStorage(context), params.getAccount());
        }
        return adapter;
    }

    /**
     * The latch is opened in finally, so it opens even when createObserver throws, for example
     * from findPrimaryTransport. That exception still reaches the caller after the latch is open.
     */
    SyncObserver<MailListItem<String>> storeObserver(FilterAccessor filterFetcher) {
        try {
            SyncObserver<MailListItem<String>> observer = createObserver(filterFetcher);
            this.observer = observer;
            return observer;
        } finally {
            latch.countDown();
        }
    }

    /**
     * Returns the first transport, in the collection's iteration order, whose type is not VKPNS.
     */
    private PushMessagesTransport findPrimaryTransport() {
        PushComponent pushComponent = Locator.from(context).locate(PushComponent.class);

        Collection<PushMessagesTransport> pushMessagesTransports = pushComponent.getPushMessagesTransports();
        for (PushMessagesTransport pushMessagesTransport : pushMessagesTransports) {
            if (pushMessagesTransport.getPushType() != PushType.VKPNS) {
                return pushMessagesTransport;
            }
        }
        // Thrown when the collection is empty or holds only VKPNS transports. The latch is still
        // counted down, so the callbacks go on with a null observer.
        throw new IllegalStateException("Could not find primary push transport, total size: " + pushMessagesTransports.size());
    }

    /**
     * Any one of the three conditions is enough. The configuration lookup runs only when the
     * folder is not filtered and the initiator is not MANUAL.
     */
    private boolean shouldSkipPush(FilterChecker filterChecker) {
        return filterChecker.isFolderFiltered(params.getContainerId())
                || initiator == RequestInitiator.MANUAL
                || ConfigurationRepository.getRepository(context)
                .getConfiguration().getMaxLocalPushes() == 0;
    }
}
