package ru.pelraro.logic.personaldata;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AuthAccess;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.DataManagerAccess;

/**
 * The user's consents about personal data, sent to the server per account.
 */
public interface PersonalDataProcessingManager {

    /**
     * Sends whether the account agrees to receive newsletters; the callback is told whether the
     * server took it.
     */
    void agreeReceiveNewsletters(AccessCallBackHolder accessCallBackHolder, String login, boolean isAgreed,
                                 DataManager.Callback<DataManager.AgreeReceiveNewslettersListener> callback)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;
}
