// Stand-in for the AppLovin MAX SDK (com.applovin, not served by Maven Central).
package com.applovin.mediation;

public final class MaxErrorCode {
    public static final int NO_FILL = 204;

    private MaxErrorCode() {
    }
}
