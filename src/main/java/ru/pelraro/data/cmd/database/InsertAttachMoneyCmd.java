/*
 * Database command that saves an attach-money record, updating the existing row for the same
 * transaction id instead of adding another.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.AttachMoney;

public class InsertAttachMoneyCmd extends DatabaseCommandBase<AttachMoney, AttachMoney, Integer> {

	public InsertAttachMoneyCmd(Context context, AttachMoney params) {
		super(context, AttachMoney.class, params);
	}

	@Override
	public AsyncDbHandler.CommonResponse<AttachMoney, Integer> execute(Dao<AttachMoney, Integer> dao) throws SQLException {
		AttachMoney param = getParams();
		param = param.copy();
		// Reusing the generated id of the row that matches tr_id makes createOrUpdate update that
		// row, so one transaction never gets a second row.
		AttachMoney money = dao.queryBuilder()
				.where().eq("tr_id", param.getTransactionId())
				.queryForFirst();

		if (null != money) {
			param.setGeneratedId(money.getGeneratedId());
		}

		Dao.CreateOrUpdateStatus status = dao.createOrUpdate(param);
		// The response carries the saved object and the number of rows changed as reported by
		// createOrUpdate.
		return new AsyncDbHandler.CommonResponse<>(param, status.getNumLinesChanged());
	}

}
