/*
 * Converts the welcome login screen section into Configuration.WelcomeLoginScreen. The icon type
 * name is resolved case-insensitively against IconType, falling back to SMALL_MOBILE when it names
 * no constant, and the enabled flag and title are copied unchanged.
 */
package ru.pelraro.config.dto;

import java.util.Locale;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.DTOConfiguration;
import ru.pelraro.ui.auth.welcome.IconType;

public class DTOWelcomeLoginMapper implements DTOMapper<DTOConfiguration.Config.WelcomeLoginScreen, Configuration.WelcomeLoginScreen> {
    @Override
    public Configuration.WelcomeLoginScreen map(DTOConfiguration.Config.WelcomeLoginScreen loginScreen) {
        IconType iconType;
        try {
            // Locale.ENGLISH keeps upper-casing the same under any device locale before the enum
            // lookup.
            iconType = IconType.valueOf(loginScreen.getIconType().toUpperCase(Locale.ENGLISH));
        } catch (IllegalArgumentException e) {
            iconType = IconType.SMALL_MOBILE;
        }
        return new Configuration.WelcomeLoginScreen(
                loginScreen.isEnabled(),
                loginScreen.getTitle(),
                iconType
        );
    }
}
