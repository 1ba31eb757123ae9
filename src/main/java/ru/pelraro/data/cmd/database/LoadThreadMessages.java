/*
 * Loads one page of the messages of a single mail thread for an account, newest _id first. The
 * constructor builds a folder filter from the folder DAO and the account. execute joins messages
 * to that filter's folder query through their folder reference, so only messages whose folder row
 * satisfies that query are returned.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.LoadMailsParams;

public class LoadThreadMessages extends DatabaseCommandBase<LoadMailsParams<String>, MailMessage, Integer> {

    private final LoadThreadFoldersFilter folderFilter;

    public LoadThreadMessages(Context context, LoadMailsParams<String> params) {
        super(context, MailMessage.class, params);
        folderFilter = new LoadThreadFoldersFilter(getDao(MailBoxFolder.class), params.getAccount());
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, Integer> execute(Dao<MailMessage, Integer> mailMessageDao) throws SQLException {
        QueryBuilder<MailMessage, Integer> mailMessagesQueryBuilder = mailMessageDao.queryBuilder();
        // containerId is the thread id, compared with mail_thread_id. Paging example: limit 20 and
        // offset 40 return rows 41 to 60 in descending _id order.
        mailMessagesQueryBuilder.orderBy("_id", false)
                .limit((long) getParams().getLimit())
                .offset((long) getParams().getOffset())
                .join("mFolder", "_id", folderFilter.buildFoldersQuery())
                .where()
                .eq("mail_thread_id", getParams().getContainerId())
                .and().eq("account", getParams().getAccount());
        List<MailMessage> messages = mailMessageDao.query(mailMessagesQueryBuilder.prepare());
        // The count passed back is the size of this page, not the total number of messages in the
        // thread.
        return new AsyncDbHandler.CommonResponse<>(messages, messages.size(), null);
    }
}
