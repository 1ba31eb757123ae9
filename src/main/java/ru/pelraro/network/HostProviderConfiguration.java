package ru.pelraro.network;

/**
 * What a preference host provider adds to the requests it builds: a signature, the user agent and
 * the platform parameters.
 */
public class HostProviderConfiguration {

    private final boolean needSign;
    private final boolean needUserAgent;
    private final boolean needPlatformParams;

    public HostProviderConfiguration(boolean needSign, boolean needUserAgent, boolean needPlatformParams) {
        this.needSign = needSign;
        this.needUserAgent = needUserAgent;
        this.needPlatformParams = needPlatformParams;
    }

    public boolean isNeedSign() {
        return needSign;
    }

    public boolean isNeedUserAgent() {
        return needUserAgent;
    }

    public boolean isNeedPlatformParams() {
        return needPlatformParams;
    }
}
