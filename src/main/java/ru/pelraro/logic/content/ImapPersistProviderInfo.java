/*
 * Collects the stored settings of one mail provider. Its three flags are fixed at construction,
 * its name is set afterwards, and its lists of server endpoints, folder names and domain patterns
 * are filled through the add methods. The getters hand back the live lists, so anything added
 * through them lands in this object too. Equality and hash cover the name, forceLogout, forTesting
 * and the three lists in insertion order, but not softSwitch.
 */
package ru.pelraro.logic.content;

import java.util.ArrayList;
import java.util.Collection;

public class ImapPersistProviderInfo {
    private final boolean forceLogout;
    private final boolean softSwitch;
    private final boolean forTesting;
    private final Collection<ImapServerInfo> serverInfos = new ArrayList<>();
    private final Collection<ImapFolderName> folderNames = new ArrayList<>();
    private final Collection<ImapDomainMatchInfo> domainMatchInfos = new ArrayList<>();
    /**
     * This is the only mutable field, and it feeds hashCode. Renaming an instance already held in
     * a hash-based set or map leaves it filed under its old hash.
     */
    private String providerName;

    public ImapPersistProviderInfo(boolean forceLogout, boolean forTesting) {
        // The two-flag form leaves softSwitch false.
        this(forceLogout, forTesting, false);
    }

    public ImapPersistProviderInfo(boolean forceLogout, boolean forTesting, boolean softSwitch) {
        this.forceLogout = forceLogout;
        this.forTesting = forTesting;
        this.softSwitch = softSwitch;
    }

    public void addDomainMatchInfo(ImapDomainMatchInfo info) {
        domainMatchInfos.add(info);
    }

    public void addFolderName(ImapFolderName name) {
        folderNames.add(name);
    }

    public void addServerInfo(ImapServerInfo info) {
        serverInfos.add(info);
    }

    /**
     * Scans the servers for one whose protocol is exactly "imap". The match is case-sensitive, so
     * "IMAP" does not count, and a server with a null protocol is skipped.
     */
    public boolean hasImapServer() {
        for (ImapServerInfo serverInfo : serverInfos) {
            if (serverInfo.getProtocol() != null && serverInfo.getProtocol().equals("imap")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same scan as hasImapServer, looking for the protocol "smtp".
     */
    public boolean hasSmtpServer() {
        for (ImapServerInfo serverInfo : serverInfos) {
            if (serverInfo.getProtocol() != null && serverInfo.getProtocol().equals("smtp")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ImapPersistProviderInfo that = (ImapPersistProviderInfo) o;

        if (providerName != null ? !providerName.equals(that.providerName) : that.providerName != null) return false;
        if (forceLogout != that.forceLogout) return false;
        if (forTesting != that.forTesting) return false;
        // The lists compare with ArrayList equals, which needs the same elements in the same
        // order. Adding the same servers in a different order makes two providers unequal.
        if (!serverInfos.equals(that.serverInfos)) return false;
        if (!folderNames.equals(that.folderNames)) return false;
        return domainMatchInfos.equals(that.domainMatchInfos);

    }

    public Collection<ImapDomainMatchInfo> getDomainMatchInfos() {
        return domainMatchInfos;
    }

    /**
     * The same as getDomainMatchInfos.
     */
    public Collection<ImapDomainMatchInfo> getDomainMatches() {
        return getDomainMatchInfos();
    }

    public Collection<ImapFolderName> getFolderNames() {
        return folderNames;
    }

    public boolean isForTesting() {
        return forTesting;
    }

    @Override
    public int hashCode() {
        int result = providerName != null ? providerName.hashCode() : 0;
        result = 31 * result + (forceLogout ? 1 : 0);
        result = 31 * result + (forTesting ? 1 : 0);
        result = 31 * result + serverInfos.hashCode();
        result = 31 * result + folderNames.hashCode();
        result = 31 * result + domainMatchInfos.hashCode();
        return result;
    }

    public boolean isForceLogout() {
        return forceLogout;
    }

    public boolean isSoftSwitch() {
        return softSwitch;
    }

    public String getProviderName() {
        return providerName;
    }

    /**
     * The same as getProviderName: the key the provider is known by.
     */
    public String getProviderId() {
        return getProviderName();
    }

    public Collection<ImapServerInfo> getServerInfos() {
        return serverInfos;
    }

    /**
     * The same as getServerInfos.
     */
    public Collection<ImapServerInfo> getServers() {
        return getServerInfos();
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }
}
