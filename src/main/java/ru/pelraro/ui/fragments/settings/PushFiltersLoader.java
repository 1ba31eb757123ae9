/*
 * Starts and stops a filter load for one subscriber. subscribe drops any listener already pending
 * before it creates a new one and asks the data manager to load, so at most one listener is live
 * at a time. unsubscribe can be called repeatedly because it clears the field.
 */
package ru.pelraro.ui.fragments.settings;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.pushfilters.OnFiltersLoadedListener;

public class PushFiltersLoader {
    private OnFiltersLoadedListener listener;
    private final OnFiltersLoadedListener.Subscriber subscriber;
    private final DataManager dataManager;

    public PushFiltersLoader(OnFiltersLoadedListener.Subscriber subscriber, DataManager dataManager) {
        this.subscriber = subscriber;
        this.dataManager = dataManager;
    }

    public void subscribe() {
        if (listener != null) {
            listener.unsubscribe();
        }
        listener = new OnFiltersLoadedListener(subscriber);
        dataManager.loadFilters(listener);
    }

    public void unsubscribe() {
        if (listener != null) {
            listener.unsubscribe();
            listener = null;
        }
    }
}
