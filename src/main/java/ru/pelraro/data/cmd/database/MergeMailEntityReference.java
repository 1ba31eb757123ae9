/*
 * execute reads the folder's stored references once, newest sort token first, and keeps that list
 * for the whole run. Each page entity is then written through the save method for its type, paired
 * by index with the page reference that gives its insert position. Afterwards the stored
 * references the page replaces are deleted by id and the page's references are created. Only
 * saveMessage adds to mergeResult, so that list is filled as a side effect of execute and should
 * be read after it. The command runs on the executor named "DATABASE".
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MessageLabel;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.MailEntityContainerType;
import ru.pelraro.logic.content.MailEntityReference;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Merges one page of a folder's list, as the server ordered it, into the cache: the page's mails,
 * threads (with their record in the folder) and meta threads are written over the stored ones or
 * added, and the folder's references between the page's first and last item are replaced by the
 * page's. The first page also drops the references above it; a page holding the whole list drops
 * those below it too. Stored mails and thread records with local changes not yet sent keep their
 * state. The mails added or changed are kept as merge events.
 */
@LogConfig(logLevel = Level.D, logTag = "MergeMailEntityReference")
public class MergeMailEntityReference extends DatabaseCommandBase<MergeMailEntityReference.Params, MailEntityReference, Integer> {

    private static final Log LOG = Log.getLog(MergeMailEntityReference.class);

    /**
     * Filled only by saveMessage during execute and never cleared, so it is empty before a run,
     * and a second run of the same object would append to it.
     */
    private final List<MergeEvent<MailMessage>> mergeResult = new ArrayList<>();
    private final MailMessageMapper messageMapper = new MailMessageMapper();

    public MergeMailEntityReference(Context context, Params params) {
        super(context, MailEntityReference.class, params);
    }

    /**
     * The mails the merge added or changed, in page order.
     */
    public List<MergeEvent<MailMessage>> getMergeResult() {
        return mergeResult;
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailEntityReference, Integer> execute(Dao<MailEntityReference, Integer> dao) throws SQLException {
        // Sorted descending by sort token, so element 0 holds the folder's newest stored
        // reference. This list is also the only input of removeReplacedReferences, so references
        // created later in this run are never candidates for deletion.
        List<MailEntityReference> stored = dao.queryBuilder()
                .orderBy(MailEntityReference.COL_NAME_SORT_TOKEN, false)
                .where().eq(MailEntityReference.COL_NAME_ACCOUNT, getParams().account)
                .and().eq(MailEntityReference.COL_NAME_CONTAINER_TYPE, MailEntityContainerType.FOLDER)
                .and().eq(MailEntityReference.COL_NAME_CONTAINER_ID, containerId())
                .query();
        // Null when the folder has no stored references; positionOf then counts every item that
        // has a token as ABOVE_ALL.
        String newestKnown = stored.isEmpty() ? null : stored.get(0).getSortToken();
        for (int i = 0; i < getParams().entities.size(); i++) {
            // Entities and references are paired by index; an entity past the end of the
            // references list gets no token and so the position UNKNOWN.
            String sortToken = i < getParams().references.size() ? getParams().references.get(i).getSortToken() : null;
            saveEntity(getParams().entities.get(i), positionOf(sortToken, newestKnown));
        }
        int removed = removeReplacedReferences(dao, stored);
        for (MailEntityReference reference : getParams().references) {
            dao.create(reference);
        }
        LOG.d("Folder " + getParams().folderId + ": " + removed + " references removed, "
                + getParams().references.size() + " added, " + mergeResult.size() + " mails merged");
        // The response carries the page's references and their count, not the number of references
        // removed or mails merged.
        return new AsyncDbHandler.CommonResponse<>(getParams().references, getParams().references.size());
    }

    private String containerId() {
        return String.valueOf(getParams().folderId);
    }

    /**
     * Sort tokens are compared as strings. With newestKnown "b", token "c" gives ABOVE_ALL, while
     * "b" or "a" gives BELOW_NEWEST, because an equal token is not greater.
     */
    private static InsertPosition positionOf(@Nullable String sortToken, @Nullable String newestKnown) {
        if (sortToken == null) {
            return InsertPosition.UNKNOWN;
        }
        return newestKnown == null || sortToken.compareTo(newestKnown) > 0 ? InsertPosition.ABOVE_ALL : InsertPosition.BELOW_NEWEST;
    }

    /**
     * Only messages use the position; an item of any type other than the four checked is skipped
     * without error.
     */
    private void saveEntity(MailListItem<?> item, InsertPosition position) throws SQLException {
        if (item instanceof MailMessage) {
            saveMessage((MailMessage) item, position);
        } else if (item instanceof MailThreadRepresentation) {
            MailThreadRepresentation representation = (MailThreadRepresentation) item;
            // The thread is saved first, so that the representation is linked to, and looked up
            // by, the stored thread.
            saveRepresentation(representation, saveThread(representation.getMailThread()));
        } else if (item instanceof MailThread) {
            MailThread thread = saveThread((MailThread) item);
            for (MailThreadRepresentation representation : new ArrayList<>(thread.getMailThreadRepresentations())) {
                saveRepresentation(representation, thread);
            }
        } else if (item instanceof MetaThread) {
            saveMetaThread((MetaThread) item);
        }
    }

    private void saveMessage(MailMessage message, InsertPosition position) throws SQLException {
        Dao<MailMessage, Integer> messageDao = getDao(MailMessage.class);
        // Matched by server id and account, so a mail with the same id in another account is a
        // different row.
        MailMessage old = messageDao.queryBuilder().where().eq("_id", message.getId())
                .and().eq("account", getParams().account).queryForFirst();
        if (old == null) {
            messageDao.create(message);
            Dao<MessageLabel, Integer> labelDao = getDao(MessageLabel.class);
            labelDao.create(message.getLabels());
            mergeResult.add(new InsertEvent(message, position));
        } else if (old.getLocalChangesBitmask() == 0 && !old.equals(message)) {
            // A detached copy of the stored values is taken before old is overwritten in place, so
            // the change event can hold both the earlier and the updated state.
            MailMessage before = new MailMessage();
            before.mapFrom(old, before);
            // The mapper copies the server's values onto old but keeps old's generated id, so
            // update rewrites the same row.
            messageMapper.map(message, old);
            messageDao.update(old);
            mergeResult.add(new ChangeEvent(before, old));
        }
    }

    /**
     * @return the stored thread, with its generated id
     */
    private MailThread saveThread(MailThread thread) throws SQLException {
        Dao<MailThread, Integer> threadDao = getDao(MailThread.class);
        MailThread old = threadDao.queryBuilder().where().eq("_id", thread.getId())
                .and().eq(MailThread.COL_NAME_ACCOUNT, getParams().account).queryForFirst();
        if (old == null) {
            threadDao.create(thread);
        } else {
            // Unlike mails and representations, a stored thread is overwritten whatever its local
            // changes, and no merge event is recorded; the incoming object takes the stored
            // generated id so the update hits that row.
            thread.setGeneratedId(old.getGeneratedId());
            threadDao.update(thread);
        }
        return thread;
    }

    private void saveRepresentation(MailThreadRepresentation representation, MailThread thread) throws SQLException {
        Dao<MailThreadRepresentation, Integer> representationDao = getDao(MailThreadRepresentation.class);
        representation.setMailThread(thread);
        // A representation is looked up by its thread's generated id and its folder id;
        // queryForFirst uses the first match.
        MailThreadRepresentation old = representationDao.queryBuilder().where()
                .eq(MailThreadRepresentation.COL_NAME_MAIL_THREAD, thread.getGeneratedId())
                .and().eq(MailThreadRepresentation.COL_NAME_FOLDER_ID, representation.getFolderId()).queryForFirst();
        if (old == null) {
            representationDao.create(representation);
        } else if (old.getLocalChangesBitmask() == 0) {
            representation.setGeneratedId(old.getGeneratedId());
            representationDao.update(representation);
        }
    }

    /**
     * A meta thread is known by its folder and account.
     */
    private void saveMetaThread(MetaThread metaThread) throws SQLException {
        Dao<MetaThread, Long> metaThreadDao = getDao(MetaThread.class);
        MetaThread old = metaThreadDao.queryBuilder().where().eq(MetaThread.COL_NAME_FOLDER_ID, metaThread.getFolderId())
                .and().eq("account", getParams().account).queryForFirst();
        if (old == null) {
            metaThreadDao.create(metaThread);
        } else {
            // The stored id is copied, so update replaces the existing meta thread of this folder
            // and account.
            metaThread.setId(old.getId());
            metaThreadDao.update(metaThread);
        }
    }

    /**
     * Removes the stored references the page replaces: those of the page's entities, those in the
     * page's range, and the tails the page's place in the list allows.
     */
    private int removeReplacedReferences(Dao<MailEntityReference, Integer> dao, List<MailEntityReference> stored) throws SQLException {
        List<MailEntityReference> references = getParams().references;
        Set<String> pageEntities = new HashSet<>();
        String top = null;
        String bottom = null;
        // top ends as the greatest page token and bottom as the smallest: with tokens "e", "i" and
        // "g", top is "i" and bottom "e". Entities are keyed as type:id, so a stored reference of
        // a page entity is removed even outside that range.
        for (MailEntityReference reference : references) {
            pageEntities.add(reference.getEntityType() + ":" + reference.getEntityId());
            String token = reference.getSortToken();
            if (top == null || token.compareTo(top) > 0) {
                top = token;
            }
            if (bottom == null || token.compareTo(bottom) < 0) {
                bottom = token;
            }
        }
        List<Integer> ids = new ArrayList<>();
        for (MailEntityReference reference : stored) {
            String token = reference.getSortToken();
            boolean replaced = pageEntities.contains(reference.getEntityType() + ":" + reference.getEntityId());
            boolean inRange = top != null && token.compareTo(bottom) >= 0 && token.compareTo(top) <= 0;
            // With an empty page, top and bottom stay null, so inRange is false for every
            // reference, while firstPage or fullUpdate then removes every stored reference of the
            // folder.
            boolean aboveFirstPage = getParams().firstPage && (top == null || token.compareTo(top) > 0);
            boolean belowWholeList = getParams().fullUpdate && (bottom == null || token.compareTo(bottom) < 0);
            // Example: stored tokens "c", "f", "h" and "k", page from "e" to "i", firstPage set:
            // "f" and "h" fall in range, "k" lies above, and "c" stays unless fullUpdate is set.
            if (replaced || inRange || aboveFirstPage || belowWholeList) {
                ids.add(reference.getId());
            }
        }
        // With nothing to remove, no delete statement is sent; the count returned only feeds the
        // log line.
        if (ids.isEmpty()) {
            return 0;
        }
        DeleteBuilder<MailEntityReference, Integer> deleteBuilder = dao.deleteBuilder();
        deleteBuilder.where().in("id", ids);
        return deleteBuilder.delete();
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }

    /**
     * Replays a newly created mail with the position positionOf gave it.
     */
    private static class InsertEvent implements MergeEvent<MailMessage> {
        private final MailMessage item;
        private final InsertPosition position;

        InsertEvent(MailMessage item, InsertPosition position) {
            this.item = item;
            this.position = position;
        }

        @Override
        public void dispatch(Visitor<MailMessage> visitor) {
            visitor.onItemInserted(item, position);
        }
    }

    /**
     * before is the detached copy, after is the stored object as updated.
     */
    private static class ChangeEvent implements MergeEvent<MailMessage> {
        private final MailMessage before;
        private final MailMessage after;

        ChangeEvent(MailMessage before, MailMessage after) {
            this.before = before;
            this.after = after;
        }

        @Override
        public void dispatch(Visitor<MailMessage> visitor) {
            visitor.onItemChanged(before, after);
        }
    }

    /**
     * The page's references and its items in the same order, for one folder of an account.
     */
    public static class Params {
        private final List<MailEntityReference> references;
        private final List<MailListItem<?>> entities;
        private final String account;
        private final long folderId;
        private final boolean firstPage;
        private final boolean fullUpdate;

        public Params(List<MailEntityReference> references, List<? extends MailListItem<?>> entities, String account,
                      long folderId, boolean firstPage, boolean fullUpdate) {
            this.references = references;
            // The entities are copied into a new list, which also narrows the wildcard element
            // type; references keep the caller's list.
            this.entities = new ArrayList<>(entities);
            this.account = account;
            this.folderId = folderId;
            this.firstPage = firstPage;
            this.fullUpdate = fullUpdate;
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
            // Two Params are equal when all six fields match, the lists being compared element by
            // element.
            return folderId == params.folderId && firstPage == params.firstPage && fullUpdate == params.fullUpdate
                    && Objects.equals(references, params.references) && Objects.equals(entities, params.entities)
                    && Objects.equals(account, params.account);
        }

        @Override
        public int hashCode() {
            return Objects.hash(references, entities, account, folderId, firstPage, fullUpdate);
        }
    }
}
