/*
 * Adapts DataManager.SelectMailContentListener to the save-as-PDF flow. When content is ready, it
 * passes the interactor captured at construction and the loaded message content to
 * SaveAsPdfSteps.onSelectContentReady.
 */
package ru.pelraro.ui.fragments.mailbox.mailview;

import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.DataManager;

public final class SaveAsPdfContentListener implements DataManager.SelectMailContentListener {
    public final MailViewInteractorImpl interactor;

    public SaveAsPdfContentListener(MailViewInteractorImpl mailViewInteractorImpl) {
        this.interactor = mailViewInteractorImpl;
    }

    @Override
    public final void onSelectContentReady(MailMessageContent mailMessageContent) {
        MailViewInteractorImpl.SaveAsPdfSteps.onSelectContentReady(this.interactor, mailMessageContent);
    }
}
