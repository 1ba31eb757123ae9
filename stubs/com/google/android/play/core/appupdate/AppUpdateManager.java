// Stand-in for play-core 1.x (com.google.android.play:core, not served): see AppUpdateManagerFactory.
// Members under the names the app's compiled calls use: L() asks for the update info, N()
// completes a downloaded update, O() and P() attach an install state listener; unregisterListener()
// (no compiled call, so under the library's name) detaches one.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.Task;

public interface AppUpdateManager {
    Task<AppUpdateInfo> L();

    Task<Void> N();

    void O(InstallStateUpdatedListener listener);

    void P(InstallStateUpdatedListener listener);

    void unregisterListener(InstallStateUpdatedListener listener);

    boolean startUpdateFlowForResult(AppUpdateInfo info, int appUpdateType, Activity activity, int requestCode)
            throws IntentSender.SendIntentException;
}
