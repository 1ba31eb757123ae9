package ru.pelraro.config;

/**
 * Gives the storages that configuration-driven rules keep their state in.
 */
public interface StorageProvider {

    HelpersStorage getHelpersStorage();
}
