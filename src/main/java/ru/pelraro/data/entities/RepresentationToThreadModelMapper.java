package ru.pelraro.data.entities;

import android.text.TextUtils;

/**
 * Makes the thread screen's model from the thread's representation in a folder.
 */
public final class RepresentationToThreadModelMapper {

    private RepresentationToThreadModelMapper() {
    }

    /**
     * The account is the thread's own; the login given stands in when the thread names none.
     */
    public static ThreadModel mapToThreadModel(MailThreadRepresentation representation, String login) {
        MailThread thread = representation.getMailThread();
        String account = thread != null ? thread.getAccountName() : null;
        return new ThreadModel(representation.getMailThreadId(), representation.getFolderId(),
                TextUtils.isEmpty(account) ? login : account, representation.getSubject());
    }
}
