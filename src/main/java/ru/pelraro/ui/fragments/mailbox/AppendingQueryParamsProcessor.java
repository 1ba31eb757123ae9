package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.Map;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.fragments.mailbox.newmail.MessageContentEntity;

/**
 * Adds to a link opened from a place of the app the query parameters the configuration's rules
 * give for that place: a rule applies when it targets the place, the link matches its pattern and
 * the letter has every attribute the rule requires. Parameters the link already has stay.
 */
public class AppendingQueryParamsProcessor {

    /**
     * The places links are opened from, by the name the rules target them with.
     */
    public enum LocationContext {
        LETTER("letter");

        private final String location;

        LocationContext(String location) {
            this.location = location;
        }

        public String getLocation() {
            return location;
        }
    }

    private final Context context;
    private final LocationContext locationContext;

    public AppendingQueryParamsProcessor(Context context, LocationContext locationContext) {
        this.context = context.getApplicationContext();
        this.locationContext = locationContext;
    }

    public String appendParams(String url, @Nullable MessageContentEntity letter) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = null;
        for (Configuration.AppendingQueryParamsRule rule
                : ConfigurationRepository.from(context).getConfiguration().getAppendingQueryParamsRules()) {
            if (!applies(rule, url, letter)) {
                continue;
            }
            for (Map.Entry<String, String> param : rule.getQueryParams().entrySet()) {
                if (uri.getQueryParameter(param.getKey()) == null) {
                    if (builder == null) {
                        builder = uri.buildUpon();
                    }
                    builder.appendQueryParameter(param.getKey(), param.getValue());
                }
            }
        }
        return builder == null ? url : builder.build().toString();
    }

    private boolean applies(Configuration.AppendingQueryParamsRule rule, String url, @Nullable MessageContentEntity letter) {
        if (!locationContext.getLocation().equals(rule.getTargetUrlLocation())
                || rule.getUrlValidationPattern() == null || !rule.getUrlValidationPattern().matcher(url).matches()) {
            return false;
        }
        for (String attribute : rule.getRequiredAttributes()) {
            if (TextUtils.isEmpty(attributeOf(letter, attribute))) {
                return false;
            }
        }
        return true;
    }

    @Nullable
    private static String attributeOf(@Nullable MessageContentEntity letter, String attribute) {
        if (letter == null) {
            return null;
        }
        switch (attribute) {
            case "id":
                return letter.getId();
            case "from":
                return letter.getFrom();
            case "to":
                return letter.getTo();
            case "cc":
                return letter.getCC();
            case "subject":
                return letter.getSubject();
            default:
                return null;
        }
    }
}
