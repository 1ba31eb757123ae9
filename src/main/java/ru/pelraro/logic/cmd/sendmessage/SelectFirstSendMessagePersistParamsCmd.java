/*
 * Finds the oldest pending outgoing message, meaning the row with the lowest id whose state is not
 * excluded, loaded with its HTML and plain-text bodies. The match is returned together with the
 * count of all non-excluded rows only when its login names an account present on the device and
 * not marked deleted. Otherwise the response carries just 0.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.accounts.Account;
import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;

public class SelectFirstSendMessagePersistParamsCmd extends LoadSendMessagePersistParamsCmd<Void> {

    /**
     * States this query never picks; the list is set once in the constructor.
     */
    private final List<SendMessageState> excludedStates;

    public SelectFirstSendMessagePersistParamsCmd(Context context) {
        this(context, false);
    }

    public SelectFirstSendMessagePersistParamsCmd(Context context, boolean exceptSkippableMessages) {
        super(context, null);
        // Skipping adds the bad-message, no-auth and server error states to the three states
        // excluded in every case.
        if (exceptSkippableMessages) {
            excludedStates = Arrays.asList(
                    SendMessageState.EDIT,
                    SendMessageState.SENDING_EXCEPTION_ERROR,
                    SendMessageState.BAD_MESSAGE_ERROR,
                    SendMessageState.NO_AUTH_ERROR,
                    SendMessageState.SERVER_ERROR,
                    SendMessageState.OUTDATED
            );
        } else {
            excludedStates = Arrays.asList(
                    SendMessageState.EDIT,
                    SendMessageState.SENDING_EXCEPTION_ERROR,
                    SendMessageState.OUTDATED
            );
        }
    }

    /**
     * Names are compared exactly, so a null login never matches and the method returns false.
     */
    private boolean hasActiveAccount(String account) {
        AccountManagerWrapper am = Authenticator.getAccountManagerWrapper(getContext());
        for (Account acc : am.getAccounts()) {
            if (acc.name.equals(account) && !MailboxProfile.isAccountDeleted(am, account)) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    @Override
    protected List<SendMessageHeavyColumns> heavyColumns() {
        return Arrays.asList(SendMessageHeavyColumns.HTML, SendMessageHeavyColumns.PLAIN_TEXT);
    }

    @Override
    public AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long> execute(Dao<SendMessagePersistParamsImpl, Long> sendMessagePersistParamsDao) throws SQLException {
        Where<SendMessagePersistParamsImpl, Long> where = sendMessagePersistParamsDao.queryBuilder().orderBy("id", true).where().notIn("state", excludedStates);
        int totalCount = (int) where.countOf();
        SendMessagePersistParamsImpl send = loadWithHeavyColumns(sendMessagePersistParamsDao, where);
        // Only the first row is examined: if its account is inactive, the 0 response is returned
        // even when later rows belong to active accounts.
        if (send != null) {
            if (hasActiveAccount(send.getLogin())) {
                return new AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long>(send, totalCount);
            }
        }
        return new AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long>(0);
    }
}
