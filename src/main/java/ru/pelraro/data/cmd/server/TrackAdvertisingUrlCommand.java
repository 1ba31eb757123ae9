package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.Objects;

import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.NetworkCommand;

/**
 * Calls an advertising tracking address as it is (no signature, no platform parameters); a
 * redirect ends in the REDIRECT status with the address it points to, any other success in OK.
 */
public class TrackAdvertisingUrlCommand<T> extends NetworkCommand<TrackAdvertisingUrlCommand.Params, T> {

    public TrackAdvertisingUrlCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected HostProvider getHostProvider() {
        return new UrlHostProvider(getParams().getUrl());
    }

    /**
     * The tracking answer has no content to read.
     */
    @Override
    protected T onPostExecuteRequest(Response response) {
        return null;
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("NETWORK");
    }

    public static class Params {

        private final String url;

        public Params(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Params && Objects.equals(url, ((Params) o).url);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(url);
        }
    }

    /**
     * The whole address given, unsigned.
     */
    private static class UrlHostProvider implements HostProvider {

        private final String url;

        UrlHostProvider(String url) {
            this.url = url;
        }

        @Override
        public Uri.Builder getUrlBuilder() {
            return Uri.parse(url).buildUpon();
        }

        @Override
        public void getPlatformSpecificParams(Uri.Builder builder) {
        }

        @Override
        public String getUserAgent() {
            return null;
        }

        @Override
        public void sign(Uri.Builder builder, SignCreator signCreator) {
        }
    }
}
