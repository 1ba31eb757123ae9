/*
 * Base for share-intent handlers that fill a shared NewMailParameters.Builder. handleIntent stores
 * the intent, asks canHandle, and runs handle only on true. handle reads the intent back through
 * getIntent, so a subclass can keep state decided in canHandle for use in handle.
 */
package ru.pelraro.logic.share.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ru.pelraro.logic.share.AppIntentHandler;
import ru.pelraro.logic.share.NewMailParameters;

abstract class BaseIntentHandler implements AppIntentHandler {

    protected final NewMailParameters.Builder parametersBuilder;
    protected final Context context;
    private Intent intent;

    protected BaseIntentHandler(NewMailParameters.Builder parametersBuilder, Context context) {
        this.parametersBuilder = parametersBuilder;
        this.context = context;
    }

    /**
     * Get recipients from the recipients on the intent object.
     *
     * @param send The intent
     * @return Recipients to the intent
     */
    protected static String[] getEmailRecipients(Intent send) {
        // Throws NullPointerException when the intent has no extras, and returns null when
        // EXTRA_EMAIL is absent.
        return send.getExtras().getStringArray(Intent.EXTRA_EMAIL);
    }

    public static CharSequence getSubjectText(Intent intent) {
        CharSequence subject = null;
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // EXTRA_SUBJECT wins over EXTRA_TITLE whenever the key is present, even if its value
            // is null.
            if (bundle.containsKey(Intent.EXTRA_SUBJECT)) {
                subject = bundle.getCharSequence(Intent.EXTRA_SUBJECT);
            } else if (bundle.containsKey(Intent.EXTRA_TITLE)) {
                subject = bundle.getCharSequence(Intent.EXTRA_TITLE);
            }
        }
        return subject;
    }

    public static CharSequence getBodyText(Intent intent) {
        return intent.getExtras().getCharSequence(Intent.EXTRA_TEXT);
    }

    @Override
    public boolean handleIntent(Intent i) {
        // Stored before canHandle, so getIntent returns the last intent offered, even one that was
        // declined.
        intent = i;
        if (canHandle(i)) {
            handle();
            return true;
        }
        return false;
    }

    abstract void handle();

    abstract boolean canHandle(Intent intent);

    public Intent getIntent() {
        return intent;
    }

}
