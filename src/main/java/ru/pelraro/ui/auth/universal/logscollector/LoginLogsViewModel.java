package ru.pelraro.ui.auth.universal.logscollector;

import androidx.lifecycle.ViewModel;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * The view model of the collection of sign-in logs; work that must outlive the screen runs in the app's scope.
 */
public class LoginLogsViewModel extends ViewModel {

    private final LoginLogsInteractor interactor;
    private final CoroutineScope appScope;
    private final CoroutineDispatcher dispatcher;

    public LoginLogsViewModel(LoginLogsInteractor interactor,
            CoroutineScope appScope,
            CoroutineDispatcher dispatcher) {
        this.interactor = interactor;
        this.appScope = appScope;
        this.dispatcher = dispatcher;
    }
}
