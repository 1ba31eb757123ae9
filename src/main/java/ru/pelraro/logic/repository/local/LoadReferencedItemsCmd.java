/*
 * Serves a folder's list from the cache as one database command. execute queries the folder's
 * references using the filters and limit in Params, and resolve looks up each reference's entity
 * in the table for its type. The items that survive, together with the folder row, are wrapped in
 * a Result. That Result travels as the response's extra, which is where the caller reads it back.
 */
package ru.pelraro.logic.repository.local;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.MailEntityContainerType;
import ru.pelraro.logic.content.MailEntityReference;
import ru.pelraro.logic.content.MailEntityType;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Reads the head of a folder's list from the local cache: the folder's references, newest sort
 * token first, each resolved to its message, to its thread's record in the folder (the thread
 * itself when it has none there) or to its meta thread. A reference whose entity is gone is
 * skipped; meta threads are read only when allowed. The folder is read too, for its counters.
 */
public class LoadReferencedItemsCmd extends DatabaseCommandBase<LoadReferencedItemsCmd.Params, MailEntityReference, Integer> {

    public LoadReferencedItemsCmd(Context context, Params params) {
        super(context, MailEntityReference.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailEntityReference, Integer> execute(Dao<MailEntityReference, Integer> dao) throws SQLException {
        QueryBuilder<MailEntityReference, Integer> queryBuilder = dao.queryBuilder();
        // The container id is compared as text, so the folder id goes through String.valueOf
        // first. The account and container type keep this folder's references apart from other
        // accounts and container kinds.
        Where<MailEntityReference, Integer> where = queryBuilder.where()
                .eq(MailEntityReference.COL_NAME_ACCOUNT, getParams().account)
                .and().eq(MailEntityReference.COL_NAME_CONTAINER_TYPE, MailEntityContainerType.FOLDER)
                .and().eq(MailEntityReference.COL_NAME_CONTAINER_ID, String.valueOf(getParams().folderId));
        // Meta threads are excluded in SQL, not after reading, so the limit counts only references
        // that can still become items.
        if (!getParams().metaThreadAllowed) {
            where.and().ne(MailEntityReference.COL_NAME_ENTITY_TYPE, MailEntityType.META_THREAD);
        }
        // Passing false to orderBy sorts descending, so the limit keeps the newest tokens. The
        // limit applies to references, not items: with limit 20 and two dangling references, 18
        // items come back.
        queryBuilder.orderBy(MailEntityReference.COL_NAME_SORT_TOKEN, false).limit((long) getParams().limit);
        List<MailEntityReference> references = queryBuilder.query();
        List<MailListItem<?>> items = new ArrayList<>(references.size());
        for (MailEntityReference reference : references) {
            MailListItem<?> item = resolve(reference);
            if (item != null) {
                items.add(item);
            }
        }
        // The folder is matched by id and account and may be missing. Result then holds null, and
        // the caller reports a zero server count.
        MailBoxFolder folder = getDao(MailBoxFolder.class).queryBuilder().where()
                .eq("_id", getParams().folderId).and().eq("account", getParams().account).queryForFirst();
        // The response carries the raw references, the number of resolved items (not of
        // references) and the Result.
        return new AsyncDbHandler.CommonResponse<>(references, items.size(), new Result(items, folder));
    }

    @Nullable
    private MailListItem<?> resolve(MailEntityReference reference) throws SQLException {
        switch (reference.getEntityType()) {
            case MESSAGE:
                Dao<MailMessage, Integer> messageDao = getDao(MailMessage.class);
                return messageDao.queryBuilder().where().eq("_id", reference.getEntityId())
                        .and().eq("account", getParams().account).queryForFirst();
            // The thread is found by its id and account, and its record for this folder is then
            // found through the thread's generated key. Only a missing thread row drops the
            // reference.
            case THREAD:
                Dao<MailThread, Integer> threadDao = getDao(MailThread.class);
                MailThread thread = threadDao.queryBuilder().where().eq("_id", reference.getEntityId())
                        .and().eq(MailThread.COL_NAME_ACCOUNT, getParams().account).queryForFirst();
                if (thread == null) {
                    return null;
                }
                Dao<MailThreadRepresentation, Integer> representationDao = getDao(MailThreadRepresentation.class);
                MailThreadRepresentation representation = representationDao.queryBuilder().where()
                        .eq(MailThreadRepresentation.COL_NAME_MAIL_THREAD, thread.getGeneratedId())
                        .and().eq(MailThreadRepresentation.COL_NAME_FOLDER_ID, getParams().folderId).queryForFirst();
                return representation != null ? representation : thread;
            case META_THREAD:
                Dao<MetaThread, Integer> metaThreadDao = getDao(MetaThread.class);
                return metaThreadDao.queryBuilder().where().eq(MetaThread.COL_NAME_ID, Long.valueOf(reference.getEntityId()))
                        .and().eq("account", getParams().account).queryForFirst();
            // Any other entity type is skipped, the same as a missing row.
            default:
                return null;
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }

    /**
     * The items read, in list order, and the folder (null when it is not stored).
     */
    public static class Result {
        private final List<MailListItem<?>> items;
        @Nullable
        private final MailBoxFolder folder;

        Result(List<MailListItem<?>> items, @Nullable MailBoxFolder folder) {
            this.items = items;
            this.folder = folder;
        }

        public List<MailListItem<?>> getItems() {
            return items;
        }

        @Nullable
        public MailBoxFolder getFolder() {
            return folder;
        }
    }

    /**
     * Immutable read inputs. equals and hashCode cover all four fields consistently.
     */
    public static class Params {
        private final String account;
        private final long folderId;
        private final boolean metaThreadAllowed;
        private final int limit;

        public Params(String account, long folderId, boolean metaThreadAllowed, int limit) {
            this.account = account;
            this.folderId = folderId;
            this.metaThreadAllowed = metaThreadAllowed;
            this.limit = limit;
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
            return folderId == params.folderId && metaThreadAllowed == params.metaThreadAllowed
                    && limit == params.limit && Objects.equals(account, params.account);
        }

        @Override
        public int hashCode() {
            return Objects.hash(account, folderId, metaThreadAllowed, limit);
        }
    }
}
