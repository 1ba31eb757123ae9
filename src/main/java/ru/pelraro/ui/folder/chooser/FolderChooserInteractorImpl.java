/*
 * Keeps the data manager and analytics it is built with; it has no methods, as the interface it
 * implements declares none.
 */
package ru.pelraro.ui.folder.chooser;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.logic.content.DataManager;

/**
 * Made by ViewModelModule over the shared services.
 */
public class FolderChooserInteractorImpl implements FolderChooserInteractor {

    private final DataManager dataManager;
    private final MailAppAnalytics analytics;

    public FolderChooserInteractorImpl(DataManager dataManager, MailAppAnalytics analytics) {
        this.dataManager = dataManager;
        this.analytics = analytics;
    }
}
