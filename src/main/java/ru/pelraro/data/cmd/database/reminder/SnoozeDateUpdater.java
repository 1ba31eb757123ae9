package ru.pelraro.data.cmd.database.reminder;

import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;

/**
 * Sets a thread's snooze date from its messages after they changed (moved to a folder without
 * reminders loses theirs): the latest snooze date among the account's messages of the thread, 0
 * when none is left.
 */
public class SnoozeDateUpdater {

    private final String login;
    private final Dao<MailMessage, Integer> messagesDao;
    private final Dao<MailThread, String> threadsDao;

    public SnoozeDateUpdater(String login, Dao<MailMessage, Integer> messagesDao, Dao<MailThread, String> threadsDao) {
        this.login = login;
        this.messagesDao = messagesDao;
        this.threadsDao = threadsDao;
    }

    public void update(String threadId) throws SQLException {
        if (TextUtils.isEmpty(threadId)) {
            return;
        }
        String[] latest = messagesDao.queryBuilder()
                .selectRaw("MAX(" + MailMessage.COL_NAME_SNOOZE_DATE + ")")
                .where()
                .eq(MailMessage.COL_NAME_ACCOUNT, login)
                .and()
                .eq(MailMessage.COL_NAME_MAIL_THREAD, threadId)
                .queryRawFirst();
        long snoozeDate = latest != null && latest[0] != null ? Long.parseLong(latest[0]) : 0;

        UpdateBuilder<MailThread, String> updateBuilder = threadsDao.updateBuilder();
        updateBuilder.where()
                .eq(MailThread.COL_NAME_ACCOUNT, login)
                .and()
                .eq(MailThread._ID, threadId);
        updateBuilder.updateColumnValue(MailThread.COL_NAME_SNOOZE_DATE, snoozeDate);
        updateBuilder.update();
    }
}
