/*
 * Wraps a single DomainHostsRequest in a command group. The constructor marks the group
 * NOT_EXECUTED and queues the request for the domain part of the given address. When the request
 * runs, onExecuteCommand takes its result as the group's result. It also posts a success or error
 * callback to the main looper, depending on whether any hosts came back. The request skips session
 * preparation, so it can run before sign-in.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckForNull;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.serverapi.ServerCommandBaseParams;

/**
 * Asks the service for the hosts that serve a mail domain (the part after '@' of an address, or the
 * domain itself): the listener hears success, on the main thread, when the service knows hosts for
 * it, else an error. The result is OK with the hosts, or the request's failure.
 */
public class GetHostsFromDomainCommandGroup extends CommandGroup {

    private final DataManager.OnCompleteStatusListener listener;
    /**
     * Bound to the main looper, so the listener runs on the UI thread whichever thread executes
     * the group.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public GetHostsFromDomainCommandGroup(Context context, String domain, DataManager.OnCompleteStatusListener listener) {
        this.listener = listener;
        // The group reports NOT_EXECUTED until the host request has run and replaced this status.
        setResult(new CommandStatus.NOT_EXECUTED<>());
        addCommand(new DomainHostsRequest(context, new DomainHostsRequest.Params(domainOf(domain))));
    }

    static String domainOf(String address) {
        int at = address == null ? -1 : address.lastIndexOf('@');
        return at >= 0 ? address.substring(at + 1) : address;
    }

    @Override
    @CheckForNull
    @Nullable
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector selector) throws JSONException {
        // The parent runs the command first; the code below only inspects and records what it
        // returned.
        R result = super.onExecuteCommand(command, selector);
        if (command instanceof DomainHostsRequest) {
            // Success needs both an OK status and a non-empty list. An OK answer with no hosts
            // still sends the listener to onError, while the group result stays OK. The List cast
            // holds because DomainHostsRequest yields List<String>.
            final boolean found = result instanceof CommandStatus.OK
                    && !((List<?>) ((CommandStatus.OK<?>) result).getData()).isEmpty();
            // A result that isn't a CommandStatus is replaced by ERROR, so the group's result is
            // always a CommandStatus.
            setResult(result instanceof CommandStatus ? (CommandStatus<?>) result : new CommandStatus.ERROR<>());
            // found is computed before posting and captured as final, so the callback sees the
            // value from this execution.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (found) {
                        listener.onSuccess();
                    } else {
                        listener.onError();
                    }
                }
            });
        }
        // The command's own result is passed back unchanged, whatever was recorded or posted.
        return result;
    }

    /**
     * The body holds "hosts", the list of host names; asked before sign-in, so without a session.
     */
    @UrlPath(pathSegments = {"api", "v1", "domain", "hosts"})
    static class DomainHostsRequest extends GetServerRequest<DomainHostsRequest.Params, List<String>> {

        DomainHostsRequest(Context context, Params params) {
            super(context, params);
        }

        // Left empty so no session is attached. This method never throws BadSessionException.
        @Override
        protected void onPrepareNetworkService(NetworkService networkService) throws NetworkCommandWithSession.BadSessionException {
        }

        @Override
        protected List<String> onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
            try {
                // optJSONArray returns null when "hosts" is absent, so the loop below yields an
                // empty list. A missing "body" still throws.
                JSONArray hosts = new JSONObject(response.getRespString()).getJSONObject("body").optJSONArray("hosts");
                List<String> result = new ArrayList<>();
                for (int i = 0; hosts != null && i < hosts.length(); i++) {
                    result.add(hosts.getString(i));
                }
                return result;
            } catch (JSONException e) {
                throw new NetworkCommand.PostExecuteException(e);
            }
        }

        static class Params extends ServerCommandBaseParams {

            /**
             * The domain is sent as the GET query parameter "domain".
             */
            @Param(method = HttpMethod.GET, name = "domain")
            private final String domain;

            Params(String domain) {
                this.domain = domain;
            }

            @Override
            public boolean equals(Object o) {
                return super.equals(o) && Objects.equals(domain, ((Params) o).domain);
            }

            @Override
            public int hashCode() {
                // Combines the parent's hash with the domain, matching equals, so two requests for
                // the same domain hash alike.
                return Objects.hash(super.hashCode(), domain);
            }
        }
    }
}
