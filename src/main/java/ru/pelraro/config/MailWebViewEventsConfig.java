/*
 * Value holder for web view logging settings: whether logging is on, a regex for log tags and a
 * list of fallback log tags, plus a fixed interface name.
 */
package ru.pelraro.config;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.portal.app.adapter.web.config.WebViewEventsConfig;

public class MailWebViewEventsConfig implements WebViewEventsConfig {
    private final boolean webViewLoggingEnabled;
    @NotNull
    private final Pattern webViewLogTagRegex;
    @NotNull
    private final List<String> ampFallbackLogTags;

    public MailWebViewEventsConfig(boolean webViewLoggingEnabled,
                                   @NotNull Pattern webViewLogTagRegex,
                                   @NotNull List<String> ampFallbackLogTags) {
        this.webViewLoggingEnabled = webViewLoggingEnabled;
        this.webViewLogTagRegex = webViewLogTagRegex;
        this.ampFallbackLogTags = ampFallbackLogTags;
    }

    @NotNull
    @Override
    public Pattern getWebViewLogTagRegex() {
        return webViewLogTagRegex;
    }

    @Override
    public boolean isWebViewLoggingEnabled() {
        return webViewLoggingEnabled;
    }

    @NotNull
    @Override
    public String getWebViewInterfaceName() {
        // Constant name, not part of equals or hashCode.
        return "MailRuWebviewInterface";
    }

    @NotNull
    public List<String> getAmpFallbackLogTags() {
        return ampFallbackLogTags;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MailWebViewEventsConfig that = (MailWebViewEventsConfig) o;
        // Patterns are compared by their source strings, since Pattern does not override equals;
        // two patterns with the same text but different flags therefore count as equal.
        return webViewLoggingEnabled == that.webViewLoggingEnabled &&
                Objects.equals(webViewLogTagRegex.pattern(), that.webViewLogTagRegex.pattern()) &&
                Objects.equals(ampFallbackLogTags, that.ampFallbackLogTags);
    }

    @Override
    public int hashCode() {
        // Hashes the pattern text, matching equals, so equal configs give equal hash codes.
        return Objects.hash(webViewLoggingEnabled, webViewLogTagRegex.pattern(), ampFallbackLogTags);
    }

    @Override
    @NotNull
    public  String toString() {
        return "WebViewEventsConfig{" +
                "mWebViewLoggingEnabled=" + webViewLoggingEnabled +
                ", mWebViewLogTagRegex=" + webViewLogTagRegex +
                ", mAmpFallbackLogTags=" + Arrays.toString(ampFallbackLogTags.toArray(new String[0])) +
                '}';
    }
}
