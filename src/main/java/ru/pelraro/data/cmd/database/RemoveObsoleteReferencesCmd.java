/*
 * execute first derives the boundary from the last item through Params.getSortToken; without a
 * boundary it answers with a count of 0 and sends no query. Otherwise one delete statement removes
 * this account's references in the folder whose sort token is below the boundary, and the response
 * carries the number of rows deleted. The command runs on the executor named "DATABASE".
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.Objects;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.cmd.MailEntityReferenceMapper;
import ru.pelraro.logic.content.MailEntityContainerType;
import ru.pelraro.logic.content.MailEntityReference;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Removes from a folder's list the references older than the last item a check loaded: the list
 * then ends where the server's answer ended. Nothing is removed when the item has no place in the
 * folder's order (a thread without a record in the folder).
 */
public class RemoveObsoleteReferencesCmd extends DatabaseCommandBase<RemoveObsoleteReferencesCmd.Params, MailEntityReference, Integer> {

    public RemoveObsoleteReferencesCmd(Context context, Params params) {
        super(context, MailEntityReference.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailEntityReference, Integer> execute(Dao<MailEntityReference, Integer> dao) throws SQLException {
        String boundary = getParams().getSortToken();
        if (boundary == null) {
            return new AsyncDbHandler.CommonResponse<>(0);
        }
        DeleteBuilder<MailEntityReference, Integer> builder = dao.deleteBuilder();
        builder.where().eq(MailEntityReference.COL_NAME_ACCOUNT, getParams().login)
                .and().eq(MailEntityReference.COL_NAME_CONTAINER_TYPE, MailEntityContainerType.FOLDER)
                .and().eq(MailEntityReference.COL_NAME_CONTAINER_ID, String.valueOf(getParams().folderId))
                .and().lt(MailEntityReference.COL_NAME_SORT_TOKEN, boundary);
        return new AsyncDbHandler.CommonResponse<>(builder.delete());
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }

    public static class Params {

        private final String login;
        private final long folderId;
        /**
         * A message, thread or meta thread; only these three kinds yield a boundary.
         */
        private final MailListItem<?> lastItem;

        public Params(String login, long folderId, MailListItem<?> lastItem) {
            this.login = login;
            this.folderId = folderId;
            this.lastItem = lastItem;
        }

        /**
         * The item's place in the folder's order, as the references keep it.
         */
        String getSortToken() {
            MailEntityReferenceMapper.SortToken sortToken = new MailEntityReferenceMapper.SortToken();
            if (lastItem instanceof MailMessage) {
                return sortToken.forMessage((MailMessage) lastItem);
            }
            if (lastItem instanceof MailThread) {
                // A thread takes the token of its record in this Params' folder; without such a
                // record there is no boundary.
                MailThreadRepresentation representation = ((MailThread) lastItem).getRepresentationByFolder(folderId);
                return representation != null ? sortToken.forRepresentation(representation) : null;
            }
            if (lastItem instanceof MetaThread) {
                return sortToken.forMetaThread((MetaThread) lastItem);
            }
            // Any other kind of item gives null as well, and so does a null lastItem, since
            // instanceof is false for null.
            return null;
        }

        @Override
        public boolean equals(Object o) {
            // A null argument fails the instanceof check and gives false; lastItem is compared
            // through its own equals.
            if (!(o instanceof Params)) return false;
            Params params = (Params) o;
            return folderId == params.folderId && Objects.equals(login, params.login)
                    && Objects.equals(lastItem, params.lastItem);
        }

        @Override
        public int hashCode() {
            return Objects.hash(login, folderId, lastItem);
        }
    }
}
