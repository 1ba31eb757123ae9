/*
 * Loads one page of messages for a folder and account, using one of two queries. Outbox folders
 * are ordered by send date, with undated messages last. Other folders are ordered by "_id"
 * descending and, when the folder row stores a last message id, cut off below it. Both queries use
 * the limit and offset from LoadMailsParams, and the response carries the list and its size.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "LoadMails")
public class LoadMails extends DatabaseCommandBase<LoadMailsParams<Long>, MailMessage, Integer> {

    private static final Log log = Log.getLog(LoadMails.class);

    public LoadMails(Context applicationContext, LoadMailsParams<Long> loadMailsParams) {
        super(applicationContext, MailMessage.class, loadMailsParams);
    }

    /**
     * Reads the folder row by container id and account and returns its last message id. When no
     * folder row exists it returns null, and the folder query then runs without a cutoff.
     */
    private String findLastMessageId() throws SQLException {
        final Dao<MailBoxFolder, Integer> folderDao = getDao(MailBoxFolder.class);
        final List<MailBoxFolder> folders = folderDao.queryBuilder().where()
                .eq("_id", getParams().getContainerId())
                .and()
                .eq("account", getParams().getAccount())
                .query();

        if (folders == null || folders.size() == 0) {
            return null;
        } else {
            return folders.get(0).getLastMessageId();
        }
    }

    private List<MailMessage> queryByFolder(Dao<MailMessage, Integer> rawDao) throws SQLException {
        QueryBuilder<MailMessage, Integer> queryBuilder = rawDao.queryBuilder();
        // Highest ids come first, and limit and offset page through that order; limit 20 with
        // offset 40 returns the third page of 20.
        queryBuilder.orderBy("_id", false)
                .limit((long) getParams().getLimit())
                .offset((long) getParams().getOffset());
        String lastMessageId = findLastMessageId();
        Where<MailMessage, Integer> where = queryBuilder.where().eq("mFolder", getParams().getContainerId())
                .and().eq("account", getParams().getAccount());
        // Keeps only messages whose "_id" is at or above the folder's stored last message id; the
        // database does the comparison.
        if (lastMessageId != null) {
            where.and().ge("_id", lastMessageId);
        }
        return rawDao.query(queryBuilder.prepare());
    }

    private List<MailMessage> queryOutboxMessages(Dao<MailMessage, Integer> rawDao) throws SQLException {
        // Messages with a zero send date are ordered after the dated ones
        List<MailMessage> dbResult = rawDao.query(rawDao.queryBuilder()
                .orderByRaw(String.format("CASE WHEN `%1$s` = 0 THEN 1 ELSE 0 END, `%1$s`", "send_date"))
                .orderBy("_id", false)
                .limit((long) getParams().getLimit())
                .offset((long) getParams().getOffset())
                .where().eq("mFolder", getParams().getContainerId())
                .and().eq("account", getParams().getAccount())
                .prepare());

        return dbResult;
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, Integer> execute(Dao<MailMessage, Integer> rawDao) throws SQLException {
        final List<MailMessage> messages;
        // The outbox query is chosen by container id alone, through
        // ContextualMailBoxFolder.isOutbox.
        if (ContextualMailBoxFolder.isOutbox(getParams().getContainerId())) {
            messages = queryOutboxMessages(rawDao);
        } else {
            messages = queryByFolder(rawDao);
        }
        log.d(String.format("Loaded %d messages in folder %d from DB.", messages.size(), getParams().getContainerId()));
        // The second value is the number of messages in this page, not the folder's total.
        return new AsyncDbHandler.CommonResponse<>(messages, messages.size());
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }

}
