package ru.pelraro.ui.fragments.settings.threads;

/**
 * A per-login flag of the mail grouping settings, kept on the device.
 */
public interface ThreadsLocalStorage {

    boolean isEnabled(String login);

    void setEnabled(String login, boolean enabled);
}
