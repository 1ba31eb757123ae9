/*
 * Claims intents whose clip data holds at least one item, and turns each item's URI into
 * attachment entries gathered in one list.
 */
package ru.pelraro.logic.share.impl;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.share.NewMailParameters;

/**
 * Attaches every item of an intent's clip data, as a multiple pick from a file chooser returns
 * them.
 */
public class MultipleAttachmentHandler extends BaseIntentHandler {

    protected MultipleAttachmentHandler(NewMailParameters.Builder parametersBuilder, Context context) {
        super(parametersBuilder, context);
    }

    @Override
    boolean canHandle(Intent intent) {
        ClipData clipData = intent.getClipData();
        return clipData != null && clipData.getItemCount() > 0;
    }

    @Override
    void handle() {
        ClipData clipData = getIntent().getClipData();
        ArrayList<MailAttacheEntry> entries = new ArrayList<>();
        for (int i = 0; i < clipData.getItemCount(); i++) {
            Uri uri = clipData.getItemAt(i).getUri();
            // Clip items without a URI, such as text-only items, are skipped rather than failing
            // the whole pick.
            if (uri != null) {
                new AttachEntryExtractor(context, entries, uri).extract();
            }
        }
        // The list is set once after the loop, with all gathered entries, even when none were
        // extracted.
        parametersBuilder.setAttachments(entries);
    }
}
