/*
 * Holds parsed IMAP provider settings together with the exact JSON text they came from, so
 * serialize hands back the input unchanged and does not rebuild it. deserialize reads the text's
 * type code and chooses a parser: 201 gets the servers-config parser, and any other code gets the
 * provider parser.
 */
package ru.pelraro.data.cmd.imap;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.logic.content.ImapPersistProviderInfo;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "SerializableProviderInfoImpl")
public class SerializableProviderInfoImpl extends ProviderInfoImpl implements SerializableProviderInfo {

    private static final Log LOG = Log.getLog(SerializableProviderInfoImpl.class);

    private final String providerInfoStr;

    public SerializableProviderInfoImpl(String providerInfoStr, ImapPersistProviderInfo providerInfo) {
        super(providerInfo);
        this.providerInfoStr = providerInfoStr;
    }

    public static SerializableProviderInfo deserialize(@NonNull String providerInfoStr) throws JSONException {
        LOG.i("Try to deserialize config: " + providerInfoStr);
        ImapPersistProviderInfo providerInfo;
        ProvidersParser parser = new ProvidersParser();

        // Parsing happens before the type check, so a malformed string throws JSONException here.
        JSONObject json = new JSONObject(providerInfoStr);
        int type = ProviderInfoTypeResolver.resolve(providerInfoStr);

        // 201: servers config, 200: provider config
        if (type == 201) {
            providerInfo = parser.parseServersConfig(providerInfoStr);
        } else {
            // Unknown codes are not rejected; they only log a warning and then take the provider
            // path.
            if (type != 200) {
                LOG.w("Unknown info type was provided. Parsing as PROVIDER_TYPE");
            }
            providerInfo = parser.parseProvider(json);
        }

        return new SerializableProviderInfoImpl(providerInfoStr, providerInfo);
    }

    @Override
    public String serialize() {
        return providerInfoStr;
    }

}
