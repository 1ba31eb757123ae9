package ru.pelraro.logic.content.sync;

/**
 * Takes the category off a mail; with a filter, off the sender's later mails too.
 */
public class DropCategoryParams {

    private final boolean addFilter;
    private final String mailId;

    public DropCategoryParams(boolean addFilter, String mailId) {
        this.addFilter = addFilter;
        this.mailId = mailId;
    }

    public boolean isAddFilter() {
        return addFilter;
    }

    public String getMailId() {
        return mailId;
    }
}
