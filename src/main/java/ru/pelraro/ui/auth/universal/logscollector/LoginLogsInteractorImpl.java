/*
 * Stores the Context and the DataManager given to its constructor in final fields and declares no
 * methods, matching the memberless LoginLogsInteractor.
 */
package ru.pelraro.ui.auth.universal.logscollector;

import android.content.Context;
import ru.pelraro.logic.content.DataManager;

/**
 * Made by ViewModelModule.
 */
public class LoginLogsInteractorImpl implements LoginLogsInteractor {

    private final Context context;
    private final DataManager dataManager;

    public LoginLogsInteractorImpl(Context context,
            DataManager dataManager) {
        this.context = context;
        this.dataManager = dataManager;
    }
}
