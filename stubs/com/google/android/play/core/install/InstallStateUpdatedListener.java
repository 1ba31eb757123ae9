// Stand-in for play-core 1.x (com.google.android.play:core, not served): see AppUpdateManagerFactory.
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
