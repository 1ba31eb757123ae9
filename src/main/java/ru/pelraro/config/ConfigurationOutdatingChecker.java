package ru.pelraro.config;

/**
 * Tells whether the stored configuration of a type must be downloaded again.
 */
public interface ConfigurationOutdatingChecker {

    boolean isOutdated();

    /**
     * For a type whose stored configuration always counts as outdated: the server is asked for it
     * on every load (it answers "not modified" when nothing changed).
     */
    class ConfigurationOutdatedChecker implements ConfigurationOutdatingChecker {
        @Override
        public boolean isOutdated() {
            return true;
        }
    }
}
