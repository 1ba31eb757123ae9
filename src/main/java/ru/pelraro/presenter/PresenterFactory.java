/*
 * Declares one creator per presenter. The caller passes only the view, listener or screen
 * arguments, and the implementation adds the context and interactors, so screens need not wire
 * those dependencies themselves.
 */
package ru.pelraro.presenter;

import ru.pelraro.logic.content.AccessibilityErrorDelegate;
import ru.pelraro.logic.content.impl.EditOperation;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.filter.newfilter.NewFilterPresenter;
import ru.pelraro.ui.portal.presenter.MailPortalPresenter;
import ru.pelraro.ui.presentation.OperationConfirmPresenter;

/**
 * Makes the presenters of an access screen over its interactor factory; each access screen makes
 * one (PresenterFactoryCreator).
 */
public interface PresenterFactory {

    /**
     * isNewslettersOnly and editOperation go to the presenter as given.
     */
    OperationConfirmPresenter createOperationConfirmPresenter(OperationConfirmPresenter.View view,
                                                              EditOperation editOperation, boolean isNewslettersOnly);

    NewFilterPresenter createNewFilterPresenter(NewFilterPresenter.View view, String accountName);

    FastReplyPresenter createFastReplyPresenter(FastReplyPresenter.SmartReplyLoadedListener listener);

    /**
     * errorDelegate is handed to the presenter together with the view.
     */
    MailPortalPresenter createMailPortalPresenter(AccessibilityErrorDelegate errorDelegate, MailPortalPresenter.View view);
}
