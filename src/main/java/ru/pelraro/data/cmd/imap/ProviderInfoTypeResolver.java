package ru.pelraro.data.cmd.imap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells which form a provider info JSON has: a provider entry (with "domain-match") or a servers
 * config (with top-level "imap"/"smtp" servers).
 */
public final class ProviderInfoTypeResolver {

    public static final int PROVIDER_TYPE = 200;
    public static final int SERVERS_CONFIG_TYPE = 201;
    public static final int UNKNOWN_TYPE = -1;

    private ProviderInfoTypeResolver() {
    }

    public static int resolve(String providerInfoJson) {
        if (providerInfoJson == null) {
            return UNKNOWN_TYPE;
        }
        try {
            JSONObject json = new JSONObject(providerInfoJson);
            if (json.has("domain-match")) {
                return PROVIDER_TYPE;
            }
            if (json.has("imap") || json.has("smtp")) {
                return SERVERS_CONFIG_TYPE;
            }
            return UNKNOWN_TYPE;
        } catch (JSONException e) {
            return UNKNOWN_TYPE;
        }
    }
}
