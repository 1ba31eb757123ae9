/*
 * Updates the AttachMoney rows whose "tr_id" equals a given id, with subclasses choosing which
 * columns to set. execute creates an update builder and lets configureUpdate add the column
 * values. It then attaches the "tr_id" condition, runs the update and returns the affected row
 * count. Params pairs the id with a value of type P that subclasses can read through getParams().
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.AttachMoney;

public abstract class UpdateAttachMoney<P> extends DatabaseCommandBase<UpdateAttachMoney.Params<P>, AttachMoney, String> {

    public static class Params<P> {
        private final String id;
        private final P value;

        public Params(String id, P value) {
            this.id = id;
            this.value = value;
        }

        public String getId() {
            return id;
        }

        public P getValue() {
            return value;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            if (!id.equals(params.id)) return false;
            return value != null ? value.equals(params.value) : params.value == null;

        }

        @Override
        public int hashCode() {
            // Combines the id hash with the value hash, using 0 for a null value, consistent with
            // equals.
            int result = id.hashCode();
            result = 31 * result + (value != null ? value.hashCode() : 0);
            return result;
        }
    }

    /**
     * Called on a new builder before execute attaches the "tr_id" condition. Implementations set
     * the columns to change here.
     */
    protected abstract void configureUpdate(UpdateBuilder<AttachMoney, String> updateBuilder) throws SQLException;

    public UpdateAttachMoney(Context context, Params<P> params) {

        super(context, AttachMoney.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<AttachMoney, String> execute(Dao<AttachMoney, String> dao) throws SQLException {

        final UpdateBuilder<AttachMoney, String> updateBuilder = dao.updateBuilder();
        configureUpdate(updateBuilder);
        updateBuilder.where().eq("tr_id", getParams().getId());
        final int updateInt = updateBuilder.update();
        return new AsyncDbHandler.CommonResponse<AttachMoney, String>(updateInt);
    }
}
