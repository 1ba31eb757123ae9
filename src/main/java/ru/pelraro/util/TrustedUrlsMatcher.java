/*
 * Takes the configuration once at construction and checks an SMS body against the configured
 * trusted-URL patterns, returning the key of the first pattern that matches.
 */
package ru.pelraro.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;
import java.util.regex.Pattern;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.utils.Locator;

public class TrustedUrlsMatcher {

    private Configuration configuration;

    public TrustedUrlsMatcher(Context context) {
        configuration = Locator.from(context).locate(ConfigurationRepository.class)
                .getConfiguration();
    }

    public String matchTrustedUrl(String smsBody) {
        if (TextUtils.isEmpty(smsBody)) {
            return null;
        }

        Map<String, Pattern> urls = configuration.getTrustedUrls();
        for (Map.Entry<String, Pattern> entry : urls.entrySet()) {
            Pattern pattern = entry.getValue();
            // matches() needs the whole body to fit the pattern, not just a part of it. If several
            // patterns fit, the map's iteration order decides which key is returned. Empty input
            // or no match gives null.
            if (pattern.matcher(smsBody).matches()) {
                return entry.getKey();
            }
        }

        return null;
    }

}
