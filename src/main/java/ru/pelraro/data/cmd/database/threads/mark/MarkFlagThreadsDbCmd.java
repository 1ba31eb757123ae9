package ru.pelraro.data.cmd.database.threads.mark;

import android.content.Context;

import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailThreadRepresentation;

/**
 * Flags threads: their last mail is flagged. A flag belongs to the thread, so its
 * representations in every folder are flagged.
 */
public class MarkFlagThreadsDbCmd extends MarkThreadsDbCmd {

    public MarkFlagThreadsDbCmd(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected void configureUpdate(UpdateBuilder<MailThreadRepresentation, Integer> update) throws SQLException {
        update.updateColumnExpression("length_flagged", "max(length_flagged, 1)");
    }

    @Override
    protected void configureWhere(Where<MailThreadRepresentation, Integer> where) {
    }
}
