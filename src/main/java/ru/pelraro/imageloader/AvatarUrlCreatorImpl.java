/*
 * Builder.build() hands its HostProvider to the private constructor, which makes the one upgrade
 * URL builder that both interface methods delegate to.
 */
package ru.pelraro.imageloader;

import ru.pelraro.network.HostProvider;

/**
 * Builds avatar URLs on the host of the given provider, through the URL builder of
 * util.bitmapfun.upgrade.AvatarUrlCreator.
 */
public class AvatarUrlCreatorImpl implements AvatarUrlCreator {

    private final ru.pelraro.util.bitmapfun.upgrade.AvatarUrlCreator urlBuilder;

    private AvatarUrlCreatorImpl(Builder builder) {
        urlBuilder = new ru.pelraro.util.bitmapfun.upgrade.AvatarUrlCreator.Builder(builder.hostProvider).build();
    }

    @Override
    public String createAvatarUrl(String email, String name, int size) {
        // Null handling and the URL format are left to the upgrade builder.
        return urlBuilder.buildUrl(email, name, size);
    }

    @Override
    public String getAvatarUrl(String name, String email, int size) {
        // Reorders the arguments to email, name so both methods yield the same URL for the same
        // inputs.
        return createAvatarUrl(email, name, size);
    }

    public static class Builder {
        private final HostProvider hostProvider;

        public Builder(HostProvider hostProvider) {
            this.hostProvider = hostProvider;
        }

        public AvatarUrlCreatorImpl build() {
            return new AvatarUrlCreatorImpl(this);
        }
    }
}
