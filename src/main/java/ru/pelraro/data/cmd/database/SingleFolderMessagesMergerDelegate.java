/*
 * Narrows the base mail merger to the messages of one folder. The DAOs, login and optional from/to
 * ids all go to the superclass; this class keeps only the folder id and supplies the selection the
 * merge runs over.
 */
package ru.pelraro.data.cmd.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MessageLabel;

class SingleFolderMessagesMergerDelegate extends MailsMergerDelegate {

    /**
     * Unboxed from the Long constructor argument, so passing a null folderId throws
     * NullPointerException.
     */
    private long folderId;

    public SingleFolderMessagesMergerDelegate(Dao<MailMessage, Integer> mailDao,
                                              Dao<MailMessageContent, Integer> contentDao,
                                              Dao<MailThreadRepresentation, Integer> timeLineDao,
                                              Dao<MailThread, Integer> mailThreadDao,
                                              Dao<MessageLabel, Integer> messageLabelsDao,
                                              String login,
                                              Long folderId,
                                              @Nullable String fromId, @Nullable String toId) {

        super(mailDao, contentDao, timeLineDao, mailThreadDao, messageLabelsDao, login, fromId, toId);
        this.folderId = folderId;
    }

    @NonNull
    @Override
    Where<MailMessage, Integer> buildSelection() throws SQLException {
        // The selection tests only "mFolder" against the folder id; any further narrowing by
        // account or id range has to come from the superclass.
        Where<MailMessage, Integer> where = getMailDao().queryBuilder().where();
        where.eq("mFolder", folderId);
        return where;
    }
}
