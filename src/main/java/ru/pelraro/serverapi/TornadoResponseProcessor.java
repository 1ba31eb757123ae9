/*
 * Turns a network response into a command status. A non-200 HTTP answer goes to the base
 * processor; otherwise the JSON envelope's integer status picks the delegate callback. For 400 and
 * unknown codes, the delegate must be a ServerCommandBaseDelegate.
 */
package ru.pelraro.serverapi;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.ResponseProcessor;
import ru.pelraro.network.ServerApi;

/**
 * Reads the mail service's answer, a JSON envelope {"status": code, "body": ...}: the envelope's
 * status says what the answer is (200 OK, 304 not modified, 400 bad request with the body as the
 * error data, 403 no session), an HTTP status other than 200 is an error of its own.
 */
public class TornadoResponseProcessor extends ResponseProcessor {

    /**
     * Factory that builds a new processor for every response the network layer passes in.
     */
    public static final ServerApi API = new ServerApi() {
        @Override
        public ResponseProcessor createResponseProcessor(NetworkCommand.Response response,
                                                         NetworkCommand.NetworkCommandBaseDelegate delegate) {
            return new TornadoResponseProcessor(response, delegate);
        }
    };

    public TornadoResponseProcessor(NetworkCommand.Response response, NetworkCommand.NetworkCommandBaseDelegate delegate) {
        super(response, delegate);
    }

    @Override
    public CommandStatus<?> process() {
        NetworkCommand.Response response = getResponse();
        // HTTP-level failures stay with the base processor; only a 200 response is read as an
        // envelope.
        if (response.getStatusCode() != HttpURLConnection.HTTP_OK) {
            return super.process();
        }
        JSONObject envelope;
        int status;
        try {
            envelope = new JSONObject(response.getRespString());
            status = envelope.getInt("status");
        } catch (JSONException e) {
            // Unparsable text or a missing or non-integer status becomes an error status instead
            // of an exception.
            return new CommandStatus.ERROR<>(e);
        }
        switch (status) {
            case HttpURLConnection.HTTP_OK:
                return getDelegate().onResponseOk(response);
            case HttpURLConnection.HTTP_NOT_MODIFIED:
                return getDelegate().onNotModified();
            case HttpURLConnection.HTTP_BAD_REQUEST:
                // optJSONObject yields null when the body is absent or not an object, so
                // onBadRequest may receive null.
                return getServerDelegate().onBadRequest(envelope.optJSONObject("body"));
            case HttpURLConnection.HTTP_FORBIDDEN:
                // A missing body reaches onUnauthorized as an empty string.
                return getDelegate().onUnauthorized(envelope.optString("body"));
            default:
                return getServerDelegate().onServerError(new ErrorForFlurry(readErrorMessage(envelope), status));
        }
    }

    /**
     * The cast fails with ClassCastException for any other delegate type.
     */
    private ServerCommandBase.ServerCommandBaseDelegate getServerDelegate() {
        return (ServerCommandBase.ServerCommandBaseDelegate) getDelegate();
    }

    /**
     * For an object body, returns its "error" field, or the whole body as JSON text if that field
     * is absent; otherwise returns the body as a string. For example,
     * {"status":500,"body":{"error":"x"}} gives "x".
     */
    private static String readErrorMessage(JSONObject envelope) {
        JSONObject body = envelope.optJSONObject("body");
        if (body != null) {
            return body.optString("error", body.toString());
        }
        return envelope.optString("body");
    }

    /**
     * An error the service reported: its message and status.
     */
    public static class ErrorForFlurry {
        public final String message;
        public final int code;

        public ErrorForFlurry(String message, int code) {
            this.message = message;
            this.code = code;
        }

        @Override
        public String toString() {
            return "ErrorForFlurry{message='" + message + "', code=" + code + "}";
        }
    }
}
