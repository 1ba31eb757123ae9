/*
 * Receives the finished DataManager call and hands it to
 * ReceiveNewslettersAccessEvent.handleReceiveNewslettersResult; the callback interface supplies
 * only the call, so the event, data manager and email the handler also needs are fixed here at
 * construction and passed along unchanged.
 */
package ru.pelraro.ui.dialogs;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;

public final class ReceiveNewslettersCallback implements DataManager.Callback {
    public final PrivacyAgreementChangedDialog.ReceiveNewslettersAccessEvent event;
    public final CommonDataManager dataManager;
    public final String email;

    public ReceiveNewslettersCallback(PrivacyAgreementChangedDialog.ReceiveNewslettersAccessEvent event,
            CommonDataManager dataManager, String email) {
        this.event = event;
        this.dataManager = dataManager;
        this.email = email;
    }

    @Override
    public final void handle(DataManager.Call call) {
        PrivacyAgreementChangedDialog.ReceiveNewslettersAccessEvent.handleReceiveNewslettersResult(event, dataManager, email, call);
    }
}
