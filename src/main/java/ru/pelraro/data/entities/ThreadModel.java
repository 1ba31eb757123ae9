package ru.pelraro.data.entities;

import java.io.Serializable;

/**
 * The thread a thread screen shows: which thread, in which folder of which account, under which
 * subject. It travels in the screen's arguments.
 */
public class ThreadModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String threadId;
    private final long folderId;
    private final String accountName;
    private final String subject;

    public ThreadModel(String threadId, long folderId, String accountName, String subject) {
        this.threadId = threadId;
        this.folderId = folderId;
        this.accountName = accountName;
        this.subject = subject;
    }

    public String getThreadId() {
        return threadId;
    }

    public long getFolderId() {
        return folderId;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getSubject() {
        return subject;
    }
}
