/*
 * Keeps the application context and the data manager it is built with, and adds no behaviour of
 * its own to the provider interface.
 */
package ru.pelraro.util.feature;

import android.content.Context;
import ru.pelraro.logic.content.DataManager;

/**
 * Made by AuthViewModelModule.
 */
public class MailFeatureProviderImpl implements MailFeatureProvider {

    private final Context context;
    private final DataManager dataManager;

    public MailFeatureProviderImpl(Context context,
            DataManager dataManager) {
        this.context = context;
        this.dataManager = dataManager;
    }
}
