/*
 * Collects prefetch file paths for one account and pairs each with its message's date.
 * loadContentIds reads the account's MailMessageContent rows, highest "_id" first. For each
 * content row, collectAttachFiles queries four attach tables for rows with a non-null
 * "path_to_prefetch" linked to that row id. readAttachFileInfos walks the raw Android cursor and
 * stamps each path with the date of the MailMessage that matches the content's id and the account.
 * The AttachFileInfo list goes back as a single response item, not as Attach entities.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import android.database.Cursor;

import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AttachmentHelper.AttachFileInfo;
import ru.pelraro.logic.content.PrefetchableAttach;

public class LoadAllAttachesFromDbCmd extends DatabaseCommandBase<String, Attach, String> {

    /**
     * Pairs the content's numeric row id, used to match attach rows, with its id string, used to
     * find the MailMessage.
     */
    private static class MailMessageContentId {
        private final int rowId;
        private final String mailMessageId;

        MailMessageContentId(int rowId, String mailMessageId) {
            this.rowId = rowId;
            this.mailMessageId = mailMessageId;
        }

        public String getMailMessageId() {
            return mailMessageId;
        }

        public int getRowId() {
            return rowId;
        }
    }

    public LoadAllAttachesFromDbCmd(Context applicationContext, String accountName) {
        super(applicationContext, Attach.class, accountName);
    }

    /**
     * Each attach table names its link column differently, so the column is passed per class.
     * Results are appended in the order Attach, AttachLink, AttachCloud, AttachCloudStock.
     */
    private void collectAttachFiles(MailMessageContentId mailMessage,
                                    List<AttachFileInfo> collector) throws SQLException {
        Dao<MailMessage, Integer> messagesDao = getDao(MailMessage.class);

        collector.addAll(queryAttachFiles(Attach.class, mailMessage, "mMessageContent_id", messagesDao));
        collector.addAll(queryAttachFiles(AttachLink.class, mailMessage, "messageContent_id", messagesDao));
        collector.addAll(queryAttachFiles(AttachCloud.class, mailMessage, "messageContent", messagesDao));
        collector.addAll(queryAttachFiles(AttachCloudStock.class, mailMessage, "messageContent", messagesDao));
    }

    private List<MailMessageContentId> toContentIds(List<MailMessageContent> mailMessageContents) {
        List<MailMessageContentId> contentIds = new ArrayList<>();
        for (MailMessageContent mailMessageContent: mailMessageContents) {
            contentIds.add(new MailMessageContentId(mailMessageContent.getRowId(), mailMessageContent.getId()));
        }
        return contentIds;
    }

    private List<AttachFileInfo> readAttachFileInfos(
            MailMessageContentId mailMessage, CloseableIterator attachesIterator,
            Dao<MailMessage, Integer> messagesDao) throws SQLException {
        // The cast relies on ORMLite's Android backend, whose raw results expose the underlying
        // Cursor for direct column reads.
        AndroidDatabaseResults results = (AndroidDatabaseResults) attachesIterator.getRawResults();
        List<AttachFileInfo> attachFileInfos = new ArrayList<>();

        // try-with-resources closes the cursor once all rows are read.
        try (Cursor existingCursor = results.getRawCursor()) {
            // On an empty cursor moveToFirst leaves it after the last row, so the loop is skipped
            // and an empty list is returned.
            existingCursor.moveToFirst();
            while (!existingCursor.isAfterLast()) {
                String pathToPrefetch = existingCursor.getString(existingCursor
                        .getColumnIndex("path_to_prefetch"));
                // The message lookup repeats for each row and uses the same content id, so every
                // path from one content gets the same timestamp.
                long timeStamp = findMessage(mailMessage, messagesDao).getDate().getTime();
                attachFileInfos.add(new AttachFileInfo(pathToPrefetch, timeStamp));
                existingCursor.moveToNext();
            }
        }
        return attachFileInfos;
    }

    private MailMessage findMessage(
            MailMessageContentId mailMessage,
            Dao<MailMessage, Integer> messagesDao) throws SQLException {
        // Matches the message "_id" against the content's id string and narrows the match to the
        // account passed as params.
        return messagesDao.queryBuilder()
                .where()
                .eq("_id", mailMessage.getMailMessageId())
                .and()
                .eq("account", getParams())
                .queryForFirst();
    }

    private List<MailMessageContentId> loadContentIds() throws SQLException {
        Dao<MailMessageContent, Integer> dao = getDao(MailMessageContent.class);
        // Only "id" and "_id" are selected because toContentIds reads just getRowId and getId; the
        // other fields of these entities are left unset.
        List<MailMessageContent> messageContents =  dao.queryBuilder()
                .selectColumns("id", "_id")
                .orderBy("_id", false)
                .where()
                .eq("account", getParams())
                .query();
        return toContentIds(messageContents);
    }

    @SuppressWarnings("unchecked")
    private <T extends PrefetchableAttach> List<AttachFileInfo> queryAttachFiles(Class<T> aClass,
                                             MailMessageContentId mailMessage,
                                             String messageContentColName,
                                             Dao<MailMessage, Integer> messagesDao) throws SQLException {
        Dao<T, ?> attachDao = getDao(aClass);
        // Only "path_to_prefetch" is fetched. The link column is compared with the content's row
        // id, so content row 42 matches attach rows whose column holds 42.
        CloseableIterator<T> iterator = attachDao.iterator(attachDao.queryBuilder()
                .selectColumns("path_to_prefetch")
                .where()
                .isNotNull("path_to_prefetch")
                .and()
                .eq(messageContentColName, mailMessage.getRowId())
                .prepare());
        List<AttachFileInfo> result = readAttachFileInfos(mailMessage, iterator, messagesDao);
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public AsyncDbHandler.CommonResponse<Attach, String> execute(@NotNull Dao<Attach, String> rawDao) throws SQLException {
        List<MailMessageContentId> mailMessages = loadContentIds();
        List<AttachFileInfo> attaches = new ArrayList<>();
        for (MailMessageContentId mailMessageId : mailMessages) {
            collectAttachFiles(mailMessageId, attaches);
        }
        // The whole list is passed as a single result item
        return new AsyncDbHandler.CommonResponse((Object) attaches);
    }
}
