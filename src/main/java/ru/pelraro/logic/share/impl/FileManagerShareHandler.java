/*
 * Reuses the attach handler's matching and handling unchanged, and only reports attachments as
 * disabled.
 */
package ru.pelraro.logic.share.impl;

import android.content.Context;

import ru.pelraro.logic.share.NewMailParameters;

class FileManagerShareHandler extends DefaultAttachHandler {
    protected FileManagerShareHandler(NewMailParameters.Builder parametersBuilder, Context context) {
        super(parametersBuilder, context);
    }

    @Override
    protected boolean isAttachmentsDisabled() {
        return true;
    }
}
