/*
 * Finds a provider's settings from JSON in two ways: by parsing a providers object keyed by
 * provider name and picking the first provider with a domain pattern that fully matches the given
 * domain, or by parsing a single servers config that must name both an IMAP and an SMTP server. A
 * match is wrapped in a SerializableProviderInfoImpl together with the JSON it came from. Both
 * lookups return null on empty input, on no match or on a JSON parse error, which is logged.
 */
package ru.pelraro.data.cmd.imap;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.logic.content.ImapDomainMatchInfo;
import ru.pelraro.logic.content.ImapPersistProviderInfo;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "ProviderSearcherImpl", logLevel = Level.D)
public class ProviderSearcherImpl implements ProviderSearcher {
    private final static Log log = Log.getLog(ProviderSearcherImpl.class);

    /**
     * The parser fills its provider list once, so a later findProviderInfo call on the same
     * searcher matches against the first call's providers while still reading provider JSON from
     * the new string. If a matched name is absent from that new string, getString throws
     * JSONException, which is logged, and the result is null.
     */
    private final ProvidersParser parser = new ProvidersParser();

    @Nullable
    private ImapPersistProviderInfo findProviderByDomain(List<ImapPersistProviderInfo> providers, String domain) {
        // Providers are tried in list order and the first match wins. matches() needs the whole
        // domain to fit the pattern, so the pattern "example\\.(com|org)" accepts "example.org"
        // but not "mail.example.org". An invalid pattern throws PatternSyntaxException, which is
        // not caught here.
        for (ImapPersistProviderInfo provider : providers) {
            for (ImapDomainMatchInfo match : provider.getDomainMatchInfos()) {
                Pattern pattern = Pattern.compile(match.getPattern());
                Matcher matcher = pattern.matcher(domain);
                if (matcher.matches()) {
                    return provider;
                }
            }
        }
        return null;
    }

    @Nullable
    @Override
    public SerializableProviderInfo findProviderInfo(String providersInfo, String domain) {
        if (TextUtils.isEmpty(providersInfo)) {
            return null;
        }
        SerializableProviderInfo serializableProviderInfo = null;
        try {
            List<ImapPersistProviderInfo> providers = parser.getProviders(providersInfo);
            if (providers.size() > 0) {
                ImapPersistProviderInfo provider = findProviderByDomain(providers, domain);
                if (provider != null) {
                    // The whole string is parsed again to take the raw entry stored under the
                    // provider's name, which the parser set from that entry's key.
                    JSONObject jsonObject = new JSONObject(providersInfo);
                    String jsonForProvider = jsonObject.getString(provider.getProviderName());
                    serializableProviderInfo = new SerializableProviderInfoImpl(jsonForProvider, provider);
                }
            }
        } catch (JSONException e) {
            log.e("Cannot parse when finding provider info", e);
        }
        return serializableProviderInfo;
    }

    @Nullable
    @Override
    public SerializableProviderInfo findProviderInfoFromConfig(@Nullable String serversConfig) {
        if (TextUtils.isEmpty(serversConfig)) {
            return null;
        }
        try {
            ImapPersistProviderInfo persistProviderInfo = parser.parseServersConfig(serversConfig);
            // Both servers are required; a config with only an "imap" object yields null.
            if (persistProviderInfo.hasImapServer() && persistProviderInfo.hasSmtpServer()) {
                return new SerializableProviderInfoImpl(serversConfig, persistProviderInfo);
            }
        } catch (JSONException e) {
            log.e("Can't parse provided servers config: " + serversConfig, e);
        }
        return null;
    }
}
