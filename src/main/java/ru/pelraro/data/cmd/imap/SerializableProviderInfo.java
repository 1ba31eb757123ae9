package ru.pelraro.data.cmd.imap;

/**
 * Provider info that can be stored as the string it was read from.
 */
public interface SerializableProviderInfo extends ProviderInfo {

    String serialize();
}
