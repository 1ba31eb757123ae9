package ru.pelraro;

/**
 * The OAuth client of one account type: its client id and, for the clients that have one, its
 * secret. Made with the Builder.
 */
public class OauthParams {

    private final String mClientId;
    private final String mClientSecret;

    private OauthParams(Builder builder) {
        mClientId = builder.mClientId;
        mClientSecret = builder.mClientSecret;
    }

    public String getClientId() {
        return mClientId;
    }

    /**
     * Null for the clients that have no secret.
     */
    public String getClientSecret() {
        return mClientSecret;
    }

    public static class Builder {

        private String mClientId;
        private String mClientSecret;

        public Builder setClientId(String clientId) {
            mClientId = clientId;
            return this;
        }

        public Builder setClientSecret(String clientSecret) {
            mClientSecret = clientSecret;
            return this;
        }

        public OauthParams build() {
            return new OauthParams(this);
        }
    }
}
