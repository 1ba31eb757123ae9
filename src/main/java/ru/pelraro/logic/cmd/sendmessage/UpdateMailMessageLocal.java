/*
 * Sets a boolean flag on one locally stored mail message and on the thread rows that represent its
 * thread in its folder, with subclasses choosing the two column names. execute runs the message
 * update, then the thread update, and returns the sum of rows changed by both. The thread update
 * finds its rows through a raw SQL clause built from the message id and account.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "UpdateMailMessageLocal", logLevel = Level.D)
public abstract class UpdateMailMessageLocal extends DatabaseCommandBase<AccountAndIDParams<String>, MailMessage, String> {

    private static final Log log = Log.getLog(UpdateMailMessageLocal.class);

    public UpdateMailMessageLocal(Context context, AccountAndIDParams<String> params) {
        super(context, MailMessage.class, params);
    }

    /**
     * Column on mail_message that is set to true for the message matching the account and id.
     */
    abstract String getMessageFlagColumn();

    abstract String getThreadFlagColumn();

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, String> execute(Dao<MailMessage, String> mailCommonDao) throws SQLException {
        // For example, one message row plus two thread rows gives 3; 0 means neither the message
        // nor any thread row matched.
        int affected = 0;
        affected += updateMessageFlag(mailCommonDao);
        affected += updateThreadFlags();
        return new AsyncDbHandler.CommonResponse<MailMessage, String>(affected);
    }

    // Builds the raw where clause selecting thread rows of the message's thread in the message's folder;
    // values are embedded in raw SQL, so their single quotes are doubled
    private static String buildThreadWhere(String msgId, String account) {
        // After the renames the clause reads: mail_thread IN (SELECT id FROM mail_thread WHERE
        // account = A AND _id IN (SELECT mail_thread_id FROM mail_message WHERE _id = M AND
        // account = A)) AND folder_id IN (SELECT mFolder FROM mail_message WHERE _id = M AND
        // account = A). Values go in last, so an id such as a'b appears as 'a''b'.
        return " view.thread_row_id IN         ( SELECT thread.row_id FROM thread.table WHERE thread.account = 'accountValue' AND thread.server_id IN             ( SELECT msg.thread_id FROM msg.table                 WHERE msg.server_id = 'msgIdValue' AND msg.account = 'accountValue') )  AND view.folder_id IN   ( SELECT msg.folder_id FROM msg.table        WHERE msg.server_id = 'msgIdValue' AND msg.account = 'accountValue') "
                .replace("view.folder_id", "folder_id").replace("view.thread_row_id", "mail_thread")
                .replace("thread.row_id", "id").replace("thread.table", "mail_thread")
                .replace("thread.account", "account").replace("thread.server_id", "_id")
                .replace("msg.thread_id", "mail_thread_id").replace("msg.table", "mail_message")
                .replace("msg.server_id", "_id").replace("msg.account", "account").replace("msg.folder_id", "mFolder")
                .replace("msgIdValue", msgId.replace("'", "''")).replace("accountValue", account.replace("'", "''"));
    }

    private int updateMessageFlag(Dao<MailMessage, String> mailCommonDao) throws SQLException {
        UpdateBuilder<MailMessage, String> updateMessage = mailCommonDao.updateBuilder();
        updateMessage.updateColumnValue(getMessageFlagColumn(), true)
                .where().eq("account", getParams().getAccount())
                .and().eq("_id", getParams().getId());
        return updateMessage.update();
    }

    private int updateThreadFlags() throws SQLException {
        UpdateBuilder updateThread = getDao(MailThreadRepresentation.class).updateBuilder();
        String where = buildThreadWhere(getParams().getId(), getParams().getAccount());
        updateThread.updateColumnValue(getThreadFlagColumn(), true).where().raw(where);
        return updateThread.update();
    }

}
