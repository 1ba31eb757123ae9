// Stand-in for the AppLovin MAX SDK (com.applovin, not served by Maven Central).
package com.applovin.mediation;

import java.util.List;

public interface MaxAdWaterfallInfo {
    String getName();

    String getTestName();

    List<MaxNetworkResponseInfo> getNetworkResponses();
}
