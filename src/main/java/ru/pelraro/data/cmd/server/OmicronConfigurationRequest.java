/*
 * Fetches the app configuration with a POST to api/v1/omicron/get and turns the JSON reply into a
 * configuration object that also keeps the raw response text. By default the host comes from an
 * OmicronHostProvider built on the application context with the "config_content" preference key,
 * and the second constructor lets a caller pass its own provider. The nested processor reads the
 * response and routes it by HTTP status: 200 goes to the delegate's onResponseOk, 304 to
 * onNotModified, and everything else to onError. The request runs on the executor registered under
 * "NETWORK".
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.NonNull;

import java.net.HttpURLConnection;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.config.AnalyticsSenderImpl;
import ru.pelraro.config.MailAppConfigurationParser;
import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.config.dto.DTORawConfigurationImpl;
import ru.pelraro.mailapp.DTOConfigurationImpl;
import ru.pelraro.mailapp.RequiredFieldException;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.network.ResponseProcessor;
import ru.pelraro.network.ServerApi;
import ru.pelraro.network.UrlPath;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@UrlPath(pathSegments = {"api", "v1", "omicron", "get"})
@LogConfig(logTag = "OmicronConfigurationRequest", logLevel = Level.D)
public class OmicronConfigurationRequest extends PostServerRequest<OmicronParams, DTORawConfiguration> {

    private static final Log log = Log.getLog(OmicronConfigurationRequest.class);

    public OmicronConfigurationRequest(Context context, OmicronParams params) {
        // The host provider gets the application context rather than the context passed in, so it
        // is tied to the app-wide context.
        super(context, params, new OmicronHostProvider(context.getApplicationContext(), "config_content"));
    }

    public OmicronConfigurationRequest(Context context, OmicronParams params, HostProvider hostProvider) {
        super(context, params, hostProvider);
    }

    @NonNull
    @NotNull
    @Override
    protected DTORawConfiguration onPostExecuteRequest(Response resp) throws PostExecuteException {
        try {
            // The raw text is held in a local because it is both parsed and stored next to the
            // parsed configuration.
            String rawResponse = resp.getRespString();
            JSONObject jsonObject = new JSONObject(rawResponse);
            DTOConfigurationImpl fullConfiguration = new MailAppConfigurationParser(new AnalyticsSenderImpl(getContext())).parse(jsonObject);
            return new DTORawConfigurationImpl(fullConfiguration, rawResponse);
        } catch (JSONException | RequiredFieldException e) {
            throw new PostExecuteException(e);
        }
    }

    // Nothing is prepared on the network service here, so this override never throws
    // BadSessionException.
    @Override
    protected void onPrepareNetworkService(NetworkService networkService) throws NetworkCommandWithSession.BadSessionException {

    }

    @Override
    protected ResponseProcessor getResponseProcessor(Response resp, ServerApi serverApi, NetworkCommand<OmicronParams, DTORawConfiguration>.NetworkCommandBaseDelegate customDelegate) {
        // Supplies the processor below, which gives 304 Not Modified its own outcome apart from
        // success and errors.
        return new RequestConfigurationProcessor(resp, customDelegate);
    }

    @Override
    @NonNull
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("NETWORK");
    }

    private static class RequestConfigurationProcessor extends ResponseProcessor {

        RequestConfigurationProcessor(Response resp, NetworkCommand<OmicronParams, DTORawConfiguration>.NetworkCommandBaseDelegate delegate) {
            super(resp, delegate);
        }

        @Override
        public CommandStatus<?> process() {
            Response response = getResponse();
            // readResponse is called before the status code is checked, so each delegate method
            // receives a response that has already been read.
            response.readResponse();
            switch (response.getStatusCode()) {
                case HttpURLConnection.HTTP_OK:
                    return getDelegate().onResponseOk(response);
                case HttpURLConnection.HTTP_NOT_MODIFIED:
                    return getDelegate().onNotModified();
                default:
                    // Any other status, including other 2xx codes such as 204, is treated as an
                    // error.
                    return getDelegate().onError(response);
            }
        }
    }
}
