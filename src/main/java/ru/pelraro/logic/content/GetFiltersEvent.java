/*
 * Loads the mail filters for one account on behalf of an owner fragment and passes the result to
 * the subclass.
 */
package ru.pelraro.logic.content;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

import ru.pelraro.data.entities.Filter;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;

public abstract class GetFiltersEvent<T extends AbstractAccessFragment> extends FragmentAccessEvent<T, DataManager.GetFiltersListener> {

    private static final long serialVersionUID = -2495225151232597907L;

    private final String mAcc;

    protected GetFiltersEvent(T owner, String acc) {
        super(owner);
        mAcc = acc;
    }

    @Override
    public void access(AccessCallBackHolder callBackHolder) throws AccessibilityException {
        // Passes this event to the data manager as the receiver of the load call. It throws if the
        // fragment has no context.
        getDataManagerOrThrow().loadFiltersForAccount(mAcc, this);
    }

    @NonNull
    @Override
    protected DataManager.GetFiltersListener getCallHandler(@NonNull final T fragment) {
        return new DataManager.GetFiltersListener() {

            @Override
            public void onFiltersLoaded(List<Filter> filters) {
                // A null result is turned into an empty list, so onFiltersLoadingCompleted always
                // gets a non-null list.
                onFiltersLoadingCompleted(fragment, filters == null ? Collections.emptyList() : filters);
            }

            @Override
            public void onError() {}
        };
    }

    protected abstract void onFiltersLoadingCompleted(@NonNull T fragment, @NonNull List<Filter> filters);
}
