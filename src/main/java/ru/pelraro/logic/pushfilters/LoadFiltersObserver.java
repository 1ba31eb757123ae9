/*
 * Receives the result of an asynchronous database load of push filters and always passes some
 * FilterAccessor to the locking sync observer. The waiting side therefore gets an answer after
 * success, a failed status, cancellation or an exception. Only a successful response also stores
 * its accessor in the filters wrapper. Every other path hands over a fresh default FilterAccessor
 * and leaves the wrapper unchanged.
 */
package ru.pelraro.logic.pushfilters;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.logic.sync.DefaultSyncCommandBuilder;
import ru.pelraro.logic.sync.LockingSyncObserver;
import ru.pelraro.mailbox.cmd.ObservableFuture;

public class LoadFiltersObserver<T> implements ObservableFuture.Observer<AsyncDbHandler.CommonResponse<PushFilterEntity, Integer>> {

    private final LockingSyncObserver<T> mSyncObserverWrapper;
    private final DefaultSyncCommandBuilder.FiltersAccessorWrapper mFiltersAccessorWrapper;

    public LoadFiltersObserver(LockingSyncObserver<T> syncObserverWrapper,
                               DefaultSyncCommandBuilder.FiltersAccessorWrapper syncCommandFactoryWrapper) {
        mSyncObserverWrapper = syncObserverWrapper;
        mFiltersAccessorWrapper = syncCommandFactoryWrapper;
    }

    @Override
    public void onCancelled() {
        mSyncObserverWrapper.onAccessorReady(new FilterAccessor());
    }

    @Override
    public void onDone(AsyncDbHandler.CommonResponse<PushFilterEntity, Integer> response) {
        if (DatabaseCommandBase.statusOK(response)) {
            Object filtersFromResponse = response.getExtra();
            // On a successful status the response's extra is cast to FilterAccessor.
            FilterAccessor switchFiltersAccessor = (FilterAccessor) filtersFromResponse;
            mFiltersAccessorWrapper.setFilterAccessor(switchFiltersAccessor);
            mSyncObserverWrapper.onAccessorReady(switchFiltersAccessor);
        } else {
            mSyncObserverWrapper.onAccessorReady(new FilterAccessor());
        }
    }

    @Override
    public void onError(Exception e) {
        mSyncObserverWrapper.onAccessorReady(new FilterAccessor());
    }

}
