/*
 * Clears chosen change bits from the changes column of a set of thread representations, leaving
 * their other bits as they are. Params holds the representation ids and a ChangesBitmask. execute
 * builds an UPDATE that ANDs changes with the complement of the mask for rows whose _id is in the
 * set, and returns the number of rows updated.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashSet;

import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.ChangesBitmask;

public class ClearThreadsMarksDbCmd extends BaseThreadsDbCmd<ClearThreadsMarksDbCmd.Params>{
	public ClearThreadsMarksDbCmd(final Context context, final Params params) {
		super(context, params);
	}

	private int clearMarks(final Dao<MailThreadRepresentation, Integer> dao) throws SQLException  {
		UpdateBuilder<MailThreadRepresentation, Integer> updateBuilder = createClearChangesBuilder(dao);
		updateBuilder.where().in("_id", getParams().threadRepresentationIds);
		return updateBuilder.update();
	}

	protected UpdateBuilder<MailThreadRepresentation, Integer> createClearChangesBuilder(final Dao<MailThreadRepresentation, Integer> dao) throws SQLException {
		final UpdateBuilder<MailThreadRepresentation, Integer> updateBuilder = dao.updateBuilder();
		// Inverting the bits turns the mask into a keep-mask. With bits 0b0101, a changes value of
		// 0b0111 becomes 0b0010.
		final int mask = ~getParams().bitmask.getBits();
		// The mask is written into the SQL as a signed decimal; for example, bits 5 give the
		// expression `changes` & -6.
		updateBuilder.updateColumnExpression("changes",
                String.format("%s & %d", updateBuilder.escapeColumnName("changes"), mask));
		return updateBuilder;
	}

	@Override
	public AsyncDbHandler.CommonResponse<MailThreadRepresentation, Integer> execute(final Dao<MailThreadRepresentation, Integer> dao) throws SQLException {
		int count = clearMarks(dao);
		return new AsyncDbHandler.CommonResponse<>(count);
	}

	public static class Params	{
		private final Collection<Integer> threadRepresentationIds;
		private final ChangesBitmask bitmask;

		public Params(Collection<Integer> ids, ChangesBitmask bitmask) {
			// Copying the ids into a HashSet drops duplicates and makes equality independent of
			// their order.
			this.threadRepresentationIds = new HashSet<>(ids);
			this.bitmask = bitmask;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o)	{
				return true;
			}
			if (o == null || getClass() != o.getClass())	{
				return false;
			}

			Params params = (Params) o;

			return threadRepresentationIds.equals(params.threadRepresentationIds) && bitmask.equals(params.bitmask);
		}

		@Override
		public int hashCode() {
			int result = threadRepresentationIds.hashCode();
			result = 31 * result + bitmask.hashCode();
			return result;
		}
	}
}
