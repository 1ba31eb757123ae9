/*
 * Holds two listener lists for data-manager lifecycle events and notifies them in registration
 * order when its notify methods are called. Instances are obtained through the application's
 * Locator rather than constructed by callers, so every caller using the same context shares one
 * set of listeners. The static initialize method is separate from the listener lists and returns
 * the CommonDataManager singleton for the context.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.utils.Locator;

public class InitializedDataManager {

    /**
     * Copy-on-write lists iterate over a snapshot, so a listener added while notifications run is
     * not called in that pass and no ConcurrentModificationException is thrown.
     */
    private final CopyOnWriteArrayList<InitDataManagerListener> initListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<SetUpDataManagerListener> setUpListeners = new CopyOnWriteArrayList<>();

    public static DataManager initialize(Context context) {
        CommonDataManager dataManager = CommonDataManager.getInstance(context);
        // The returned flag is discarded; the call is made only for its effect on the data
        // manager.
        dataManager.isInitializedSuccessfully();
        return dataManager;
    }

    public static InitializedDataManager get(Context context) {
        return Locator.from(context).locate(InitializedDataManager.class);
    }

    /**
     * The same instance as get.
     */
    public static InitializedDataManager getInstance(Context context) {
        return get(context);
    }

    /**
     * Package-private so only classes in this package can trigger init notifications; duplicates
     * registered twice are called twice.
     */
    void notifyInitListeners() {
        for (InitDataManagerListener initDataManagerListener : initListeners) {
            initDataManagerListener.onInit();
        }
    }

    public void notifySetUpListeners(CommonDataManager dataManager) {
        for (SetUpDataManagerListener setUpDataManagerListener : setUpListeners) {
            setUpDataManagerListener.onSetUp(dataManager);
        }
    }

    public void addInitListener(InitDataManagerListener initDataManagerListener) {
        initListeners.add(initDataManagerListener);
    }

    /**
     * The same as addInitListener.
     */
    public void addListener(InitDataManagerListener initDataManagerListener) {
        addInitListener(initDataManagerListener);
    }

    public interface InitDataManagerListener {
        void onInit();
    }

    public interface SetUpDataManagerListener {
        void onSetUp(CommonDataManager dataManager);
    }
}
