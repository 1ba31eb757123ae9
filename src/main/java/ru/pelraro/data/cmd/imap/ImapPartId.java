/*
 * Holds an ImapMessageId together with a list of integers called path. The list is stored as
 * given, without copying.
 */
package ru.pelraro.data.cmd.imap;

import java.util.List;

class ImapPartId {

    private ImapMessageId messageId;
    private List<Integer> path;

    public ImapPartId(ImapMessageId id, List<Integer> path) {
        this.messageId = id;
        this.path = path;
    }

    public ImapMessageId getMessageId() {
        return messageId;
    }

    public List<Integer> getPath() {
        return path;
    }

}
