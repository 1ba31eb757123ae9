package ru.pelraro.logic.content.sync;

import ru.pelraro.logic.content.MailItemTransactionCategory;

/**
 * Gives a mail a transaction category; a category the user chose also becomes a filter for the
 * sender.
 */
public class ChangeMailCategoryParams {

    private final MailItemTransactionCategory category;
    private final boolean addedByUser;
    private final String mailId;

    public ChangeMailCategoryParams(MailItemTransactionCategory category, boolean addedByUser, String mailId) {
        this.category = category;
        this.addedByUser = addedByUser;
        this.mailId = mailId;
    }

    public MailItemTransactionCategory getCategory() {
        return category;
    }

    public boolean isAddedByUser() {
        return addedByUser;
    }

    public String getMailId() {
        return mailId;
    }
}
