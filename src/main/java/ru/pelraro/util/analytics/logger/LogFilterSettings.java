/*
 * Wraps a fixed list of masking constraints. The only way to get an instance is getDefault, which
 * holds the single password-format constraint supplied by CachingAccountManagerWrapper.
 */
package ru.pelraro.util.analytics.logger;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import ru.pelraro.auth.CachingAccountManagerWrapper;
import ru.pelraro.util.log.FilteringStrategy;

/**
 * What is masked in log files before they leave the device.
 */
public final class LogFilterSettings {

    private final List<FilteringStrategy.Constraint> constraints;

    private LogFilterSettings(List<FilteringStrategy.Constraint> constraints) {
        this.constraints = constraints;
    }

    /**
     * Masks the account passwords.
     */
    public static LogFilterSettings getDefault() {
        // Collections.singletonList is immutable, so callers of getConstraints cannot add to or
        // remove from the default set.
        return new LogFilterSettings(
                Collections.singletonList(CachingAccountManagerWrapper.getPasswordFormatConstraint()));
    }

    public Collection<FilteringStrategy.Constraint> getConstraints() {
        return constraints;
    }
}
