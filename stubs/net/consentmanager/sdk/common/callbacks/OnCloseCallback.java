// Stand-in for consentmanager's callbacks (net.consentmanager.sdk, not served by Maven Central).
package net.consentmanager.sdk.common.callbacks;

public interface OnCloseCallback {
    void onWebViewClosed();
}
