// Stand-in for consentmanager's CMP config (net.consentmanager.sdk, not served by Maven Central):
// the account and server the consent layer would load from.
package net.consentmanager.sdk.consentlayer.model;

public final class CMPConfig {
    private final int id;
    private final String serverDomain;
    private final String appName;
    private final String language;

    private CMPConfig(int id, String serverDomain, String appName, String language) {
        this.id = id;
        this.serverDomain = serverDomain;
        this.appName = appName;
        this.language = language;
    }

    public static CMPConfig createInstance(int id, String serverDomain, String appName, String language) {
        return new CMPConfig(id, serverDomain, appName, language);
    }

    public int getId() { return id; }
    public String getServerDomain() { return serverDomain; }
    public String getAppName() { return appName; }
    public String getLanguage() { return language; }
}
