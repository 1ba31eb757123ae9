/*
 * Base for fragment access events that run a use case and pass its results through a cache. access
 * releases any earlier use case, clears the cache, creates a fresh use case and starts it loading
 * with this event. On attach, cached values go to a new listener and a held use case is loaded
 * again, and on detach it is released. handle delivers results only while an owner exists, through
 * a cache-wrapped listener. The log, cache and use case are transient, so they are not serialized
 * with the event.
 */
package ru.pelraro.logic.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ru.pelraro.accessevent.AccessorComponentProvider;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.eventcache.EventDataCache;
import ru.pelraro.logic.usecase.UseCase;
import ru.pelraro.util.log.Log;

public abstract class FragmentUseCaseEvent<F extends Fragment & AccessibilityErrorDelegateProvider & AccessorComponentProvider,
        L,
        U extends UseCase<L>>
        extends FragmentAccessEvent<F, L> {
    private static final long serialVersionUID = -424094483113466822L;

    private final transient Log log = Log.getLog(this);
    private final transient EventDataCache<L> dataCache;
    @Nullable
    private transient U useCase;

    public FragmentUseCaseEvent(F fragment, EventDataCache<L> cache) {
        super(fragment);
        dataCache = cache;
    }


    @Override
    public void onAttach(F fragment) {
        super.onAttach(fragment);
        // Cached values go to a listener built for the new fragment before the held use case is
        // loaded again.
        dataCache.notifyCachedValues(log, createListener(fragment));
        U useCaseLocal = useCase;
        if (useCaseLocal != null) {
            useCaseLocal.load(this);
        }
    }

    @Override
    public void onDetach() {
        U useCaseLocal = useCase;
        if (useCaseLocal != null) {
            useCaseLocal.release();
        }
        super.onDetach();
    }

    @Override
    protected void onAccess(@NonNull F fragment) {
        // Registers this event with the fragment's accessor component.
        fragment.getAccessorComponent().add(this);
    }

    @Override
    public void access(AccessCallBackHolder holder) throws AccessibilityException {
        U useCaseLocal = useCase;
        // The cache is cleared only when an earlier use case existed, which drops its results
        // before the new one loads.
        if (useCaseLocal!=null){
            useCaseLocal.release();
            dataCache.clear(log);
        }
        // If getDataManagerOrThrow throws, useCase still points at the use case that was just
        // released.
        useCase = createUseCase(holder, getDataManagerOrThrow());
        useCase.load(this);
    }

    protected abstract L createListener(@NonNull F fragment);

    protected abstract U createUseCase(AccessCallBackHolder holder, DataManager dm);

    @Override
    @NonNull
    protected L getCallHandler(@NonNull F owner) {
        // Each call builds a new listener for the owner and lets the cache wrap it.
        return  dataCache.wrapListener(log, createListener(owner));
    }

    @Nullable
    protected U getUseCase() {
        return useCase;
    }

    @Override
    public void handle(DataManager.Call<L> handler) {
        // Results that arrive while no fragment owns the event are dropped instead of delivered.
        if (getOwner() != null) {
            handler.call(getCallHandler(getOwner()));
        }
    }
}
