package ru.pelraro.data.cmd.imap;

/**
 * Provider info that can be stored as the string it was read from.
 */
public interface SerializableProviderInfo extends ProviderInfo {

    String serialize();

    /**
     * Info that names no server at all, as when the provider is not known.
     */
    default boolean isEmpty() {
        return getImapEndpoints().isEmpty() && getSmtpEndpoints().isEmpty();
    }
}
