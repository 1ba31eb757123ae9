/*
 * Merges the messages of one mail thread into the local store, using the shared mail merge with a
 * thread-specific delegate. The delegate limits the stored side to messages with the given thread
 * id whose folder passes LoadThreadFoldersFilter for the account. An incoming message with no
 * content of its own takes the stored copy's fields but keeps its own thread id and folder. The
 * base update then runs.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MessageLabel;
import ru.pelraro.logic.content.ContentMerger;
import ru.pelraro.logic.content.MailPriority;

public class MergeThreadMessages extends MergeMailItems<String> {

    public MergeThreadMessages(Context context, MergeMailItems.Params<String> mParams) {
        super(context, mParams);
    }

    @Override
    protected ContentMerger.ContentMergerDelegate<String, MailMessage> createDelegate(Dao<MailMessage, Integer> mRefreshDao) {
        Dao<MailThreadRepresentation, Integer> threadRepresentationDao = getDao(MailThreadRepresentation.class);
        Dao<MailThread, Integer> threadDao = getDao(MailThread.class);
        Dao<MailBoxFolder, Object> folderDao = getDao(MailBoxFolder.class);
        Dao<MessageLabel, Integer> messageLabelDao = getDao(MessageLabel.class);
        // The container id in the params is the id of the thread whose messages are merged.
        return new MergerDelegate(mRefreshDao, getMessageContentDao(), threadRepresentationDao, threadDao,
                folderDao, messageLabelDao, getParams().getAccount(), getParams().getContainerId());
    }


    static class MergerDelegate extends MailsMergerDelegate {
        private final String threadId;
        private final LoadThreadFoldersFilter folderFilter;

        public MergerDelegate(Dao<MailMessage, Integer> mailDao,
                              Dao<MailMessageContent, Integer> messageContentsDao,
                              Dao<MailThreadRepresentation, Integer> representationsDao,
                              Dao<MailThread, Integer> threadsDao,
                              Dao<MailBoxFolder, Object> foldersDao,
                              Dao<MessageLabel, Integer> messageLabelsDao,
                              String mAccount,
                              String threadId) {
            super(mailDao,
                    messageContentsDao,
                    representationsDao,
                    threadsDao,
                    messageLabelsDao,
                    mAccount,
                    null,
                    null);
            this.threadId = threadId;
            // Built once per delegate; its folder query is joined into every selection this
            // delegate builds.
            this.folderFilter = new LoadThreadFoldersFilter(foldersDao, mAccount);
        }

        private boolean isEmptyMessage(MailMessage message) {
            // A message counts as empty only when subject and snippet are both empty, priority is
            // unset or NORMAL, and sender and recipients are both null; a message with only a
            // subject is not empty.
            return TextUtils.isEmpty(message.getSubject()) && TextUtils.isEmpty(message.getSnippet()) &&
                    (message.getPriority() == null || message.getPriority() == MailPriority.NORMAL) &&
                    message.getFrom() == null && message.getTo() == null;
        }

        @NotNull
        @Override
        Where<MailMessage, Integer> buildSelection() throws SQLException {
            QueryBuilder<MailMessage, Integer> qb = getMailDao().queryBuilder();
            final Where<MailMessage, Integer> selection = qb.where();

            // The join is added to the builder that owns selection, so the returned Where carries
            // the folder limit as well as the thread id.
            qb.join("mFolder", "_id", folderFilter.buildFoldersQuery());

            selection.eq("mail_thread_id", threadId);
            return selection;
        }

        @Override
        public void onElementUpdated(MailMessage newElement, MailMessage in,
                                     int position) {
            // an empty message takes the stored content but keeps its own thread and folder
            if (isEmptyMessage(newElement)) {
                // The thread id and folder id are saved before mapFrom and set back after it, so
                // values copied from in cannot replace them.
                String threadId = newElement.getMailThreadId();
                long folderId = newElement.getFolderId();
                newElement.mapFrom(in, newElement);
                newElement.setMailThreadId(threadId);
                newElement.setFolderId(folderId);
            }
            super.onElementUpdated(newElement, in, position);
        }
    }
}
