/*
 * Adapts DataManager.Callback to the save-as-PDF flow: each handle call passes the interactor
 * captured at construction and the received call to the static SaveAsPdfSteps.handle.
 */
package ru.pelraro.ui.fragments.mailbox.mailview;

import ru.pelraro.logic.content.DataManager;

public final class SaveAsPdfCallback implements DataManager.Callback {
    public final MailViewInteractorImpl interactor;

    public SaveAsPdfCallback(MailViewInteractorImpl mailViewInteractorImpl) {
        this.interactor = mailViewInteractorImpl;
    }

    @Override
    public final void handle(DataManager.Call call) {
        MailViewInteractorImpl.SaveAsPdfSteps.handle(this.interactor, call);
    }
}
