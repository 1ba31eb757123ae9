package ru.pelraro.ui.fragments.mailbox.filter.configuration;

/**
 * Builds the configurations of the four filters of the mail list.
 */
public interface FilterConfigurationCreator {

    FilterConfiguration createAllFilterConfiguration();

    FilterConfiguration createUnreadFilterConfiguration();

    FilterConfiguration createFlaggedFilterConfiguration();

    FilterConfiguration createWithAttachmentsFilterConfiguration();
}
