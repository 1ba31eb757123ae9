/*
 * Turns a network response into a command status: HTTP 200 goes to the delegate's success handler,
 * any other code to its error handler.
 */
package ru.pelraro.data.cmd.server;

import java.net.HttpURLConnection;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.ResponseProcessor;

public class RequestRbProcessor extends ResponseProcessor {

    public RequestRbProcessor(NetworkCommand.Response resp, NetworkCommand.NetworkCommandBaseDelegate delegate) {
        super(resp, delegate);
    }

    @Override
    public CommandStatus<?> process() {
        // The response string is read here but its value is dropped; only the status code decides
        // the outcome.
        getResponse().getRespString();
        final int responseCode = getResponse().getStatusCode();
        // Only exactly 200 counts as success, so 201 or 204 would go to onError.
        return responseCode != HttpURLConnection.HTTP_OK ? getDelegate().onError(getResponse()) : getDelegate().onResponseOk(getResponse());
    }
}
