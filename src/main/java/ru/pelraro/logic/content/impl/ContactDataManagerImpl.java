package ru.pelraro.logic.content.impl;

import android.app.Application;

import androidx.annotation.Nullable;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.database.GetEmailsInAddressbookBase;
import ru.pelraro.data.cmd.database.GetEmailsInAddressbookByMailIds;
import ru.pelraro.data.cmd.database.GetEmailsInAddressbookByThreadsIds;
import ru.pelraro.logic.content.ContactDataManager;
import ru.pelraro.logic.content.DataManager;

/**
 * Builds the lookups of known senders for the current account: of given mails, and of given
 * threads in the current folder. With no current account there is nothing to look in, and null
 * is given instead of a lookup.
 */
public class ContactDataManagerImpl implements ContactDataManager {

    private final Application application;
    private final DataManagerChecker checker;

    public ContactDataManagerImpl(Application application, MailboxAccessChecker accessChecker, RequestArbiter requestArbiter,
                                  DataManager dataManager, DataManagerChecker checker) {
        this.application = application;
        this.checker = checker;
    }

    @Nullable
    @Override
    public GetEmailsInAddressbookBase<?> getMailsSendersInAddressbook(String... mailIds) {
        String login = checker.getCurrentLogin();
        if (login == null) {
            return null;
        }
        return new GetEmailsInAddressbookByMailIds(application, new GetEmailsInAddressbookBase.Params(login, mailIds));
    }

    @Nullable
    @Override
    public GetEmailsInAddressbookBase<?> getThreadsSendersInAddressbook(String... threadIds) {
        String login = checker.getCurrentLogin();
        if (login == null) {
            return null;
        }
        return new GetEmailsInAddressbookByThreadsIds(application,
                new GetEmailsInAddressbookByThreadsIds.Params(login, checker.getCurrentFolderId(), threadIds));
    }
}
