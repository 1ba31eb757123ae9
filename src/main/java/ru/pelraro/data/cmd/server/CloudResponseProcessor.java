/*
 * Turns the HTTP status code of a cloud response into a command status through the delegate. A 403
 * is treated as unauthorized, any 5xx becomes an error that carries the code, and only 200 counts
 * as success.
 */
package ru.pelraro.data.cmd.server;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.ResponseProcessor;

class CloudResponseProcessor extends ResponseProcessor {
    public CloudResponseProcessor(NetworkCommand.Response response, NetworkCommand.NetworkCommandBaseDelegate delegate) {
        super(response, delegate);
    }

    @Override
    public CommandStatus<?> process() {
        final int statusCode = getResponse().getStatusCode();
        if (statusCode == 403) {
            return getDelegate().onUnauthorized("");
        } else if (statusCode >= 500 && statusCode < 600) {
            return new CommandStatus.ERROR_WITH_STATUS_CODE(statusCode);
        } else if (statusCode == 200) {
            return getDelegate().onResponseOk(getResponse());
        } else {
            // Every other code, such as 201, 204 or 404, goes to onError.
            return getDelegate().onError(getResponse());
        }
    }
}
