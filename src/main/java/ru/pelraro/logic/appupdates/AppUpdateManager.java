package ru.pelraro.logic.appupdates;

import android.app.Activity;

import androidx.annotation.Nullable;

/**
 * Checks the store for a newer version, runs the update flow the matching rule asks for, and
 * tells the listener about it.
 */
public interface AppUpdateManager {

    void checkForUpdates();

    void startFlow(Activity activity);

    void setFlowListener(@Nullable AppUpdateFlowListener flowListener);

    void onResume();

    void onPause();

    void startReinstall();
}
