/*
 * Connects DataManager's load-filters call to a Subscriber that is held only through a weak
 * reference, so this listener does not keep the subscriber alive. handle builds a fresh
 * LoadFiltersListener bound to the current subscriber. If the subscriber has been collected or
 * unsubscribe has cleared the reference, the request is never called.
 */
package ru.pelraro.logic.pushfilters;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import ru.pelraro.logic.content.DataManager;

public class OnFiltersLoadedListener implements DataManager.Callback<DataManager.LoadFiltersListener> {
    private final WeakReference<Subscriber> mSubscriberRef;

    public OnFiltersLoadedListener(Subscriber subscriber) {
        mSubscriberRef = new WeakReference<>(subscriber);
    }

    /**
     * The returned handler keeps a strong reference to the subscriber until it is discarded.
     */
    protected DataManager.LoadFiltersListener getCallHandler(@NonNull final Subscriber subscriber) {
        return new DataManager.LoadFiltersListener() {

            @Override
            public void onError() {
                subscriber.onFiltersLoadingFailed();
            }

            @Override
            public void onSuccess(FilterAccessor accessor) {
                subscriber.onFiltersLoaded(accessor);
            }
        };
    }

    @Override
    public void handle(DataManager.Call<DataManager.LoadFiltersListener> request) {
        Subscriber subscriber = mSubscriberRef.get();
        if (subscriber != null) {
            request.call(getCallHandler(subscriber));
        }
    }

    /**
     * After this call, every later handle call does nothing.
     */
    public void unsubscribe() {
        mSubscriberRef.clear();
    }

    public interface Subscriber {
        void onFiltersLoaded(FilterAccessor filterAccessor);

        void onFiltersLoadingFailed();
    }
}
