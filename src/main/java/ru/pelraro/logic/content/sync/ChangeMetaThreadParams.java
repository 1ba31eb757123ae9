package ru.pelraro.logic.content.sync;

/**
 * Moves a mail into the meta thread (the category folder) with the given id; with a filter, the
 * sender's later mails go there too.
 */
public class ChangeMetaThreadParams {

    private final long metaThreadId;
    private final String mailId;
    private final boolean withFilter;

    public ChangeMetaThreadParams(long metaThreadId, String mailId, boolean withFilter) {
        this.metaThreadId = metaThreadId;
        this.mailId = mailId;
        this.withFilter = withFilter;
    }

    public long getMetaThreadId() {
        return metaThreadId;
    }

    public String getMailId() {
        return mailId;
    }

    public boolean isWithFilter() {
        return withFilter;
    }
}
