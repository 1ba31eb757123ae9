/*
 * Takes send intents with no type or type text/html and copies only body and subject text into the
 * builder. Recipients and attachments are left alone.
 */
package ru.pelraro.logic.share.impl;

import android.content.Context;
import android.content.Intent;

import ru.pelraro.logic.share.NewMailParameters;

class FlipboardShareHandler extends BaseIntentHandler {
    protected FlipboardShareHandler(NewMailParameters.Builder parametersBuilder, Context context) {
        super(parametersBuilder, context);
    }

    @Override
    void handle() {
        parametersBuilder.setBody(BaseIntentHandler.getBodyText(getIntent()));
        parametersBuilder.setSubject(BaseIntentHandler.getSubjectText(getIntent()));
    }

    @Override
    boolean canHandle(Intent intent) {
        // The null check runs first, so a send intent without a type matches instead of failing on
        // equals.
        return Intent.ACTION_SEND.equals(intent.getAction()) && (intent.getType() == null || intent.getType().equals("text/html"));
    }
}
