/*
 * Holds the application context and the screen's interactor factory, and combines them with each
 * caller's arguments into the matching presenter implementation. The operation-confirm and
 * mail-portal presenters get the interactor factory. The new-filter presenter gets the context,
 * and the fast-reply presenter gets a CommonDataManager looked up from the context.
 */
package ru.pelraro.presenter;

import android.content.Context;

import ru.pelraro.interactor.InteractorFactory;
import ru.pelraro.logic.content.AccessibilityErrorDelegate;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.EditOperation;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenterImpl;
import ru.pelraro.ui.fragments.mailbox.filter.newfilter.NewFilterPresenter;
import ru.pelraro.ui.fragments.mailbox.filter.newfilter.NewFilterPresenterImpl;
import ru.pelraro.ui.portal.presenter.MailPortalPresenter;
import ru.pelraro.ui.portal.presenter.MailPortalPresenterImpl;
import ru.pelraro.ui.presentation.OperationConfirmPresenter;
import ru.pelraro.ui.presentation.OperationConfirmPresenterImpl;

/**
 * Each call makes a new presenter; the interactors behind them come from the interactor factory.
 */
class PresenterFactoryImpl implements PresenterFactory {

    private final Context context;
    private final InteractorFactory interactorFactory;

    PresenterFactoryImpl(Context context, InteractorFactory interactorFactory) {
        // Only the application context is kept, so the factory and the presenters it feeds hold no
        // reference to the context the caller passed in, which may be an activity.
        this.context = context.getApplicationContext();
        this.interactorFactory = interactorFactory;
    }

    @Override
    public OperationConfirmPresenter createOperationConfirmPresenter(OperationConfirmPresenter.View view,
                                                                     EditOperation editOperation, boolean isNewslettersOnly) {
        // The interactor factory is shared. Every presenter made here sees the same instance.
        return new OperationConfirmPresenterImpl(interactorFactory, view, editOperation, isNewslettersOnly);
    }

    @Override
    public NewFilterPresenter createNewFilterPresenter(NewFilterPresenter.View view, String accountName) {
        // This presenter gets the context but no interactor factory.
        return new NewFilterPresenterImpl(context, view, accountName);
    }

    @Override
    public FastReplyPresenter createFastReplyPresenter(FastReplyPresenter.SmartReplyLoadedListener listener) {
        // CommonDataManager.from is called on each creation rather than cached in the factory.
        return new FastReplyPresenterImpl(CommonDataManager.from(context), listener);
    }

    @Override
    public MailPortalPresenter createMailPortalPresenter(AccessibilityErrorDelegate errorDelegate, MailPortalPresenter.View view) {
        // Both the context and the interactor factory go to this presenter, together with the
        // caller's error delegate and view.
        return new MailPortalPresenterImpl(context, interactorFactory, errorDelegate, view);
    }
}
