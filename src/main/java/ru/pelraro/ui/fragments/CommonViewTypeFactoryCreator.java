/*
 * Default ViewTypeFactoryCreator: each method builds one concrete row factory and passes its
 * arguments through unchanged and in the same order. Message rows use MailMessageViewTypeFactory
 * and thread rows use ThreadsViewTypeFactory, both with the same listeners, presenter factory and
 * optional payment-plate and go-to-action parts. Meta-thread rows use MetaThreadsViewTypeFactory,
 * which takes only the context, state provider, action listener and state manager. The class keeps
 * no fields, so one instance can make factories for any number of lists.
 */
package ru.pelraro.ui.fragments;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker;
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler;
import ru.pelraro.presenter.PresenterFactory;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.MailMessageViewTypeFactory;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.MetaThreadsViewTypeFactory;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.ThreadsViewTypeFactory;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.ViewTypeFactory;
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadActionListener;
import ru.pelraro.ui.fragments.adapter.metathreads.StateManager;
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory;

/**
 * The row types of the folder mail list: messages, thread representations and meta threads.
 */
public class CommonViewTypeFactoryCreator implements ViewTypeFactoryCreator {

    /**
     * There are separate listeners for the check area (click and long click) and for the row
     * itself; the nullable payment-plate and go-to-action parts are passed on as null when absent.
     */
    @Override
    public ViewTypeFactory createMailMessageFactory(Context context, MailListStateProvider stateProvider,
                                                    View.OnClickListener checkClickListener,
                                                    View.OnLongClickListener checkLongClickListener,
                                                    ItemClickListener clickListener,
                                                    ItemClickListener longClickListener,
                                                    PresenterFactory presenterFactory,
                                                    @Nullable PaymentPlatesPresenterFactory paymentPlatesPresenterFactory,
                                                    @Nullable GoToActionInMailsListHandler goToActionInMailsListHandler,
                                                    @Nullable GoToActionAnalyticTracker goToActionAnalyticTracker) {
        // The arguments go in the interface's order, which is also the constructor's order.
        return new MailMessageViewTypeFactory(context, stateProvider, checkClickListener, checkLongClickListener,
                clickListener, longClickListener, presenterFactory, paymentPlatesPresenterFactory,
                goToActionInMailsListHandler, goToActionAnalyticTracker);
    }

    /**
     * Takes the same parameters as the message factory, for thread representation rows.
     */
    @Override
    public ViewTypeFactory createThreadRepresentationFactory(Context context, MailListStateProvider stateProvider,
                                                             View.OnClickListener checkClickListener,
                                                             View.OnLongClickListener checkLongClickListener,
                                                             ItemClickListener clickListener,
                                                             ItemClickListener longClickListener,
                                                             PresenterFactory presenterFactory,
                                                             @Nullable PaymentPlatesPresenterFactory paymentPlatesPresenterFactory,
                                                             @Nullable GoToActionInMailsListHandler goToActionInMailsListHandler,
                                                             @Nullable GoToActionAnalyticTracker goToActionAnalyticTracker) {
        // Only the factory class differs from createMailMessageFactory.
        return new ThreadsViewTypeFactory(context, stateProvider, checkClickListener, checkLongClickListener,
                clickListener, longClickListener, presenterFactory, paymentPlatesPresenterFactory,
                goToActionInMailsListHandler, goToActionAnalyticTracker);
    }

    /**
     * Meta threads take no click listeners or presenter factory; their actions go through
     * actionListener.
     */
    @Override
    public ViewTypeFactory createMetaThreadFactory(Context context, MailListStateProvider stateProvider,
                                                   MetaThreadActionListener actionListener, StateManager stateManager) {
        return new MetaThreadsViewTypeFactory(context, stateProvider, actionListener, stateManager);
    }
}
