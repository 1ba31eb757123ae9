/*
 * Marks as OUTDATED every stored send-message parameter row that is still PENDING or in
 * SENDING_EXCEPTION_ERROR and whose create_date is at or before a cutoff of now minus the given
 * period.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.concurrent.TimeUnit;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.utils.TimeUtils;

public class MarkOutdatedSendingMailsCmd extends DatabaseCommandBase<Long, SendMessagePersistParamsImpl, Long> {
    public MarkOutdatedSendingMailsCmd(Context context, long outdatePeriodSec) {
        // The period is converted to milliseconds once here; for example, 3600 seconds becomes
        // 3600000.
        super(context, SendMessagePersistParamsImpl.class, TimeUnit.SECONDS.toMillis(outdatePeriodSec));
    }

    @Override
    public AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long> execute(Dao<SendMessagePersistParamsImpl, Long> dao) throws SQLException {
        UpdateBuilder<SendMessagePersistParamsImpl, Long> builder = dao.updateBuilder();

        // The cutoff is computed at execution time and passed through TimeUtils.toDbTime to match
        // the stored create_date. For example, with now at 1,000,000,000 ms and a period of
        // 600,000 ms, the cutoff is toDbTime(999,400,000).
        final long createDate = TimeUtils.toDbTime(System.currentTimeMillis()
                - getParams());

        builder.updateColumnValue("state", SendMessageState.OUTDATED)
                .where().in("state",
                SendMessageState.PENDING, SendMessageState.SENDING_EXCEPTION_ERROR)
                .and().le("create_date", createDate);
        // The count is the number of rows moved to OUTDATED.
        return new AsyncDbHandler.CommonResponse<>(builder.update());
    }
}
