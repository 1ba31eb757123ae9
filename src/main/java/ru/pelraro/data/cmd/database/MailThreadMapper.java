package ru.pelraro.data.cmd.database;

import ru.pelraro.data.entities.MailThread;

/**
 * Maps a thread from the server onto its stored row during a merge: the thread's own values, then
 * its transaction metadata through the merger. The stored row keeps its generated id; its
 * representations and order items are merged on their own.
 */
public class MailThreadMapper {

    private final MergeThreadsDelegate.TransactionMetaDataMerger metaDataMerger;

    public MailThreadMapper(MergeThreadsDelegate.TransactionMetaDataMerger metaDataMerger) {
        this.metaDataMerger = metaDataMerger;
    }

    public void mergeMetaData(MailThread source, MailThread dest) {
        dest.setId(source.getId());
        dest.setAccountName(source.getAccountName());
        dest.setPriority(source.getPriority());
        dest.setMessagesCount(source.getMessagesCount());
        dest.setLastModified(source.getLastModified());
        dest.setSnoozeDate(source.getSnoozeDate());
        dest.setHasSmartReply(source.getSmartReplyProperty());
        metaDataMerger.mergeMetaData(source, dest);
    }
}
