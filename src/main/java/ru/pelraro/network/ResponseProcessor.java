/*
 * Turns one response into a command status by calling exactly one delegate callback and returning
 * what it builds. The processor keeps only the response and delegate it was made with, and
 * ServerApi.HTTP makes a new processor for each response.
 */
package ru.pelraro.network;

import java.net.HttpURLConnection;

import ru.pelraro.mailbox.cmd.CommandStatus;

/**
 * Hands a response to the delegate by its HTTP status: 2xx is OK, 304 not modified, 301/302/303/307
 * a redirect, 401 unauthorized, anything else an error.
 */
public class ResponseProcessor {

    private final NetworkCommand.Response response;
    private final NetworkCommand.NetworkCommandBaseDelegate delegate;

    public ResponseProcessor(NetworkCommand.Response response, NetworkCommand.NetworkCommandBaseDelegate delegate) {
        this.response = response;
        this.delegate = delegate;
    }

    public NetworkCommand.Response getResponse() {
        return response;
    }

    public NetworkCommand.NetworkCommandBaseDelegate getDelegate() {
        return delegate;
    }

    public CommandStatus<?> process() {
        int code = response.getStatusCode();
        // The range check runs before the switch, so any 2xx, such as 204, counts as OK.
        if (code >= 200 && code < 300) {
            return delegate.onResponseOk(response);
        }
        switch (code) {
            case HttpURLConnection.HTTP_NOT_MODIFIED:
                return delegate.onNotModified();
            case HttpURLConnection.HTTP_MOVED_PERM:
            case HttpURLConnection.HTTP_MOVED_TEMP:
            case HttpURLConnection.HTTP_SEE_OTHER:
            // Written as a literal because HttpURLConnection has no constant for 307.
            case 307:
                return delegate.onRedirect(response.getHeader("Location"));
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                return delegate.onUnauthorized(response.getRespString());
            default:
                // Covers 1xx, the other 3xx codes such as 300, every 4xx except 401, and all 5xx.
                return delegate.onError(response);
        }
    }
}
