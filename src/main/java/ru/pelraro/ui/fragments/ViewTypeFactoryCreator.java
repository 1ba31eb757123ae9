/*
 * Contract for building the row factories of a mail list, with one method for each item kind:
 * single messages, thread representations and meta threads. The message and thread methods take
 * the same parameters: the context, the list state, click and long-click listeners for the check
 * area and for the row, a presenter factory, and three nullable parts for payment plates and go-to
 * actions that implementations must accept as null. The meta-thread method takes only the context,
 * the state, an action listener and a state manager.
 */
package ru.pelraro.ui.fragments;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker;
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler;
import ru.pelraro.presenter.PresenterFactory;
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.ViewTypeFactory;
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadActionListener;
import ru.pelraro.ui.fragments.adapter.metathreads.StateManager;

/**
 * Makes the row type factories of a mail list, one for each kind of item it shows.
 */
public interface ViewTypeFactoryCreator {

    /**
     * Factory for single message rows: clickListener and longClickListener serve the row, and the
     * View listeners serve the check area.
     */
    ViewTypeFactory createMailMessageFactory(Context context, MailListStateProvider stateProvider,
                                             View.OnClickListener checkClickListener,
                                             View.OnLongClickListener checkLongClickListener,
                                             ItemClickListener clickListener,
                                             ItemClickListener longClickListener,
                                             PresenterFactory presenterFactory,
                                             @Nullable PaymentPlatesPresenterFactory paymentPlatesPresenterFactory,
                                             @Nullable GoToActionInMailsListHandler goToActionInMailsListHandler,
                                             @Nullable GoToActionAnalyticTracker goToActionAnalyticTracker);

    /**
     * Thread representation rows, with the same parameters as createMailMessageFactory.
     */
    ViewTypeFactory createThreadRepresentationFactory(Context context, MailListStateProvider stateProvider,
                                                      View.OnClickListener checkClickListener,
                                                      View.OnLongClickListener checkLongClickListener,
                                                      ItemClickListener clickListener,
                                                      ItemClickListener longClickListener,
                                                      PresenterFactory presenterFactory,
                                                      @Nullable PaymentPlatesPresenterFactory paymentPlatesPresenterFactory,
                                                      @Nullable GoToActionInMailsListHandler goToActionInMailsListHandler,
                                                      @Nullable GoToActionAnalyticTracker goToActionAnalyticTracker);

    /**
     * Meta-thread rows, which take no click listeners or presenter factory.
     */
    ViewTypeFactory createMetaThreadFactory(Context context, MailListStateProvider stateProvider,
                                            MetaThreadActionListener actionListener, StateManager stateManager);
}
