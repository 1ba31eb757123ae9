/*
 * For each folder in the mail cache, evicts from the message DAO's ORMLite object cache the
 * account's messages and thread representations that the index caches return for that folder at
 * offset 20. The query therefore decides which entries stay cached. In outbox folders messages are
 * ordered by OutboxMessageComparator. No database rows are touched, the command has no params, and
 * it always reports a count of 0.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ObjectCache;

import java.sql.SQLException;

import ru.pelraro.data.cache.BaseIndexedCache;
import ru.pelraro.data.cache.CacheIndexField;
import ru.pelraro.data.cache.IndexQuery;
import ru.pelraro.data.cache.MailCache;
import ru.pelraro.data.cache.MailMessageCacheMap;
import ru.pelraro.data.cache.MailThreadRepresentationCache;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.RawId;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;

public class TrimCacheCommand extends DatabaseCommandBase<Void, MailMessage, Integer> {

    private final static Log LOG = Log.getLog(TrimCacheCommand.class);

    private final MailCache cache;
    private final String login;

    public TrimCacheCommand(Context context, MailCache cache, String login) {
        super(context, MailMessage.class, null);
        this.cache = cache;
        this.login = login;
    }

    /**
     * Runs the query against the index cache and removes each matching entity from the object
     * cache, keyed by class and generated id.
     */
    private <T extends RawId<ID> & Comparable<T>, ID> void evictFromCache(Class<T> cls, ObjectCache objectCache, BaseIndexedCache<T, ID> indexCache, IndexQuery query) {
        for(T mailMessage: indexCache.query(query)) {
            objectCache.remove(cls, mailMessage.getGeneratedId());
        }
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, Integer> execute(Dao<MailMessage, Integer> mailMessageDao) throws SQLException {
        MailMessageCacheMap cacheMap = cache.getMailMessageCache();
        MailThreadRepresentationCache threadRepresentationCache = cache.getMailThreadRepresentationCache();
        ObjectCache objectCache = mailMessageDao.getObjectCache();
        for(MailBoxFolder mr: cache.getFoldersCache().getAllFolders()) {
            // Account and folder both limit the query, so the command only trims entries of this
            // login.
            IndexQuery.Builder builder = new IndexQuery.Builder()
                    .whereEquals(CacheIndexField.accountField, login)
                    .whereEquals(CacheIndexField.folderField, mr.getId())
                    .setOffset(20);
            // The outbox ordering changes which messages fall past the offset and get evicted
            // there.
            if (ContextualMailBoxFolder.isOutbox(mr)) {
                builder.setComparator(new OutboxMessageComparator());
            }
            evictFromCache(MailMessage.class, objectCache, cacheMap, builder.build());
            // Thread representations always use the query's default ordering, in the outbox as
            // well.
            evictFromCache(MailThreadRepresentation.class, objectCache, threadRepresentationCache,
                    new IndexQuery.Builder()
                            .whereEquals(CacheIndexField.accountField, login)
                            .whereEquals(CacheIndexField.folderField, mr.getId())
                            .setOffset(20)
                            .build()
            );

        }
        return new AsyncDbHandler.CommonResponse<>(0);
    }

    @Override
    @NonNull
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }

}
