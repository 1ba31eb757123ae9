/*
 * Turns send, view and sendto intents into recipients, copies, subject and body for a new mail.
 * canHandle both tests the intent and stores the values it extracts in the fields. handle only
 * copies those fields into the shared parameters builder, so canHandle must run on the intent
 * before handle.
 */
package ru.pelraro.logic.share.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import ru.pelraro.logic.share.NewMailParameters;

class DefaultSendHandler extends BaseIntentHandler {
    private String[] to;
    private String[] cc;
    private String[] bcc;
    private String subject;
    private String body;

    protected DefaultSendHandler(NewMailParameters.Builder parametersBuilder, Context context) {
        super(parametersBuilder, context);
    }

    /**
     * Throws ClassCastException if EXTRA_EMAIL holds something other than a String or a String array.
     */
    private String[] getEmailExtras(Bundle extras) {
        // EXTRA_EMAIL may hold one String or an array of them. A single address is wrapped in a
        // one-element array. A missing key gives null, because casting null to String[] succeeds.
        final Object value = extras.get(Intent.EXTRA_EMAIL);
        if (value instanceof String) {
            return new String[]{(String) value};
        }
        return (String[]) value;
    }

    private String[] getRecipients(Intent intent) {
        // Use the email addresses supplied by the caller if any.
        // Otherwise, use the data from the intent.
        final Bundle extras = intent.getExtras();
        final Uri data = intent.getData();

        if (extras != null) {
            String[] providedTo = getEmailExtras(extras);
            if (providedTo == null && data != null) {
                providedTo = getRecipientsFromUri(data);
            }
            // This can be null when the extras lack EXTRA_EMAIL and the intent has no data.
            return providedTo;
        } else if (data != null) {
            return getRecipientsFromUri(data);
        }

        // With neither extras nor data the result is an empty array, not null.
        return new String[]{};
    }

    private String[] getRecipientsFromUri(Uri data) {
        // The whole scheme-specific part becomes one recipient, so it is not split on commas here.
        return new String[]{data.getSchemeSpecificPart()};
    }

    private void parseMailtoIntent(Intent intent) {
        final MailToParser parser = new MailToParser();
        parser.parse(intent.getData());

        if (parser.getTo() != null) {
            // Comma-separated addresses become separate entries, e.g. "a@x,b@y" gives ["a@x",
            // "b@y"], and surrounding spaces are kept. A field stays unset when the parser found
            // no value for it.
            to = parser.getTo().split(",");
        }
        if (parser.getCc() != null) {
            cc = parser.getCc().split(",");
        }
        if (parser.getBcc() != null) {
            bcc = parser.getBcc().split(",");
        }

        subject = parser.getSubject();
        body = parser.getBody();
    }

    @Override
    void handle() {
        parametersBuilder.setRecipients(to).setCc(cc).setBcc(bcc).setSubject(subject).setBody(body);
    }

    @Override
    boolean canHandle(Intent intent) {
        // The type is compared against the literal "plain/text". A send intent with any other type
        // falls through the whole chain and returns false.
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            if (("plain/text").equals(intent.getType())) {
                to = getRecipients(intent);
                return true;
            }
        } else if ((Intent.ACTION_VIEW.equals(intent.getAction()) || Intent.ACTION_SENDTO.equals(intent.getAction())) &&
                intent.getData() != null && ("mailto").equals(intent.getData().getScheme())) {
            parseMailtoIntent(intent);
            return true;
        } else if (Intent.ACTION_SENDTO.equals(intent.getAction())) {
            to = getRecipients(intent);
            return true;
        }

        return false;
    }
}
