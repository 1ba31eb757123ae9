package ru.pelraro.network;

import ru.pelraro.network.service.HttpUrlConnectionNetworkService;
import ru.pelraro.network.service.NetworkService;

/**
 * Makes the NetworkServices requests go through. Registered in the Locator.
 */
public class NetworkServiceFactory {

    private static final int CONNECT_TIMEOUT_MILLIS = 30_000;
    private static final int READ_TIMEOUT_MILLIS = 60_000;

    /**
     * A new service, for one request.
     */
    public NetworkService create() {
        return new HttpUrlConnectionNetworkService(CONNECT_TIMEOUT_MILLIS, READ_TIMEOUT_MILLIS);
    }

    public NetworkService getNetworkService() {
        return create();
    }
}
