package ru.pelraro.config;

/**
 * The configuration could not be loaded.
 */
public class LoadConfigurationException extends Exception {

    public LoadConfigurationException() {
        super("Configuration was not loaded");
    }
}
