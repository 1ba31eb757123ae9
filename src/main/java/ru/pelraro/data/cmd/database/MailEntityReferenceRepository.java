/*
 * Reads and writes MailEntityReference rows, each of which places a message, thread or meta thread
 * in a folder container with a sort token. Each call fetches the DAO from the provider given at
 * construction, so the repository works in the database of the command that built it. Lookups
 * match account, entity type, entity id and the folder id as text, while bulk updates and some
 * deletes pick rows by the ids of the given references. Several public methods simply call others.
 */
package ru.pelraro.data.cmd.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.cmd.MailEntityReferenceMapper;
import ru.pelraro.logic.content.MailEntityContainerType;
import ru.pelraro.logic.content.MailEntityReference;
import ru.pelraro.logic.content.MailEntityType;

/**
 * Rows of mail_entity_reference (which message, thread or meta thread is listed in which folder,
 * in what order), kept through the DAOs of the database command that uses the repository.
 */
public class MailEntityReferenceRepository {

    /**
     * Asked for the DAO on every dao() call; no DAO is kept here.
     */
    private final DatabaseDaoProvider mDaoProvider;
    /**
     * One mapper shared by every add and save call, deriving the sort token of a message,
     * representation or meta thread.
     */
    private final MailEntityReferenceMapper.SortToken mSortToken = new MailEntityReferenceMapper.SortToken();

    public MailEntityReferenceRepository(DatabaseDaoProvider daoProvider) {
        mDaoProvider = daoProvider;
    }

    private Dao<MailEntityReference, Object> dao() {
        return mDaoProvider.getDao(MailEntityReference.class);
    }

    public MailEntityReference getReference(MailMessage message) throws SQLException {
        // The folder id becomes the container id as text, so folder 42 is matched as "42".
        return find(message.getAccountName(), MailEntityType.MESSAGE, message.getId(), message.getFolderId());
    }

    public MailEntityReference getReference(MailThreadRepresentation representation) throws SQLException {
        // The account comes from the representation's thread and is null when the representation
        // has none.
        return find(accountOf(representation), MailEntityType.THREAD, representation.getMailThreadId(),
                representation.getFolderId());
    }

    public MailEntityReference findMessageReference(MailMessage message) throws SQLException {
        return getReference(message);
    }

    public MailEntityReference findThreadReference(MailThreadRepresentation representation) throws SQLException {
        return getReference(representation);
    }

    public MailEntityReference addMessageReference(MailMessage message) throws SQLException {
        return add(new MailEntityReference(message.getAccountName(), MailEntityType.MESSAGE, message.getId(),
                MailEntityContainerType.FOLDER, String.valueOf(message.getFolderId()), mSortToken.forMessage(message)));
    }

    public MailEntityReference addThreadRepresentationReference(MailThreadRepresentation representation)
            throws SQLException {
        return add(new MailEntityReference(accountOf(representation), MailEntityType.THREAD,
                representation.getMailThreadId(), MailEntityContainerType.FOLDER,
                String.valueOf(representation.getFolderId()), mSortToken.forRepresentation(representation)));
    }

    /**
     * @return the reference created for the representation, or null when it already had one
     */
    public MailEntityReference createThreadReference(MailThreadRepresentation representation) throws SQLException {
        // A second call for the same representation and folder returns null and writes nothing.
        if (getReference(representation) != null) {
            return null;
        }
        return addThreadRepresentationReference(representation);
    }

    public int deleteThreadReference(MailThreadRepresentation representation) throws SQLException {
        MailEntityReference reference = getReference(representation);
        // Deletes only the first match that find returns, and reports 0 when there is none.
        return reference == null ? 0 : dao().delete(reference);
    }

    public int removeReferences(MailMessage message) throws SQLException {
        DeleteBuilder<MailEntityReference, Object> builder = dao().deleteBuilder();
        // There is no container condition, so the message's references in every folder are
        // removed; the count tells how many.
        forEntity(builder.where(), message.getAccountName(), MailEntityType.MESSAGE, message.getId());
        return builder.delete();
    }

    public int removeReferences(MetaThread metaThread) throws SQLException {
        DeleteBuilder<MailEntityReference, Object> builder = dao().deleteBuilder();
        // Meta threads are keyed by their numeric id turned into text.
        forEntity(builder.where(), metaThread.getAccount(), MailEntityType.META_THREAD,
                String.valueOf(metaThread.getId()));
        return builder.delete();
    }

    public int removeReferences(MailEntityType type, String account) throws SQLException {
        DeleteBuilder<MailEntityReference, Object> builder = dao().deleteBuilder();
        // Drops every reference of the type in the account, across all containers;
        // removeAllReferences and removeAllForAccount do exactly this.
        builder.where().eq(MailEntityReference.COL_NAME_ACCOUNT, account)
                .and().eq(MailEntityReference.COL_NAME_ENTITY_TYPE, type);
        return builder.delete();
    }

    public int removeAllReferences(MailEntityType type, String account) throws SQLException {
        return removeReferences(type, account);
    }

    public int removeAllForAccount(MailEntityType type, String account) throws SQLException {
        return removeReferences(type, account);
    }

    public int removeReferences(List<MailEntityReference> references, String account) throws SQLException {
        // An empty list returns 0 without running a statement, which avoids an empty IN list.
        if (references.isEmpty()) {
            return 0;
        }
        DeleteBuilder<MailEntityReference, Object> builder = dao().deleteBuilder();
        // The account condition keeps references of another account from being deleted, even if
        // their ids are in the list.
        builder.where().eq(MailEntityReference.COL_NAME_ACCOUNT, account).and().in("id", idsOf(references));
        return builder.delete();
    }

    public int removeAllInContainer(MailEntityType type, String account, MailEntityContainerType containerType,
                                    String containerId) throws SQLException {
        DeleteBuilder<MailEntityReference, Object> builder = dao().deleteBuilder();
        // All four conditions must hold, so only references of this type in that one container are
        // deleted.
        builder.where().eq(MailEntityReference.COL_NAME_ACCOUNT, account)
                .and().eq(MailEntityReference.COL_NAME_ENTITY_TYPE, type)
                .and().eq(MailEntityReference.COL_NAME_CONTAINER_TYPE, containerType)
                .and().eq(MailEntityReference.COL_NAME_CONTAINER_ID, containerId);
        return builder.delete();
    }

    /**
     * Writes the meta thread's reference in its folder, replacing the one it had there.
     */
    public MailEntityReference saveReferences(MetaThread metaThread) throws SQLException {
        String id = String.valueOf(metaThread.getId());
        MailEntityReference existing = find(metaThread.getAccount(), MailEntityType.META_THREAD, id,
                metaThread.getFolderId());
        // Only the first existing reference in the meta thread's folder is deleted before the new
        // one is added with a fresh sort token.
        if (existing != null) {
            dao().delete(existing);
        }
        return add(new MailEntityReference(metaThread.getAccount(), MailEntityType.META_THREAD, id,
                MailEntityContainerType.FOLDER, String.valueOf(metaThread.getFolderId()),
                mSortToken.forMetaThread(metaThread)));
    }

    public int moveToContainer(List<MailEntityReference> references, String folderId) throws SQLException {
        // Only the container id changes; the container type stays as it was. moveToFolder and
        // moveReferences both call this method.
        return updateColumn(references, MailEntityReference.COL_NAME_CONTAINER_ID, folderId);
    }

    public int moveToFolder(List<MailEntityReference> references, String folderId) throws SQLException {
        return moveToContainer(references, folderId);
    }

    public int moveReferences(List<MailEntityReference> references, String folderId) throws SQLException {
        return moveToContainer(references, folderId);
    }

    public int updateSortToken(List<MailEntityReference> references, String sortToken) throws SQLException {
        return updateColumn(references, MailEntityReference.COL_NAME_SORT_TOKEN, sortToken);
    }

    /**
     * Points the references at another entity id, as when a moved message got a new id.
     */
    public int updateReferences(List<MailEntityReference> references, String entityId) throws SQLException {
        return updateColumn(references, MailEntityReference.COL_NAME_ENTITY_ID, entityId);
    }

    private int updateColumn(List<MailEntityReference> references, String column, String value) throws SQLException {
        if (references.isEmpty()) {
            return 0;
        }
        UpdateBuilder<MailEntityReference, Object> builder = dao().updateBuilder();
        builder.updateColumnValue(column, value);
        // Rows are picked by id alone, with no account condition, so callers must pass references
        // of the intended account.
        builder.where().in("id", idsOf(references));
        return builder.update();
    }

    private MailEntityReference add(MailEntityReference reference) throws SQLException {
        // The same instance is returned after create, so the caller sees whatever create set on
        // it.
        dao().create(reference);
        return reference;
    }

    private MailEntityReference find(String account, MailEntityType type, String entityId, long folderId)
            throws SQLException {
        Where<MailEntityReference, Object> where = dao().queryBuilder().where();
        forEntity(where, account, type, entityId)
                .and().eq(MailEntityReference.COL_NAME_CONTAINER_TYPE, MailEntityContainerType.FOLDER)
                .and().eq(MailEntityReference.COL_NAME_CONTAINER_ID, String.valueOf(folderId));
        // Returns the first matching row, or null when none matches.
        return where.queryForFirst();
    }

    private static Where<MailEntityReference, Object> forEntity(Where<MailEntityReference, Object> where,
            String account, MailEntityType type, String entityId) throws SQLException {
        return where.eq(MailEntityReference.COL_NAME_ACCOUNT, account)
                .and().eq(MailEntityReference.COL_NAME_ENTITY_TYPE, type)
                .and().eq(MailEntityReference.COL_NAME_ENTITY_ID, entityId);
    }

    private static String accountOf(MailThreadRepresentation representation) {
        // A representation with no thread gives a null account rather than an exception.
        return representation.getMailThread() == null ? null : representation.getMailThread().getAccountName();
    }

    private static List<Integer> idsOf(List<MailEntityReference> references) {
        List<Integer> ids = new ArrayList<>(references.size());
        // The ids keep the order of the list, and duplicates are kept as well.
        for (MailEntityReference reference : references) {
            ids.add(reference.getId());
        }
        return ids;
    }
}
