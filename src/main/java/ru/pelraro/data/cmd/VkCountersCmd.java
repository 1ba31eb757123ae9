/*
 * Asks the VK API method account.getCounters for counters and turns the JSON answer into a
 * VkCountersInfo holding the messages counter. appendRequestParams puts the filter, the account's
 * access token and the API version into the query. onPostExecuteRequest then parses the body and
 * turns an "error" object or malformed JSON into a PostExecuteException.
 */
package ru.pelraro.data.cmd;

import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

import com.my.mail.R;
import ru.pelraro.logic.content.VkCountersInfo;
import ru.pelraro.network.HostProviderAnnotation;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;

/**
 * Asks the VK API (account.getCounters) for the counters named by the filter, with the VK account's
 * access token. A counter the answer leaves out is zero; an "error" answer is not accepted.
 */
@UrlPath(pathSegments = {"method", "account.getCounters"})
@HostProviderAnnotation(defScheme = R.string.vk_api_default_scheme, defHost = R.string.vk_api_default_host,
        prefKey = "vk_api", needPlatformParams = false, needSign = false, needUserAgent = false)
public class VkCountersCmd extends NetworkCommand<VkCountersCmd.Params, VkCountersInfo> {

    // Sent as the v query parameter with every request.
    private static final String API_VERSION = "5.131";

    public VkCountersCmd(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected void appendRequestParams(Uri.Builder builder) {
        // The values are taken from the Params as given, and the Uri builder percent-encodes each
        // one, so a filter of messages goes out as filter=messages.
        builder.appendQueryParameter("filter", getParams().filter)
                .appendQueryParameter("access_token", getParams().accessToken)
                .appendQueryParameter("v", API_VERSION);
    }

    @Override
    protected VkCountersInfo onPostExecuteRequest(Response response) throws PostExecuteException {
        try {
            JSONObject json = new JSONObject(response.getRespString());
            // An error answer wins over any response field. A missing error_msg gives an empty
            // message, and an "error" that is not an object makes getJSONObject throw, which the
            // catch below wraps.
            if (json.has("error")) {
                throw new PostExecuteException(json.getJSONObject("error").optString("error_msg"));
            }
            // With no counter above zero the API answers an empty array instead of an object.
            JSONObject counters = json.optJSONObject("response");
            // Only the messages counter is read, and optInt gives 0 when it is absent:
            // {"response":{"messages":3}} gives 3, and {"response":{}} gives 0.
            return new VkCountersInfo(counters != null ? counters.optInt("messages") : 0);
        } catch (JSONException e) {
            throw new PostExecuteException(e);
        }
    }

    public static class Params {
        private final String filter;
        private final String accessToken;

        public Params(String filter, String accessToken) {
            this.filter = filter;
            this.accessToken = accessToken;
        }

        /**
         * Two Params are equal when both the filter and the token match, and hashCode hashes the
         * same two fields, so equal Params hash alike.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Params)) {
                return false;
            }
            Params params = (Params) o;
            return filter.equals(params.filter) && accessToken.equals(params.accessToken);
        }

        @Override
        public int hashCode() {
            return Objects.hash(filter, accessToken);
        }
    }
}
