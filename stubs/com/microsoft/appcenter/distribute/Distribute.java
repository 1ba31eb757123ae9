// Stand-in for App Center Distribute (not served by Maven Central): in-app updates are never offered.
package com.microsoft.appcenter.distribute;

public final class Distribute {
    private static boolean enabledForDebuggableBuild;

    private Distribute() {
    }

    public static synchronized void setEnabledForDebuggableBuild(boolean enabled) {
        enabledForDebuggableBuild = enabled;
    }

    public static synchronized boolean isEnabledForDebuggableBuild() {
        return enabledForDebuggableBuild;
    }
}
