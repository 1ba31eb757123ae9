// Stand-in for play-core 1.x (com.google.android.play:core, not served): see AppUpdateManagerFactory.
// Members under the names the app's compiled calls use: d() is the install status, c() the
// install error code.
package com.google.android.play.core.install;

public final class InstallState {
    private final int installStatus;
    private final int installErrorCode;

    public InstallState(int installStatus, int installErrorCode) {
        this.installStatus = installStatus;
        this.installErrorCode = installErrorCode;
    }

    public int d() {
        return installStatus;
    }

    public int c() {
        return installErrorCode;
    }
}
