// Stand-in for the AppLovin MAX SDK (com.applovin, not served by Maven Central): why a load failed.
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();
}
