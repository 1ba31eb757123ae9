package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.MailItem;

/**
 * Reports the mails of trusted and official senders the mail list shows and opens. A trusted mail
 * is never also reported as official; other mails are not reported.
 */
public class TrustedMailsAnalyticsHandler {

    private final Context context;

    public TrustedMailsAnalyticsHandler(@NonNull Context context) {
        this.context = context;
    }

    public void onMailShown(@NonNull MailItem<?> item) {
        MailAppAnalytics analytics = MailAppDependencies.analytics(context);
        if (item.isTrustedMail()) {
            analytics.onTrustedMailShown(item.getMailMessageId());
        } else if (item.isOfficialMail()) {
            analytics.onOfficialMailShown(item.getMailMessageId());
        }
    }

    public void onMailClicked(@NonNull MailItem<?> item) {
        MailAppAnalytics analytics = MailAppDependencies.analytics(context);
        if (item.isTrustedMail()) {
            analytics.onTrustedMailClicked(item.getMailMessageId());
        } else if (item.isOfficialMail()) {
            analytics.onOfficialMailClicked(item.getMailMessageId());
        }
    }
}
