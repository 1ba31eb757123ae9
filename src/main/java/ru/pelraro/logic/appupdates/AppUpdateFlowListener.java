package ru.pelraro.logic.appupdates;

/**
 * Told by the update manager when an update can be started and when its download has finished.
 */
public interface AppUpdateFlowListener {

    void onUpdateAvailable();

    void onUpdateDownloaded(AppUpdateFlowType flowType);
}
