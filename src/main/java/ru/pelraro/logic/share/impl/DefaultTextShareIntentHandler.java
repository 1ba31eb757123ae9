/*
 * Accepts any intent whose extras carry text, title, subject or email keys. It fills body, subject
 * and recipients from the current intent through the base class's static helpers.
 */
package ru.pelraro.logic.share.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ru.pelraro.logic.share.NewMailParameters;

class DefaultTextShareIntentHandler extends BaseIntentHandler {
    protected DefaultTextShareIntentHandler(NewMailParameters.Builder parametersBuilder, Context context) {
        super(parametersBuilder, context);
    }

    private boolean hasTextExtras(Bundle extras, String type) {
        // Null extras never match. Any one of the four keys is enough, with no check on action or
        // type.
        return extras != null &&
                (extras.containsKey(Intent.EXTRA_TEXT) || extras.containsKey(Intent.EXTRA_TITLE) ||
                        extras.containsKey(Intent.EXTRA_SUBJECT) || extras.containsKey(Intent.EXTRA_EMAIL));
    }

    @Override
    void handle() {
        parametersBuilder.setBody(BaseIntentHandler.getBodyText(getIntent()));
        parametersBuilder.setSubject(BaseIntentHandler.getSubjectText(getIntent()));
        parametersBuilder.setRecipients(BaseIntentHandler.getEmailRecipients(getIntent()));
    }

    @Override
    boolean canHandle(Intent intent) {
        final Bundle extras = intent.getExtras();
        final String type = intent.getType();
        if (hasTextExtras(extras, type)) {
            return true;
        }
        return false;
    }
}
