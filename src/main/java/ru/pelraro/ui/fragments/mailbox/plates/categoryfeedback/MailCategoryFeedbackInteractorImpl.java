/*
 * Holds the data manager, analytics and context that the category feedback interactor is built
 * over.
 */
package ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback;

import android.content.Context;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.logic.content.DataManager;

/**
 * Made by ViewModelModule over the shared services.
 */
public class MailCategoryFeedbackInteractorImpl implements MailCategoryFeedbackInteractor {

    private final DataManager dataManager;
    private final MailAppAnalytics analytics;
    private final Context context;

    /**
     * The constructor only stores the three references as given; it checks none of them.
     */
    public MailCategoryFeedbackInteractorImpl(DataManager dataManager, MailAppAnalytics analytics, Context context) {
        this.dataManager = dataManager;
        this.analytics = analytics;
        this.context = context;
    }
}
