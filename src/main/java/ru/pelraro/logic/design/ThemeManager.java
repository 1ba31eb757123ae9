package ru.pelraro.logic.design;

/**
 * The themes the accounts have chosen.
 */
public interface ThemeManager {

    /**
     * The name of the theme chosen for the account.
     */
    String getThemeName(String login);
}
