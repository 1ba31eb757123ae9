package ru.pelraro.credentialsexchanger.core;

/**
 * Exchanges a social sign-in (VK ID, ESIA) for credentials of a mail account.
 */
public class CredentialsExchanger {

    /**
     * The social service an account is bound through; the token is how it travels in bundles and
     * analytics.
     */
    public enum SocialBindType {
        VK("vk_bind"),
        ESIA("esia_bind");

        private final String stringToken;

        SocialBindType(String stringToken) {
            this.stringToken = stringToken;
        }

        public String getStringToken() {
            return stringToken;
        }
    }
}
