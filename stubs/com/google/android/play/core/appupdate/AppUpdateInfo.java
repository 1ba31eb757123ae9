// Stand-in for play-core 1.x (com.google.android.play:core, not served): see AppUpdateManagerFactory.
// Members under the names the app's compiled calls use: p() package name, b() available version
// code, r() update availability, m() install status.
package com.google.android.play.core.appupdate;

public final class AppUpdateInfo {
    private final String packageName;
    private final int availableVersionCode;
    private final int updateAvailability;
    private final int installStatus;

    AppUpdateInfo(String packageName, int availableVersionCode, int updateAvailability, int installStatus) {
        this.packageName = packageName;
        this.availableVersionCode = availableVersionCode;
        this.updateAvailability = updateAvailability;
        this.installStatus = installStatus;
    }

    public String p() {
        return packageName;
    }

    public int b() {
        return availableVersionCode;
    }

    public int r() {
        return updateAvailability;
    }

    public int m() {
        return installStatus;
    }
}
