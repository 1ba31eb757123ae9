package ru.pelraro.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import ru.pelraro.config.Configuration;

/**
 * Finds the screen the configuration gives for a type of trusted url.
 */
public class InternalApiUrlsHandlersMatcher {

    @NonNull
    private final Configuration configuration;

    public InternalApiUrlsHandlersMatcher(@NonNull Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * The handler configured for the url type; null when none is (the url then opens in the web
     * view).
     */
    @Nullable
    public Configuration.InternalApiHandler findHandler(@Nullable String urlType) {
        Map<String, Configuration.InternalApiHandler> handlers = configuration.getInternalApiHandlers();
        if (urlType == null || handlers == null) {
            return null;
        }
        return handlers.get(urlType);
    }
}
