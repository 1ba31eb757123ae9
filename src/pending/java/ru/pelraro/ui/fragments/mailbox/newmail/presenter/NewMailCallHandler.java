/*
 * DataManager callback that passes each completed call and the captured interactor to
 * NewMailInteractorImpl.handleCall.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.presenter;

import ru.pelraro.logic.content.DataManager;

public final class NewMailCallHandler implements DataManager.Callback {
    public final NewMailInteractorImpl interactor;

    public NewMailCallHandler(final NewMailInteractorImpl interactor) {
        this.interactor = interactor;
    }

    @Override
    public final void handle(final DataManager.Call call) {
        NewMailInteractorImpl.handleCall(this.interactor, call);
    }
}
