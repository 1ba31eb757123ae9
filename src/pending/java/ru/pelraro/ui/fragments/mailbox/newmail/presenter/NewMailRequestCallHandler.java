/*
 * DataManager callback that remembers which request code started the operation. It passes that
 * code, the interactor and the call to NewMailInteractorImpl.handleRequestCodeCall.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.presenter;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.RequestCode;

public final class NewMailRequestCallHandler implements DataManager.Callback {
    public final NewMailInteractorImpl interactor;

    public final RequestCode requestCode;

    public NewMailRequestCallHandler(final NewMailInteractorImpl interactor, final RequestCode requestCode) {
        this.interactor = interactor;
        this.requestCode = requestCode;
    }

    @Override
    public final void handle(final DataManager.Call call) {
        NewMailInteractorImpl.handleRequestCodeCall(this.interactor, this.requestCode, call);
    }
}
