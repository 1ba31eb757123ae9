package ru.pelraro.interactor;

import kotlinx.coroutines.CoroutineDispatcher;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.logic.content.DataManager;

/**
 * The app's AccessCoroutineExecutor (AppModule makes one, when it is first injected): the work
 * runs on the given dispatcher, with the data manager's account.
 */
public class AccessCoroutineExecutorImpl implements AccessCoroutineExecutor {

    private final DataManager dataManager;
    private final CoroutineDispatcher dispatcher;
    private final MailAppAnalytics analytics;

    public AccessCoroutineExecutorImpl(DataManager dataManager, CoroutineDispatcher dispatcher, MailAppAnalytics analytics) {
        this.dataManager = dataManager;
        this.dispatcher = dispatcher;
        this.analytics = analytics;
    }
}
