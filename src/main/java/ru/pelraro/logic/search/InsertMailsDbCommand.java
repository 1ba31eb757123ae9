package ru.pelraro.logic.search;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailMessage;

/**
 * Stores mails found elsewhere (search results) in the local cache. A mail not stored yet is
 * inserted; one already stored (same id and account) is overwritten with the given one only when
 * updateMeta is set, and left as it is otherwise. The result counts the rows written.
 */
public class InsertMailsDbCommand extends DatabaseCommandBase<InsertMailsDbCommand.Params, MailMessage, Integer> {

    public InsertMailsDbCommand(Context context, Params params) {
        super(context, MailMessage.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, Integer> execute(Dao<MailMessage, Integer> dao) throws SQLException {
        int written = 0;
        for (MailMessage message : getParams().messages) {
            MailMessage stored = dao.queryBuilder().where()
                    .eq("_id", message.getId()).and()
                    .eq(MailMessage.COL_NAME_ACCOUNT, message.getAccountName())
                    .queryForFirst();
            if (stored == null) {
                written += dao.create(message);
            } else if (getParams().updateMeta) {
                message.setGeneratedId(stored.getGeneratedId());
                written += dao.update(message);
            }
        }
        return new AsyncDbHandler.CommonResponse<>(written);
    }

    public static class Params {

        private final List<MailMessage> messages;
        private final boolean updateMeta;

        public Params(List<MailMessage> messages, boolean updateMeta) {
            this.messages = messages;
            this.updateMeta = updateMeta;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Params)) {
                return false;
            }
            Params params = (Params) o;
            return updateMeta == params.updateMeta
                    && (messages != null ? messages.equals(params.messages) : params.messages == null);
        }

        @Override
        public int hashCode() {
            int result = messages != null ? messages.hashCode() : 0;
            return 31 * result + (updateMeta ? 1 : 0);
        }
    }
}
