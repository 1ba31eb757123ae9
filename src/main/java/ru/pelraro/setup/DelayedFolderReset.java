package ru.pelraro.setup;

import androidx.annotation.NonNull;

import ru.pelraro.data.cmd.server.GetUserDataResult;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.DataManager;

/**
 * Updates the analytics parameters (the parental mode) when an account's user data is loaded.
 */
class DelayedFolderReset implements DataManager.UserDataListener {

    private final SetUpAdditionalAnalyticsParamsProvider setUp;

    DelayedFolderReset(SetUpAdditionalAnalyticsParamsProvider setUp) {
        this.setUp = setUp;
    }

    @Override
    public void onUserDataLoaded(@NonNull MailboxProfile profile, @NonNull GetUserDataResult result) {
        SetUpAdditionalAnalyticsParamsProvider.handleUserData(setUp, profile, result);
    }
}
