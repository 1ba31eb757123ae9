/*
 * Holds one mail provider's settings in memory: a folder-name-to-id map, the IMAP and SMTP
 * endpoint lists and three flags. The no-argument constructor gives an empty provider with all
 * flags false. The other constructor copies a persisted provider record, sorting each server entry
 * into the IMAP or SMTP list by its protocol string and turning it into an Endpoint. After
 * construction the class's own methods only read these fields, though the endpoint getters return
 * the lists themselves.
 */
package ru.pelraro.data.cmd.imap;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import ru.pelraro.logic.content.ImapFolderName;
import ru.pelraro.logic.content.ImapPersistProviderInfo;
import ru.pelraro.logic.content.ImapServerInfo;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "ProviderInfoImpl", logLevel = Level.D)
public class ProviderInfoImpl implements ProviderInfo {
    private final static Log log = Log.getLog(ProviderInfo.class);

    /**
     * Hashtable rejects null keys and values, so a persisted folder entry with a null name makes
     * the constructor throw NullPointerException.
     */
    private final Map<String, Long> folderIds = new Hashtable<>();
    private final List<Endpoint> imapEndpoints = new ArrayList<>();
    private final List<Endpoint> smtpEndpoints = new ArrayList<>();
    private final boolean forceLogout;
    private final boolean forTesting;
    private final boolean softSwitch;

    public ProviderInfoImpl() {
        forceLogout = false;
        forTesting = false;
        softSwitch = false;
    }

    ProviderInfoImpl(ImapPersistProviderInfo persistProviderInfo) {
        forceLogout = persistProviderInfo.isForceLogout();
        forTesting = persistProviderInfo.isForTesting();
        softSwitch = persistProviderInfo.isSoftSwitch();
        for (ImapFolderName name : persistProviderInfo.getFolderNames()) {
            // Keyed by folder name, so if two entries share a name, the later one's id wins.
            putFolderId(name.getFolderId(), name.getFolderName());
        }

        for (ImapServerInfo serverInfo : persistProviderInfo.getServerInfos()) {
            // Protocol matching is exact and case-sensitive; an entry whose protocol is anything
            // other than "imap" or "smtp" is dropped, and a null protocol throws
            // NullPointerException.
            if (serverInfo.getProtocol().equals("imap")) {
                imapEndpoints.add(createEndpoint(serverInfo));
            } else if (serverInfo.getProtocol().equals("smtp")) {
                smtpEndpoints.add(createEndpoint(serverInfo));
            }
        }
    }

    /**
     * Null or empty text gives null. Otherwise the text must exactly match an enum constant name;
     * an unknown name is logged and also gives null, so the endpoint keeps its default mechanism.
     */
    private Endpoint.AuthMechanism parseAuthMechanism(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                return Endpoint.AuthMechanism.valueOf(value);
            } catch (IllegalArgumentException e) {
                log.e(e.getMessage(), e);
            }
        }

        return null;
    }

    private Endpoint createEndpoint(ImapServerInfo serverInfo) {
        // SSL takes priority over STARTTLS when both are set; with neither flag set the endpoint
        // uses Auth.NONE.
        Endpoint.Auth auth = Endpoint.Auth.NONE;
        if (serverInfo.isUsingSsl()) {
            auth = Endpoint.Auth.SSL;
        } else if (serverInfo.isUsingStarttls()) {
            auth = Endpoint.Auth.TLS;
        }
        Endpoint endpoint = new Endpoint(serverInfo.getHost(), serverInfo.getPort(), auth);
        Endpoint.AuthMechanism authMechanism = parseAuthMechanism(serverInfo.getAuthMechanism());
        if (authMechanism != null) {
            endpoint.setAuthMechanism(authMechanism);
        }
        return endpoint;
    }

    private void putFolderId(long folderId, String folderName) {
        folderIds.put(folderName, folderId);
    }

    @Override
    public boolean isSoftSwitch() {
        return softSwitch;
    }

    @Override
    public long getFolderId(String folderName) {
        // Returns -1 for a name with no mapping; for example, a provider whose JSON has no spam
        // alias gets -1 when asked for that name.
        return folderIds.containsKey(folderName) ? folderIds.get(folderName) : -1;
    }

    @Override
    public List<Endpoint> getSmtpEndpoints() {
        // The lists keep the order of the persisted server entries, so the first IMAP or SMTP
        // server listed there comes first here.
        return smtpEndpoints;
    }

    @Override
    public List<Endpoint> getImapEndpoints() {
        return imapEndpoints;
    }

    @Override
    public boolean isForceLogout() {
        return forceLogout;
    }

    @Override
    public boolean isForTesting() {
        return forTesting;
    }
}
