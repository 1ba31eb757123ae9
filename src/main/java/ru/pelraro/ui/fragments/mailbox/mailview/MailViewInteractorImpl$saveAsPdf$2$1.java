package ru.pelraro.ui.fragments.mailbox.mailview;

import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.DataManager;

/**
 * The steps of MailViewInteractorImpl.saveAsPdf the data manager's callbacks come back to: the
 * call is answered with the content listener, and the selected content goes to the interactor.
 */
final class MailViewInteractorImpl$saveAsPdf$2$1 {

    private MailViewInteractorImpl$saveAsPdf$2$1() {
    }

    @SuppressWarnings("unchecked")
    static void handle(MailViewInteractorImpl interactor, DataManager.Call call) {
        call.call(new SaveAsPdfContentListener(interactor));
    }

    static void onSelectContentReady(MailViewInteractorImpl interactor, MailMessageContent content) {
        interactor.onPdfContentReady(content);
    }
}
