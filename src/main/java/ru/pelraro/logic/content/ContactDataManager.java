package ru.pelraro.logic.content;

import ru.pelraro.data.cmd.database.GetEmailsInAddressbookBase;

/**
 * The address book side of the data manager: which senders of the given mails or threads are
 * already known contacts.
 */
public interface ContactDataManager {

    GetEmailsInAddressbookBase<?> getMailsSendersInAddressbook(String... mailIds);

    GetEmailsInAddressbookBase<?> getThreadsSendersInAddressbook(String... threadIds);
}
