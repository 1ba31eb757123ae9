package ru.pelraro.ui.auth.universal.esia;

import androidx.lifecycle.ViewModel;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.logic.content.DataManager;

/**
 * The view model of the sign-in through ESIA, which Hilt makes with the data manager and the accounts.
 */
public class EsiaAuthViewModel extends ViewModel {

    private final DataManager dataManager;
    private final AccountManagerWrapper accountManagerWrapper;

    public EsiaAuthViewModel(DataManager dataManager,
            AccountManagerWrapper accountManagerWrapper) {
        this.dataManager = dataManager;
        this.accountManagerWrapper = accountManagerWrapper;
    }
}
