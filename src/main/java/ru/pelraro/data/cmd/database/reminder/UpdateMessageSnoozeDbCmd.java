/*
 * Runs two steps. First, an UPDATE writes the remind time into the snooze-date column of the
 * message matching both the login and the id. Then that message is read back to find its thread.
 * When the message exists, SnoozeDateUpdater recomputes the thread's snooze date from all of the
 * account's messages in that thread, using the thread DAO. Params are compared by login, id and
 * time.
 */
package ru.pelraro.data.cmd.database.reminder;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.Objects;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Sets when a mail of the account is to be reminded of (0 drops the reminder), then brings its
 * thread's snooze date in line. The count is the number of mails changed.
 */
public class UpdateMessageSnoozeDbCmd extends DatabaseCommandBase<UpdateMessageSnoozeDbCmd.Params, MailMessage, Integer> {

    public UpdateMessageSnoozeDbCmd(Context context, Params params) {
        super(context, MailMessage.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, Integer> execute(Dao<MailMessage, Integer> dao) throws SQLException {
        UpdateBuilder<MailMessage, Integer> builder = dao.updateBuilder();
        // The _id is matched together with the login, so a message id of another account is not
        // changed.
        builder.updateColumnValue(MailMessage.COL_NAME_SNOOZE_DATE, getParams().remindTime)
                .where().eq(MailMessage.COL_NAME_ACCOUNT, getParams().login)
                .and().eq("_id", getParams().messageId);
        int updated = builder.update();
        // The read comes after the update on purpose. SnoozeDateUpdater takes the MAX over the
        // messages, so it must already see the new value for this message.
        MailMessage message = dao.queryBuilder().where().eq(MailMessage.COL_NAME_ACCOUNT, getParams().login)
                .and().eq("_id", getParams().messageId).queryForFirst();
        // When no message matches, the update changed 0 rows and no thread is touched. For
        // example, moving one mail from 500 to 0 while another mail of the thread keeps 300 leaves
        // the thread at 300. Setting the last one to 0 leaves the thread at 0 as well.
        if (message != null) {
            Dao<MailThread, String> threadsDao = getDao(MailThread.class);
            new SnoozeDateUpdater(getParams().login, dao, threadsDao).update(message.getMailThreadId());
        }
        // The count covers only the message rows updated. The thread update is not counted.
        return new AsyncDbHandler.CommonResponse<>(updated);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }

    public static class Params {
        private final String login;
        private final String messageId;
        private final long remindTime;

        public Params(String login, String messageId, long remindTime) {
            this.login = login;
            this.messageId = messageId;
            this.remindTime = remindTime;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Params params = (Params) o;
            return remindTime == params.remindTime && Objects.equals(login, params.login)
                    && Objects.equals(messageId, params.messageId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(login, messageId, remindTime);
        }
    }
}
