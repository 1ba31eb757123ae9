package ru.pelraro.calleridentification;

/**
 * Whether caller identification is switched on by the configuration.
 */
public interface CallerIdentificationConfig {

    boolean isEnabled();
}
