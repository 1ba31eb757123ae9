package ru.pelraro.ui.fragments.mailbox.filter;

import ru.pelraro.ui.fragments.mailbox.filter.configuration.FilterConfigurationCreator;

/**
 * Chooses how the mail list filters are configured.
 */
public interface FilterConfigurationFactory {

    FilterConfigurationCreator createFilterConfigurationCreator();
}
