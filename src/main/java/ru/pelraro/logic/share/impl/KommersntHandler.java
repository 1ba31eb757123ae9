/*
 * Handles shares that carry text, in one of two modes chosen in canHandle and read back by handle.
 * In the first mode it copies only subject and body. In the second it defers completely to the
 * attach handler's matching and handling. It also reports attachments as disabled.
 */
package ru.pelraro.logic.share.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ru.pelraro.logic.share.NewMailParameters;

class KommersntHandler extends DefaultAttachHandler {
    private CharSequence subject;
    private CharSequence body;
    private boolean useAttachFlow;

    protected KommersntHandler(NewMailParameters.Builder parametersBuilder, Context context) {
        super(parametersBuilder, context);
    }

    @Override
    void handle() {
        // The flag was set by the most recent canHandle call, so handle must follow canHandle on
        // the same intent.
        if (useAttachFlow) {
            super.handle();
        } else {
            parametersBuilder.setBody(body);
            parametersBuilder.setSubject(subject);
        }
    }

    @Override
    boolean canHandle(Intent intent) {
        final Bundle extras = intent.getExtras();
        // The first mode needs type "png/image", EXTRA_TEXT, and no EXTRA_STREAM key.
        if (extras != null && ("png/image").equals(intent.getType())
                && !extras.containsKey(Intent.EXTRA_STREAM)
                && extras.containsKey(Intent.EXTRA_TEXT)) {
            useAttachFlow = false;
            subject = BaseIntentHandler.getSubjectText(intent);
            body = BaseIntentHandler.getBodyText(intent);
            return true;
        } else if (extras != null && extras.containsKey(Intent.EXTRA_SUBJECT)
                && extras.containsKey(Intent.EXTRA_TEXT) && (!extras.containsKey(Intent.EXTRA_STREAM)
                || extras.get(Intent.EXTRA_STREAM) != null)) {
            subject = BaseIntentHandler.getSubjectText(intent);
            body = BaseIntentHandler.getBodyText(intent);
            useAttachFlow = true;
            // Subject and body are stored even when the attach check returns false. In attach
            // mode, handle never writes them.
            return super.canHandle(intent);
        } else {
            return false;
        }
    }

    @Override
    protected boolean isAttachmentsDisabled() {
        return true;
    }
}
