package ru.pelraro.auth.request;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.serverapi.ServerCommandBaseParams;

/**
 * Asks the service which apps an OAuth client id stands for, so that an app calling in under that
 * id can be checked: {"body": {"internal": true, "packages": {"com.example.app": ["AB:CD:..."]}}}
 * gives the apps (package and the SHA-256 fingerprints of their signing certificates) and whether
 * the client is one of the service's own (internal) apps, the only ones served without asking the
 * user.
 */
@UrlPath(pathSegments = {"api", "v1", "oauth", "client"})
public class OAuthClientInfoRequest extends GetServerRequest<OAuthClientInfoRequest.Params, OAuthClientInfoRequest.Result> {

    public OAuthClientInfoRequest(Context context, String clientId) {
        super(context, new Params(clientId));
    }

    /**
     * What an OAuth client is is no account's business: the request goes without a session.
     */
    @Override
    protected void onPrepareNetworkService(NetworkService networkService) throws NetworkCommandWithSession.BadSessionException {
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            JSONObject body = new JSONObject(response.getRespString()).getJSONObject("body");
            JSONObject packages = body.optJSONObject("packages");
            Map<String, Set<String>> apps = new HashMap<>();
            if (packages != null) {
                for (Iterator<String> names = packages.keys(); names.hasNext(); ) {
                    String name = names.next();
                    JSONArray array = packages.getJSONArray(name);
                    Set<String> fingerprints = new HashSet<>();
                    for (int i = 0; i < array.length(); i++) {
                        fingerprints.add(array.getString(i));
                    }
                    apps.put(name, Collections.unmodifiableSet(fingerprints));
                }
            }
            return new Result(body.optBoolean("internal"), apps);
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    public static class Params extends ServerCommandBaseParams {

        @Param(method = HttpMethod.GET, name = "client_id")
        private final String clientId;

        public Params(String clientId) {
            this.clientId = clientId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;
            return Objects.equals(clientId, ((Params) o).clientId);
        }

        @Override
        public int hashCode() {
            return 31 * super.hashCode() + Objects.hashCode(clientId);
        }
    }

    public static class Result {

        private final boolean internal;
        private final Map<String, Set<String>> packages;

        public Result(boolean internal, Map<String, Set<String>> packages) {
            this.internal = internal;
            this.packages = packages;
        }

        public boolean isInternal() {
            return internal;
        }

        /**
         * The allowed fingerprints of each package of the client.
         */
        public Map<String, Set<String>> getPackages() {
            return packages;
        }
    }
}
