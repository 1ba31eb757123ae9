package ru.pelraro.logic.share;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers the intent to each of its handlers in the order they were added; each that takes it fills
 * its part of the parameters (the text, the files). When none does, the fallback handler gets it. A
 * failure while reading the intent is kept in the parameters, which still carry whatever was read.
 */
public class MailIntentProcessor implements IntentProcessor {

    private final NewMailParameters.Builder parametersBuilder;
    private final AppIntentHandler cantProcessHandler;
    private final List<AppIntentHandler> handlers = new ArrayList<>();

    public MailIntentProcessor(NewMailParameters.Builder parametersBuilder, AppIntentHandler cantProcessHandler) {
        this.parametersBuilder = parametersBuilder;
        this.cantProcessHandler = cantProcessHandler;
    }

    public void addHandler(AppIntentHandler handler) {
        handlers.add(handler);
    }

    protected NewMailParameters.Builder getParametersBuilder() {
        return parametersBuilder;
    }

    @Override
    public NewMailParameters process(Intent intent) {
        try {
            if (!handleByHandlers(intent)) {
                cantProcessHandler.handleIntent(intent);
            }
        } catch (Exception e) {
            parametersBuilder.setParsingException(e);
        }
        return parametersBuilder.build();
    }

    private boolean handleByHandlers(Intent intent) {
        boolean handled = false;
        for (AppIntentHandler handler : handlers) {
            handled |= handler.handleIntent(intent);
        }
        return handled;
    }
}
