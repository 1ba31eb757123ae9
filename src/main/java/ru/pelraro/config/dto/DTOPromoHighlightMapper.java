/*
 * Turns the highlights section of the configuration DTO into a Configuration.PromoHighlightInfo by
 * copying title, message, image and button text, and splitting the settings item string into a
 * Configuration.SettingsItem.
 */
package ru.pelraro.config.dto;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTOPromoHighlightMapper implements DTOMapper<DTOConfiguration.Config.Highlights, Configuration.PromoHighlightInfo> {

    /**
     * The whole string must be two runs of word characters joined by one slash, so
     * "mail/notifications" gives ("mail", "notifications"), while "a/b/c" or "a/" gives no match.
     */
    private static final Pattern ITEM_PATTERN = Pattern.compile("([\\w\\d]+)/([\\w\\d]+)");

    /**
     * Returns null for a null or empty string or one that fails the pattern, so the highlight
     * simply carries no settings item.
     */
    @Nullable
    private Configuration.SettingsItem toSettingsItem(String item) {
        if (!TextUtils.isEmpty(item)) {
            Matcher matcher = ITEM_PATTERN.matcher(item);
            if (matcher.matches()) {
                return new Configuration.SettingsItem(matcher.group(1), matcher.group(2));
            }
        }
        return null;
    }

    @Override
    public Configuration.PromoHighlightInfo map(DTOConfiguration.Config.Highlights config) {
        return new Configuration.PromoHighlightInfo(config.getTitle(), config.getMessage(), config.getImage(), toSettingsItem(config.getSettingsItem()), config.getButtonText());
    }

}
