/*
 * Turns provider JSON into ImapPersistProviderInfo records. In the providers format, an object is
 * keyed by provider id, and each entry needs a "domain-match" array of patterns. An entry may also
 * set three boolean flags, map known mailboxes to server folder names, and list servers under
 * "servers" in "imap" and "smtp" arrays whose entries give "hostname" and "port". The single
 * servers config format holds one "imap" object and one "smtp" object, which use "host" instead of
 * "hostname". Optional flags default to false, and server entries that lack a host or port are
 * skipped.
 */
package ru.pelraro.data.cmd.imap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.ImapDomainMatchInfo;
import ru.pelraro.logic.content.ImapFolderName;
import ru.pelraro.logic.content.ImapPersistProviderInfo;
import ru.pelraro.logic.content.ImapServerInfo;

/**
 * Caches the providers from the first call to getProviders that reads them whole; later calls
 * return that list whatever JSON they are given.
 */
public class ProvidersParser {
    /**
     * Null until the first load succeeds; after that it holds the providers that had both an IMAP
     * and an SMTP server.
     */
    private List<ImapPersistProviderInfo> providers;

    @Nullable
    private ImapServerInfo parseServer(JSONObject object, String protocol, String hostTagName) throws JSONException {
        // Absent "ssl" or "starttls" keys count as false; a present but non-boolean value throws
        // JSONException.
        boolean ssl = object.has("ssl") && object.getBoolean("ssl");
        boolean starttls = object.has("starttls") && object.getBoolean("starttls");
        // Without both the host key and "port", the entry gives null; a missing "auth-mechanism"
        // becomes the empty string, which ProviderInfoImpl later turns into no mechanism.
        if (object.has(hostTagName) && object.has("port")) {
            return new ImapServerInfo.Builder()
                    .setHost(object.getString(hostTagName))
                    .setPort(object.getInt("port"))
                    .setUsingSsl(ssl)
                    .setUsingStarttls(starttls)
                    .setProtocol(protocol)
                    .setAuthMechanism(object.has("auth-mechanism") ? object.getString("auth-mechanism") : "")
                    .build();
        }
        return null;
    }

    private List<ImapServerInfo> parseServers(JSONArray jsonArray, String protocol, String hostTagName) throws JSONException {
        final List<ImapServerInfo> servers = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); ++i) {
            // A non-object array element throws JSONException; an object lacking host or port is
            // left out of the list.
            ImapServerInfo server = parseServer(jsonArray.getJSONObject(i), protocol, hostTagName);
            if (server != null) {
                servers.add(server);
            }
        }
        return servers;
    }

    private void parseDomainMatch(ImapPersistProviderInfo providerInfo, JSONObject jsonProvider) throws JSONException {
        // Each array string becomes one domain pattern; a missing or non-array "domain-match"
        // throws JSONException.
        JSONArray jsonArray = jsonProvider.getJSONArray("domain-match");
        for (int i = 0; i < jsonArray.length(); ++i) {
            providerInfo.addDomainMatchInfo(new ImapDomainMatchInfo(jsonArray.getString(i)));
        }
    }

    private void addFolderName(ImapPersistProviderInfo provider, JSONObject mailboxes, String mailbox, long folder) throws JSONException {
        // Only mailbox keys present in the JSON add a folder name, so a provider can map any
        // subset of the five.
        if (mailboxes.has(mailbox)) {
            String aliasName = mailboxes.getString(mailbox);
            provider.addFolderName(new ImapFolderName(aliasName, folder));
        }
    }

    private void parseMailboxes(ImapPersistProviderInfo providerInfo, JSONObject jsonProvider) throws JSONException {
        JSONObject jsonMailboxes = jsonProvider.getJSONObject("mailboxes");

        // Each recognized key maps to a fixed folder id, with the trash id taken from
        // MailBoxFolder; any other key in "mailboxes" is ignored.
        addFolderName(providerInfo, jsonMailboxes, "drafts", 500001L);
        addFolderName(providerInfo, jsonMailboxes, "spam", 950L);
        addFolderName(providerInfo, jsonMailboxes, "sentmail", 500000L);
        addFolderName(providerInfo, jsonMailboxes, "trash", MailBoxFolder.trashFolderId());
        addFolderName(providerInfo, jsonMailboxes, "allmail", 500009L);
    }

    private void readProviders(String jsonContent) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonContent);

        // A non-object value under any key throws JSONException and stops the whole read, which
        // loadProviders then undoes.
        Iterator<String> it = jsonObject.keys();
        while (it.hasNext()) {
            String providerId = it.next();
            JSONObject jsonProvider = jsonObject.getJSONObject(providerId);
            ImapPersistProviderInfo provider = parseProvider(jsonProvider);
            if (provider != null) {
                // Entries without "domain-match", or lacking an IMAP or SMTP server, are skipped.
                // The key becomes the provider name, which ProviderSearcherImpl uses to fetch that
                // entry's raw JSON again.
                if (provider.hasImapServer() && provider.hasSmtpServer()) {
                    provider.setProviderName(providerId);
                    providers.add(provider);
                }
            }
        }
    }

    private List<ImapPersistProviderInfo> loadProviders(String jsonContent) throws JSONException {
        // The list is assigned before reading; a JSONException partway through clears it, so the
        // next call reads again.
        if (providers == null) {
            providers = new ArrayList<>();
            try {
                readProviders(jsonContent);
            } catch (JSONException e) {
                providers = null;
                throw e;
            }
        }
        return providers;
    }

    private List<ImapServerInfo> parseServerList(JSONObject jsonServers, String protocol, String hostTagName) throws JSONException {
        if (jsonServers.has(protocol)) {
            JSONArray jsonArray = jsonServers.getJSONArray(protocol);
            return parseServers(jsonArray, protocol, hostTagName);
        }
        // A missing protocol array gives an empty list rather than null, so addServers can loop
        // without a check.
        return Collections.emptyList();
    }

    private void parseServersSection(final ImapPersistProviderInfo provider, final JSONObject jsonProvider,
                                     String hostTagName) throws JSONException {
        final JSONObject jsonServers = jsonProvider.getJSONObject("servers");
        addServers(provider, jsonServers, hostTagName);
    }

    private void addServers(final ImapPersistProviderInfo provider, final JSONObject jsonServers,
                            String hostTagName) throws JSONException {
        // IMAP servers are added before SMTP servers, so each protocol keeps its JSON order in the
        // provider's server list.
        for (ImapServerInfo server : parseServerList(jsonServers, "imap", hostTagName)) {
            provider.addServerInfo(server);
        }
        for (ImapServerInfo server : parseServerList(jsonServers, "smtp", hostTagName)) {
            provider.addServerInfo(server);
        }
    }

    public List<ImapPersistProviderInfo> getProviders(String jsonContent) throws JSONException {
        return loadProviders(jsonContent);
    }

    @Nullable
    public ImapPersistProviderInfo parseProvider(JSONObject jsonProvider) throws JSONException {
        ImapPersistProviderInfo provider = null;
        if (jsonProvider.has("domain-match")) {
            boolean forceLogout = jsonProvider.has("force-logout") && jsonProvider.getBoolean("force-logout");
            boolean forTesting = jsonProvider.has("for-testing") && jsonProvider.getBoolean("for-testing");
            boolean softSwitch = jsonProvider.has("soft-switch") && jsonProvider.getBoolean("soft-switch");
            provider = new ImapPersistProviderInfo(forceLogout, forTesting, softSwitch);
            parseDomainMatch(provider, jsonProvider);
            if (jsonProvider.has("mailboxes")) {
                parseMailboxes(provider, jsonProvider);
            }
            if (jsonProvider.has("servers")) {
                parseServersSection(provider, jsonProvider, "hostname");
            }
        }

        return provider;
    }

    @NonNull
    public ImapPersistProviderInfo parseServersConfig(@NonNull String serversJsonConfig) throws JSONException {
        // Unlike the providers format, each protocol here is a single object keyed by "host", with
        // no domain patterns, mailboxes or flags; the record is built with its two-argument
        // constructor.
        final JSONObject jsonObject = new JSONObject(serversJsonConfig);
        final ImapPersistProviderInfo providerInfo = new ImapPersistProviderInfo(false, false);
        if (jsonObject.has("imap")) {
            final ImapServerInfo server = parseServer(jsonObject.getJSONObject("imap"), "imap", "host");
            providerInfo.addServerInfo(server);
        }
        if (jsonObject.has("smtp")) {
            final ImapServerInfo server = parseServer(jsonObject.getJSONObject("smtp"), "smtp", "host");
            providerInfo.addServerInfo(server);
        }
        return providerInfo;
    }
}
