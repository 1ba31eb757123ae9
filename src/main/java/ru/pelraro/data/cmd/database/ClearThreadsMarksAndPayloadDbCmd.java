package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailThreadRepresentation;

/**
 * Clears the marks, as ClearThreadsMarksDbCmd does, and also the payload the marked changes kept
 * (the folders a moved thread went through).
 */
public class ClearThreadsMarksAndPayloadDbCmd extends ClearThreadsMarksDbCmd {

	public ClearThreadsMarksAndPayloadDbCmd(final Context context, final Params params) {
		super(context, params);
	}

	@Override
	protected UpdateBuilder<MailThreadRepresentation, Integer> createClearChangesBuilder(final Dao<MailThreadRepresentation, Integer> dao) throws SQLException {
		UpdateBuilder<MailThreadRepresentation, Integer> updateBuilder = super.createClearChangesBuilder(dao);
		updateBuilder.updateColumnValue(MailThreadRepresentation.COL_NAME_LOCAL_CHANGES_PAYLOAD, "");
		return updateBuilder;
	}
}
