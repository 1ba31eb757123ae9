/*
 * Database command that counts persisted send-message parameter records whose state is anything
 * other than SENDING_EXCEPTION_ERROR. It takes no params.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.cmd.sendmessage.SendMessageState;

public class GetValidSendMessageParamsCountCmd extends DatabaseCommandBase<Boolean, SendMessagePersistParamsImpl, Long> {

	public GetValidSendMessageParamsCountCmd(Context context) {
		super(context, SendMessagePersistParamsImpl.class, null);
	}

	@Override
	public AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long> execute(Dao<SendMessagePersistParamsImpl, Long> dao) throws SQLException {
		long count = dao.queryBuilder().where()
				.ne("state", SendMessageState.SENDING_EXCEPTION_ERROR)
				.countOf();
		// The long count is narrowed to int before it is wrapped, so it keeps its value only up to
		// Integer.MAX_VALUE.
		return new AsyncDbHandler.CommonResponse<>((int)count);
	}

}
