/*
 * Concrete builder that attaches a locking sync observer to message syncs, smart syncs and push
 * smart syncs. createLockingObserver wraps the params in a LockingSyncObserverWrapper. If the
 * shared filters wrapper has no FilterAccessor yet, it starts a filter load from the database and
 * returns the wrapper before that load completes. Otherwise it stores the observer against the
 * accessor at once. checkParams only logs. withRequestInitiator makes a new builder that shares
 * the same context and filters wrapper, so loaded filters are visible to every copy.
 */
package ru.pelraro.logic.sync;

import android.content.Context;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.database.SyncObserver;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.SyncLoadFiltersDbCommand;
import ru.pelraro.logic.cmd.SyncMessagesCommand;
import ru.pelraro.logic.cmd.SyncSmartCommand;
import ru.pelraro.logic.cmd.SyncSmartOnPush;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.LoadFiltersObserver;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.utils.Locator;

public class SyncCommandRequestInitiatedBuilder extends SyncCommandBuilder {
    /**
     * Shared by reference with builders made through withRequestInitiator, so a FilterAccessor
     * loaded through one is seen by all.
     */
    private final DefaultSyncCommandBuilder.FiltersAccessorWrapper filtersAccessorWrapper;

    public SyncCommandRequestInitiatedBuilder(Context context, RequestInitiator requestInitiator, DefaultSyncCommandBuilder.FiltersAccessorWrapper filtersAccessorWrapper) {
        super(context, requestInitiator);
        this.filtersAccessorWrapper = filtersAccessorWrapper;
    }

    @Nullable
    private SyncObserver<MailListItem<String>> createLockingObserver(LoadMailsParams<Long> params) {
        LockingSyncObserverWrapper lockingSyncObserverWrapper = new LockingSyncObserverWrapper(getContext(), getRequestInitiator(), params);
        FilterAccessor filterAccessor = filtersAccessorWrapper.getFilterAccessor();
        if (filterAccessor == null) {
            // Filters are not available yet: load them from the database first
            Command cmd = new SyncLoadFiltersDbCommand(getContext());
            RequestArbiter locate = Locator.locate(getContext(), RequestArbiter.class);
            LoadFiltersObserver loadFiltersObserver = new LoadFiltersObserver(lockingSyncObserverWrapper, filtersAccessorWrapper);
            // LoadFiltersObserver gets the load result on the default scheduler; this method does
            // not wait for it.
            cmd.execute(locate).observe(Schedulers.defaultScheduler(), loadFiltersObserver);
            return lockingSyncObserverWrapper;
        }
        // The command receives storeObserver's return value, which is not necessarily the wrapper
        // itself.
        return lockingSyncObserverWrapper.storeObserver(filterAccessor);
    }

    @Override
    public SyncMessagesCommand createSyncMessagesCommand(LoadMailsParams<Long> params) {
        checkParams(params);
        // Each call makes a new observer; while no FilterAccessor exists, each call also starts
        // its own filter load.
        return new SyncMessagesCommand(getContext(), params, getRequestInitiator(), createLockingObserver(params));
    }

    @Override
    public SyncSmartCommand createSyncSmartCommand(LoadMailsParams<Long> params) {
        checkParams(params);
        // Same as the base command plus the locking observer; inSearchContext is still passed
        // through.
        return new SyncSmartCommand(getContext(), params, getRequestInitiator(), createLockingObserver(params), this.inSearchContext);
    }

    @Override
    public SyncSmartOnPush createSyncSmartOnPush(MailboxContext mailboxContext) {
        LoadMailsParams<Long> loadMailsParams = new LoadMailsParams<>(
                mailboxContext,
                CommonDataManager.getInstance(getContext()),
                Long.valueOf(mailboxContext.getFolderId()),
                0, 0);
        checkParams(loadMailsParams);
        // The push sync targets the mailbox context's current folder, with the observer built from
        // these params.
        return new SyncSmartOnPush(getContext(), loadMailsParams, getRequestInitiator(), createLockingObserver(loadMailsParams));
    }

    @Override
    public void checkParams(LoadMailsParams params) {
        // Only logs the initiator and params; no params are rejected here.
        LOG.d("mRequestInitiator = " + getRequestInitiator() + " params = " + params);
    }

    @Override
    public SyncCommandBuilder withRequestInitiator(RequestInitiator requestInitiator) {
        // The new builder starts with inSearchContext false; the flag on this instance is not
        // copied.
        return new SyncCommandRequestInitiatedBuilder(getContext(), requestInitiator, filtersAccessorWrapper);
    }
}
