/*
 * Prefills the recipient with the current profile's login, then lets the inherited handler chain
 * read the intent into the same builder.
 */
package ru.pelraro.logic.share;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * Reads the shared content like MailIntentProcessor and addresses the mail to the account that
 * is signed in.
 */
public class MailToMyselfIntentProcessor extends MailIntentProcessor {

    private final Context context;

    public MailToMyselfIntentProcessor(Context context, NewMailParameters.Builder parametersBuilder,
                                       AppIntentHandler cantProcessHandler) {
        super(parametersBuilder, cantProcessHandler);
        this.context = context.getApplicationContext();
    }

    @Override
    public NewMailParameters process(Intent intent) {
        String login = CommonDataManager.getInstance(context).getCurrentProfileLogin();
        // A null or empty login leaves the recipients unset, so without a signed-in profile the
        // mail is built just as the parent class builds it.
        if (!TextUtils.isEmpty(login)) {
            getParametersBuilder().setRecipients(new String[]{login});
        }
        return super.process(intent);
    }
}
