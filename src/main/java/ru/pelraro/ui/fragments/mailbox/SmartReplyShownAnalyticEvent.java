/*
 * Holds the two flags given at construction and, when sent, reports them for the given context
 * through the app analytics' messageViewSmartReplyShown call: the stage flag first, then whether
 * there was content.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import ru.pelraro.analytics.MailAppDependencies;

/**
 * The smart reply row under the mail was scrolled into view.
 */
public class SmartReplyShownAnalyticEvent implements AnalyticEvent {

    private final boolean smartReplyStage;
    private final boolean hasSmartReplyContent;

    public SmartReplyShownAnalyticEvent(boolean smartReplyStage, boolean hasSmartReplyContent) {
        this.smartReplyStage = smartReplyStage;
        this.hasSmartReplyContent = hasSmartReplyContent;
    }

    @Override
    public void send(Context context) {
        MailAppDependencies.analytics(context).messageViewSmartReplyShown(smartReplyStage, hasSmartReplyContent);
    }
}
