/*
 * Builds a reduced copy of the mail database by attaching the source file to the target connection
 * under the name source and moving rows with INSERT INTO ... SELECT statements filtered by
 * generated WHERE clauses. transfer drives the run. It attaches the source, then copies each
 * requested table outside the fixed set of mail-content entities, using a per-class WhereClause
 * strategy. It then walks accounts and folders, copying at most limit entity references per folder
 * and type, and follows those to messages, thread representations, thread messages, contents,
 * replies, addresses, attachments, threads and order items. Most later steps read ids from what
 * the target already holds, so their order matters. A ShrinkTerminationCondition is polled between
 * steps, and any exception after attaching ends the run with a Failed result once the source is
 * detached.
 */
package ru.pelraro.logic.shrink;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.j256.ormlite.db.SqliteAndroidDatabaseType;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.data.cmd.database.taxi.Address;
import ru.pelraro.data.entities.Alias;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.AttachPersistInfo;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.FilterCondition;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MessageLabel;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.data.entities.OrderItemImpl;
import ru.pelraro.data.entities.RemovedAttachedFileIndex;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.data.entities.SmartReply;
import ru.pelraro.data.entities.ThreadLabel;
import ru.pelraro.data.sqlitehelper.SqliteDatabases;
import ru.pelraro.data.sqlitehelper.SqliteHelper;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.MailEntityContainerType;
import ru.pelraro.logic.content.MailEntityReference;
import ru.pelraro.logic.content.MailEntityType;
import ru.pelraro.logic.karma.DeleteActionEntity;
import ru.pelraro.logic.karma.KarmaWhitelist;
import ru.pelraro.logic.pushfilters.PushFilterActionEntity;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.NewMailPush;
import ru.pelraro.utils.TimeProvider;

@LogConfig(logTag = "TransferImpl", logLevel = Level.D)
public class TransferImpl implements Transfer<TransferResult, SqliteHelper> {

    private static final Log log = Log.getLog(TransferImpl.class);
    /**
     * Entities removed from the constructor's list, so the generic per-table pass never copies
     * them; most of them are copied instead by the account-driven steps reached from
     * transferAccountEntities, filtered by ids already present in the target.
     */
    private static final Set<Class<?>> immutableEntities = new LinkedHashSet<>();
    /**
     * Per-class filter strategy for the generic pass; a class absent from this map falls back to
     * WhereClause.EMPTY and its whole table is copied.
     */
    private static final Map<Class<?>, WhereClause> whereClauses;
    /**
     * Requested entities minus immutableEntities, kept in the iteration order of the set given to
     * the constructor.
     */
    private final List<Class<?>> mutableEntities;
    /**
     * Row cap per folder and entity type for entity references; every other copy passes 0, which
     * adds no LIMIT clause.
     */
    private final int limit;
    /**
     * Supplies the clock and offset for the karma delete-action cutoff.
     */
    private final TransferParams params;
    private final Context context;

    static {
        immutableEntities.add(MailMessage.class);
        immutableEntities.add(MailMessageContent.class);
        immutableEntities.add(MailThread.class);
        immutableEntities.add(MailThreadRepresentation.class);
        immutableEntities.add(Attach.class);
        immutableEntities.add(AttachLink.class);
        immutableEntities.add(AttachCloud.class);
        immutableEntities.add(AttachCloudStock.class);
        immutableEntities.add(AttachMoney.class);
        immutableEntities.add(SmartReply.class);
        immutableEntities.add(Address.class);
        immutableEntities.add(OrderItemImpl.class);
        immutableEntities.add(MailEntityReference.class);
        immutableEntities.add(MessageLabel.class);
        immutableEntities.add(ThreadLabel.class);
        whereClauses = new HashMap<>();
        whereClauses.put(MailBoxFolder.class, WhereClause.FOR_ACCOUNTS);
        whereClauses.put(PushFilterEntity.class, WhereClause.FOR_ACCOUNTS);
        whereClauses.put(PushFilterActionEntity.class, WhereClause.FOR_PUSH_FILTERS);
        whereClauses.put(Filter.class, WhereClause.FOR_ACCOUNTS);
        whereClauses.put(FilterCondition.class, WhereClause.FOR_FILTER_CONDITIONS);
        whereClauses.put(SendMessagePersistParamsImpl.class, WhereClause.FOR_ACCOUNTS);
        whereClauses.put(NewMailPush.class, WhereClause.FOR_NEW_PUSH);
        whereClauses.put(AttachPersistInfo.class, WhereClause.FOR_SEND_ATTACH_INFO);
        whereClauses.put(RemovedAttachedFileIndex.class, WhereClause.FOR_SEND_REMOVE_ATTACH_INDEX);
        whereClauses.put(DeleteActionEntity.class, WhereClause.FOR_ACCOUNT_KARMA_ACTION_LAST_DAYS);
        whereClauses.put(KarmaWhitelist.class, WhereClause.FOR_ACCOUNTS);
        whereClauses.put(Alias.class, WhereClause.FOR_ACCOUNTS);
        whereClauses.put(MetaThread.class, WhereClause.FOR_ACCOUNTS);
    }

    /**
     * The removeAll works on a new ArrayList, so the caller's set is left as it was.
     */
    TransferImpl(int limit, Set<Class<?>> entities, TransferParams transferParams, Context context) {
        this.limit = limit;
        mutableEntities = new ArrayList<>(entities);
        mutableEntities.removeAll(immutableEntities);
        this.params = transferParams;
        this.context = context;
    }

    /**
     * Fixes the per-folder reference cap at 100.
     */
    public TransferImpl(Set<Class<?>> entities, TransferParams transferParams, Context context) {
        this(100, entities, transferParams, context);
    }

    /**
     * Copies, with no row cap, attachment rows whose mMessageContent_id is in the comma-separated
     * content id list; an empty list gives IN (), which SQLite treats as matching no rows.
     */
    private void deleteAttachments(SqliteHelper target, String msgContentIds) throws TransferException {
        Class<Attach> tClass = Attach.class;
        copyTable(tClass, target, buildWhereClause("mMessageContent_id IN (" + msgContentIds + ")"), 0);
    }

    /**
     * Same pattern as deleteAttachments on the messageContent column; these helpers differ only in
     * table and foreign-key column name.
     */
    private void deleteAttachClouds(SqliteHelper target, String msgContentIds) throws TransferException {
        copyTable(AttachCloud.class, target, buildWhereClause("messageContent IN (" + msgContentIds + ")"), 0);
    }

    private void deleteAttachCloudStocks(SqliteHelper target, String msgContentIds) throws TransferException {
        copyTable(AttachCloudStock.class, target, buildWhereClause("messageContent IN (" + msgContentIds + ")"), 0);
    }

    private void deleteAttachLinks(SqliteHelper target, String msgContentIds) throws TransferException {
        copyTable(AttachLink.class, target, buildWhereClause("messageContent_id IN (" + msgContentIds + ")"), 0);
    }

    /**
     * Besides rows tied to copied contents, this also copies every row whose message_content is
     * NULL.
     */
    private void deleteAttachMoney(SqliteHelper target, String msgContentIds) throws TransferException {
        copyTable(AttachMoney.class, target, buildWhereClause("message_content IN (" + msgContentIds + ") OR message_content IS NULL"), 0);
    }

    /**
     * Runs in two phases. First every id list is read from the source through each class's
     * WhereClause, using the quoted account id list; accounts a and b give "a", "b". Then all
     * inserts run in one target transaction, so an interruption or a failing table rolls back the
     * whole pass. It iterates mutableEntities and returns Ok whenever it does not throw.
     */
    private TransferResult copyImmutableEntities(SqliteHelper source, SqliteHelper target,
                                                 ShrinkTerminationCondition terminationCondition)
            throws TransferException, InterruptedException {
        // A HashMap, so tables are copied in its iteration order, not in mutableEntities order;
        // EMPTY entries store null, which formulate ignores.
        Map<Class<?>, String> preparedImmutableEntities = new HashMap<>();
        Cursor accountCursor = selectAccountIds(source);
        String accountIds = joinIds(accountCursor, EntityIdConverter.QUOTED_ID);
        for (Class<?> entity : mutableEntities) {
            log.d("Transfer immutable entity " + entity);
            throwIfInterrupted(terminationCondition);
            WhereClause entityWhereClause = getWhereClause(entity);
            String preparedWhereIdentifiers = entityWhereClause.prepareWhereIdentifiers(source, accountIds, params);
            preparedImmutableEntities.put(entity, preparedWhereIdentifiers);
        }
        SQLiteDatabase targetDatabase = target.getWritableDatabase();
        targetDatabase.beginTransaction();
        try {
            for (Entry<Class<?>, String> immutableEntitiesEntry : preparedImmutableEntities.entrySet()) {
                Class<?> entity = immutableEntitiesEntry.getKey();
                String preparedWhere = immutableEntitiesEntry.getValue();
                throwIfInterrupted(terminationCondition);
                // The clause is looked up again so formulate can wrap the prepared ids;
                // FOR_ACCOUNTS turns "a" into WHERE account IN ("a").
                copyTable(entity, target, getWhereClause(entity).formulate(preparedWhere), 0);
            }
            targetDatabase.setTransactionSuccessful();
        } finally {
            targetDatabase.endTransaction();
        }
        return new TransferResult.Ok();
    }

    /**
     * For each account, copies content rows whose _id equals one of that account's message _ids in
     * the target; the key is already double-quoted by buildAccountIdMap, giving WHERE (account =
     * "a") AND (_id IN ("m1", "m2")).
     */
    private void deleteMessageContents(SqliteHelper target, Map<String, String> accountToMsgIds) throws TransferException {
        for (Entry<String, String> account : accountToMsgIds.entrySet()) {
            String msgIds = account.getValue();
            String whereId = "_id IN (" + msgIds + ")";
            String accountId = account.getKey();
            copyTable(MailMessageContent.class, target, buildWhereClause("account = " + accountId, whereId), 0);
        }
    }

    /**
     * Follows the messages and thread representations now in the target to their dependent rows.
     * Contents must be copied before selectMessageContentIds reads mail_message_content, because
     * the attachment copies filter on those ids. The first copies run outside any transaction,
     * while the attachment, thread and order-item copies share one that rolls back as a unit if
     * interrupted or failing.
     */
    private TransferResult deleteRemainingEntities(SqliteHelper target, ShrinkTerminationCondition terminationCondition)
            throws TransferException, InterruptedException {
        SQLiteDatabase targetDatabase = target.getWritableDatabase();
        throwIfInterrupted(terminationCondition);
        // Read after thread messages were copied, so contents, replies and addresses of those
        // messages are included too.
        Map<String, String> accountToMsgIds = selectMessageAccountIds(target);
        deleteMessageContents(target, accountToMsgIds);
        String msgContentIds = selectMessageContentIds(target);
        // Values of mail_thread_representation.mail_thread in the target, used as the
        // MailThread.id and OrderItemImpl.mail_thread filters.
        String threadIds = selectThreadRepresentationIds(target);
        deleteSmartReplies(target, accountToMsgIds);
        deleteAddresses(target, accountToMsgIds);

        targetDatabase.beginTransaction();
        try {
            throwIfInterrupted(terminationCondition);
            deleteAttachments(target, msgContentIds);
            deleteAttachLinks(target, msgContentIds);
            deleteAttachMoney(target, msgContentIds);
            deleteAttachClouds(target, msgContentIds);
            deleteAttachCloudStocks(target, msgContentIds);
            deleteThreads(target, threadIds);
            deleteOrderItems(target, threadIds);
            targetDatabase.setTransactionSuccessful();
        } finally {
            targetDatabase.endTransaction();
        }
        return new TransferResult.Ok();
    }

    /**
     * Copies MailMessage rows whose _id is an entity_id of a MESSAGE reference already in the
     * target, one statement per account.
     */
    private void deleteMessagesByReferences(SqliteHelper target, Map<String, String> accountToMsgIds) throws TransferException {
        for (Entry<String, String> account : accountToMsgIds.entrySet()) {
            String msgIds = account.getValue();
            String whereId = "_id IN (" + msgIds + ")";
            String accountId = account.getKey();
            copyTable(MailMessage.class, target, buildWhereClause("account = " + accountId, whereId), 0);
        }
    }

    /**
     * Copies every message of the kept threads: thread representation values from the target are
     * resolved against the source's mail_thread into per-account _id lists, then messages are
     * matched on mail_thread_id.
     */
    private void deleteThreadMessages(SqliteHelper source, SqliteHelper target) throws TransferException {
        Map<String, String> accountToThreadRepresentationIds = getThreadAccountIds(
                source,
                selectThreadRepresentationIds(target)
        );
        for (Entry<String, String> accountToThreadRepresentation : accountToThreadRepresentationIds.entrySet()) {
            String whereId = "mail_thread_id IN (" + accountToThreadRepresentation.getValue() + ")";
            String accountId = accountToThreadRepresentation.getKey();
            copyTable(MailMessage.class, target, buildWhereClause("account = " + accountId, whereId), 0);
        }
    }

    /**
     * Copies threads whose id is among the representation values read from the target.
     */
    private void deleteThreads(SqliteHelper target, String threadRepresentationIds) throws TransferException {
        copyTable(MailThread.class, target, buildWhereClause("id IN (" + threadRepresentationIds + ")"), 0);
    }

    /**
     * Copies order items attached to the kept threads via their mail_thread column.
     */
    private void deleteOrderItems(SqliteHelper target, String threadIds) throws TransferException {
        copyTable(OrderItemImpl.class, target, buildWhereClause("mail_thread IN (" + threadIds + ")"), 0);
    }

    /**
     * Account-driven pass. For each source account and each of its folders it builds a
     * message-reference and a thread-reference filter, then copies at most limit references per
     * filter in one transaction; this is the step that bounds how much mail is kept. Everything
     * after it derives from those references, read back from the target in a fixed order:
     * messages, thread representations, thread messages, then the remaining dependants.
     */
    private TransferResult transferAccountEntities(SqliteHelper source, SqliteHelper target,
                                                   ShrinkTerminationCondition terminationCondition)
            throws TransferException, InterruptedException {
        Cursor accountIdsCursor = selectAccountIds(source);
        SQLiteDatabase targetDatabase = target.getWritableDatabase();
        List<String> preparedMessageWhere = new ArrayList<>();
        List<String> preparedThreadWhere = new ArrayList<>();
        // Account ids are read as strings, bound unquoted as a parameter in selectFolderIds and
        // quoted inside buildEntityReferenceWhere.
        while (accountIdsCursor.moveToNext()) {
            throwIfInterrupted(terminationCondition);
            String accountId = accountIdsCursor.getString(0);
            Cursor folderIdsCursor = selectFolderIds(source, accountId);
            while (folderIdsCursor.moveToNext()) {
                long folderId = folderIdsCursor.getLong(0);
                preparedMessageWhere.add(buildEntityReferenceWhere(accountId, folderId, MailEntityType.MESSAGE));
                preparedThreadWhere.add(buildEntityReferenceWhere(accountId, folderId, MailEntityType.THREAD));
            }
            folderIdsCursor.close();
        }
        accountIdsCursor.close();

        targetDatabase.beginTransaction();
        try {
            throwIfInterrupted(terminationCondition);
            // Each filter is a separate INSERT with its own ORDER BY and LIMIT, so with the
            // default 100 a folder contributes up to 100 message and up to 100 thread references.
            copyEntities(MailEntityReference.class, target, preparedMessageWhere, limit);
            copyEntities(MailEntityReference.class, target, preparedThreadWhere, limit);
            targetDatabase.setTransactionSuccessful();
        } finally {
            targetDatabase.endTransaction();
        }
        // Read from the target, so only references that made it past the LIMIT drive the message
        // copy.
        Map<String, String> messageReferences = selectMessageReferences(target);
        deleteMessagesByReferences(target, messageReferences);
        Map<String, String> threadReferences = selectThreadReferences(target);
        // Thread representations must exist in the target before deleteThreadMessages, which reads
        // their mail_thread values to find the messages to copy.
        copyThreadRepresentations(source, target, threadReferences);
        deleteThreadMessages(source, target);
        return deleteRemainingEntities(target, terminationCondition);
    }

    /**
     * Copies smart replies whose message_id is among the account's message ids in the target.
     */
    private void deleteSmartReplies(SqliteHelper target, Map<String, String> accountToMsgIds) throws TransferException {
        for (Entry<String, String> account : accountToMsgIds.entrySet()) {
            String whereId = "message_id IN (" + account.getValue() + ")";
            String accountId = account.getKey();
            copyTable(SmartReply.class, target, buildWhereClause("account = " + accountId, whereId), 0);
        }
    }

    /**
     * Each account key is stored quoted, for example "a", so the quotes are stripped to bind it as
     * a parameter; the referenced entity ids are mapped to mail_thread.id values in the source,
     * and representation rows pointing at those threads are copied.
     */
    private void copyThreadRepresentations(SqliteHelper source, SqliteHelper target, Map<String, String> threadReferences) throws TransferException {
        for (Entry<String, String> threadRef : threadReferences.entrySet()) {
            String account = threadRef.getKey();
            String threadRenIds = threadRef.getValue();
            String threadIds = selectThreadIds(source, stripQuotes(account), threadRenIds);
            copyTable(MailThreadRepresentation.class, target, buildWhereClause("mail_thread IN (" + threadIds + ")"), 0);
        }
    }

    /**
     * Runs one copy per prepared clause, each with the same row cap.
     */
    private <T> void copyEntities(Class<T> entityClass, SqliteHelper target, List<String> preparedWhere, int limit) throws TransferException {
        for (String entityWhere : preparedWhere) {
            copyTable(entityClass, target, entityWhere, limit);
        }
    }

    /**
     * Removes at most one leading and one trailing quote, double or single, each checked on its
     * own: "a" gives a, 'a gives a, and a lone quote gives an empty string because from 1 is not
     * below to 0. Null or empty input comes back unchanged.
     */
    private String stripQuotes(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        int from = isQuote(s.charAt(0)) ? 1 : 0;
        int to = isQuote(s.charAt(s.length() - 1)) ? s.length() - 1 : s.length();
        if (from >= to) {
            return "";
        }
        return s.substring(from, to);
    }

    /**
     * Appends an id to the group's comma-separated list, creating the list on first use: adding 1
     * then 2 to group g leaves "1, 2".
     */
    private static void addIdToGroup(Map<String, StringBuilder> groups, String group, String newId) {
        StringBuilder ids = groups.get(group);
        if (ids == null) {
            groups.put(group, new StringBuilder(newId));
        } else {
            ids.append(", ").append(newId);
        }
    }

    /**
     * Resolves the table name from the entity class through ORMLite's table config, builds an
     * INSERT ... SELECT from the attached source and runs it on the target. Any failure, such as
     * an SQL error, is rethrown as a TransferException carrying the entity class, which transfer
     * turns into a Failed result.
     */
    private <T> void copyTable(Class<T> entityClass, SqliteHelper target, String whereClause, int limit)
            throws TransferException {
        SQLiteDatabase targetDatabase = target.getWritableDatabase();
        try {
            String tableName = DatabaseTableConfig.extractTableName(new SqliteAndroidDatabaseType(), entityClass);
            String query = buildInsertQuery(targetDatabase, tableName, whereClause, limit);
            targetDatabase.execSQL(query);
        } catch (Exception e) {
            throw new TransferException(entityClass, e);
        }
    }

    /**
     * Wraps each condition in parentheses and joins them with AND: "x = 1" and "y IN (2)" give
     * WHERE (x = 1) AND (y IN (2)); no conditions give an empty string, which copies the whole
     * table.
     */
    private String buildWhereClause(String... conditions) {
        StringBuilder sb = new StringBuilder();
        if (conditions.length > 0) {
            sb.append("WHERE (");
            sb.append(conditions[0]);
            sb.append(")");
            for (int i = 1; i < conditions.length; i++) {
                sb.append(" AND (");
                sb.append(conditions[i]);
                sb.append(")");
            }
        }
        return sb.toString();
    }

    /**
     * The InterruptedException unwinds any open transaction before setTransactionSuccessful, so
     * that transaction's inserts are rolled back, and transfer reports the run as Failed.
     */
    private void throwIfInterrupted(ShrinkTerminationCondition terminationCondition) throws InterruptedException {
        if (!terminationCondition.shouldContinue()) {
            throw new InterruptedException();
        }
    }

    // Copies the matching rows of the attached "source" database into the same table of the target one
    private String buildInsertQuery(SQLiteDatabase db, String tableName, String whereClause, int limit) {
        // Columns come from the target's schema and are selected under the same names from source,
        // so a target column missing in the source makes the statement fail. Table folder with
        // columns _id and name, filter WHERE (account = "a") and limit 0 yields INSERT INTO
        // `folder` (_id, name) SELECT _id, name FROM source.`folder` WHERE (account = "a").
        Set<String> columns = SqliteDatabases.getTableColumns(db, tableName);
        String columnNames = TextUtils.join(", ", columns);
        return "INSERT INTO `" + tableName + "` ("
                + columnNames
                + ") SELECT " + columnNames
                + " FROM source.`" + tableName + "` "
                + whereClause
                + (limit > 0 ? " LIMIT " + limit : "");
    }

    /**
     * Expects the cursor before its first row; an empty cursor yields an empty string. The cursor
     * is closed here once read, so callers must not reuse it. Rows 3 and 7 with INTEGER_ID give
     * "3, 7".
     */
    private static String joinIds(Cursor cursor, EntityIdConverter converter) {
        StringBuilder ids = new StringBuilder();
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            ids.append(converter.convertToString(cursor));
            while (cursor.moveToNext()) {
                ids.append(", ").append(converter.convertToString(cursor));
            }
        }
        cursor.close();
        return ids.toString();
    }

    /**
     * Groups ids by account using the two converters, then flattens each builder to a string: rows
     * (m1, a), (m2, a) and (m3, b) with QUOTED_ACCOUNT_ID and QUOTED_ID give "a" mapped to "m1",
     * "m2" and "b" mapped to "m3". Keys keep their quotes, which is why callers paste them
     * straight into account = clauses.
     */
    private static Map<String, String> buildAccountIdMap(Cursor accountIdsCursor, EntityIdConverter gidConverter,
                                                         EntityIdConverter idConverter) {
        Map<String, StringBuilder> accountIds = new HashMap<>();
        if (accountIdsCursor.getCount() > 0) {
            while (accountIdsCursor.moveToNext()) {
                String account = gidConverter.convertToString(accountIdsCursor);
                String id = idConverter.convertToString(accountIdsCursor);
                addIdToGroup(accountIds, account, id);
            }
        }
        Map<String, String> res = new HashMap<>();
        for (Entry<String, StringBuilder> entry : accountIds.entrySet()) {
            res.put(entry.getKey(), entry.getValue().toString());
        }
        return res;
    }

    /**
     * Maps thread ids matched on mail_thread.id to the quoted _id values of those threads, grouped
     * by quoted account, querying whichever helper it is given; deleteThreadMessages passes the
     * source.
     */
    private Map<String, String> getThreadAccountIds(SqliteHelper target, String threadIds) {
        String selectQuery = "SELECT _id, account FROM mail_thread WHERE id IN (" + threadIds + ")";
        SQLiteDatabase targetDatabase = target.getReadableDatabase();
        Cursor accountIds = targetDatabase.rawQuery(selectQuery, null);
        return buildAccountIdMap(accountIds, EntityIdConverter.QUOTED_ACCOUNT_ID, EntityIdConverter.QUOTED_ID);
    }

    /**
     * The account id is bound as a parameter, so no quoting is needed here.
     */
    private Cursor selectFolderIds(SqliteHelper source, String accountId) {
        return source.getReadableDatabase().rawQuery("SELECT _id FROM folder WHERE account = ?",
                new String[]{String.valueOf(accountId)});
    }

    /**
     * Reads every content id now in the target, as integers.
     */
    private String selectMessageContentIds(SqliteHelper target) {
        Cursor contentIds = target.getReadableDatabase().rawQuery("SELECT id FROM mail_message_content", null);
        return joinIds(contentIds, EntityIdConverter.INTEGER_ID);
    }

    /**
     * Groups every message _id in the target by account, with both sides quoted so they drop
     * straight into SQL.
     */
    private Map<String, String> selectMessageAccountIds(SqliteHelper target) {
        Cursor accountIdsCursor = target.getReadableDatabase().rawQuery("SELECT _id, account FROM mail_message", null);
        return buildAccountIdMap(accountIdsCursor, EntityIdConverter.QUOTED_ACCOUNT_ID, EntityIdConverter.QUOTED_ID);
    }

    /**
     * Resolves entity ids, matched against mail_thread._id, to mail_thread.id values within one
     * account of the source.
     */
    private String selectThreadIds(SqliteHelper source, String accountId, String threadRenIds) {
        SQLiteDatabase sourceDatabase = source.getReadableDatabase();
        String threadQuery = "SELECT id FROM mail_thread WHERE account = ? AND _id IN (" + threadRenIds + ")";
        Cursor threadIds = sourceDatabase.rawQuery(threadQuery, new String[]{accountId});
        return joinIds(threadIds, EntityIdConverter.INTEGER_ID);
    }

    /**
     * Every account in the source; all account filters in this class start from this list.
     */
    private Cursor selectAccountIds(SqliteHelper source) {
        return source.getReadableDatabase().rawQuery("SELECT _id FROM accounts", null);
    }

    /**
     * Collects entity_id values of one type from the target's references, grouped by account; the
     * type enters the SQL through its string form.
     */
    private Map<String, String> selectEntityReferences(SqliteHelper target, MailEntityType entityType) {
        String entityQuery = "SELECT entity_id, account FROM mail_entity_reference WHERE entity_type = \""
                + entityType + "\"";
        SQLiteDatabase targetDatabase = target.getReadableDatabase();
        Cursor accountCursor = targetDatabase.rawQuery(entityQuery, null);
        return buildAccountIdMap(accountCursor, EntityIdConverter.QUOTED_ACCOUNT_ID, EntityIdConverter.QUOTED_ID);
    }

    private Map<String, String> selectMessageReferences(SqliteHelper target) {
        return selectEntityReferences(target, MailEntityType.MESSAGE);
    }

    private Map<String, String> selectThreadReferences(SqliteHelper target) {
        return selectEntityReferences(target, MailEntityType.THREAD);
    }

    /**
     * Limits references to one account, folder and entity type, then orders them by sort_token.
     * Folders accepted by ContextualMailBoxFolder.isOutbox sort ascending and all others
     * descending, so the LIMIT that copyTable appends keeps the first rows in that order. For
     * account a and non-outbox folder 5 the text begins WHERE (account = "a") AND (container_id =
     * 5) and ends ORDER BY sort_token DESC.
     */
    private String buildEntityReferenceWhere(String account, long folderId, MailEntityType type) {
        String forAccount = "account = " + "\"" + account + "\"";
        String forContainerId = "container_id = " + folderId;
        String forContainerType = "container_type = '" + MailEntityContainerType.FOLDER + "'";
        String forType = "entity_type = '" + type + "'";
        OrderBy orderBy = ContextualMailBoxFolder.isOutbox(folderId)
                ? OrderBy.ascending("sort_token")
                : OrderBy.descending("sort_token");
        return buildWhereClause(
                forAccount, forContainerId, forContainerType, forType
        ) + " " + orderBy.toSql();
    }

    /**
     * Reads the mail_thread value of every thread representation in the given database, as
     * integers; every caller here passes the target.
     */
    private String selectThreadRepresentationIds(SqliteHelper source) {
        Cursor tableCursor = source.getReadableDatabase().rawQuery("SELECT mail_thread FROM mail_thread_representation", null);
        return joinIds(tableCursor, EntityIdConverter.INTEGER_ID);
    }

    private WhereClause getWhereClause(Class<?> entity) {
        WhereClause resultClause = WhereClause.EMPTY;
        if (whereClauses.containsKey(entity)) {
            resultClause = whereClauses.get(entity);
        }
        return resultClause;
    }

    private boolean isQuote(char c) {
        return c == '"' || c == '\'';
    }

    /**
     * Resolves the source helper's file path and opens its database. On the target it turns off
     * synchronous writes, keeps the journal in memory and attaches the file as schema source,
     * which every INSERT ... SELECT here reads from. These settings stay until
     * detachSourceDatabase resets them; with a null target nothing is attached.
     */
    private void attachSourceDatabase(SqliteHelper source, SqliteHelper target) {
        File sourceDatabasePath = source.getApplication().getDatabasePath(source.getDatabaseName());
        String sourceDatabaseFile = sourceDatabasePath.getAbsolutePath();
        source.getReadableDatabase();
        if (target != null) {
            SQLiteDatabase targetDatabase = target.getWritableDatabase();
            String query = "PRAGMA synchronous = OFF";
            targetDatabase.execSQL(query);
            String journalModeQuery = "PRAGMA journal_mode = MEMORY";
            Cursor journalMode = targetDatabase.rawQuery(journalModeQuery, null);
            journalMode.close();
            String attachQuery = "ATTACH DATABASE '" + sourceDatabaseFile + "' AS source";
            targetDatabase.execSQL(attachQuery);
        }
    }

    /**
     * Undoes attachSourceDatabase: detaches source, turns synchronous back ON and switches the
     * journal to DELETE mode.
     */
    private void detachSourceDatabase(SqliteHelper target) {
        if (target != null) {
            SQLiteDatabase targetDatabase = target.getWritableDatabase();
            targetDatabase.execSQL("DETACH source");
            targetDatabase.execSQL("PRAGMA synchronous = ON");
            String journalModeQuery = "PRAGMA journal_mode = DELETE";
            Cursor journalMode = targetDatabase.rawQuery(journalModeQuery, null);
            journalMode.close();
        }
    }

    private void deleteAddresses(SqliteHelper target, Map<String, String> accountToMsgIds) throws TransferException {
        for (Entry<String, String> account : accountToMsgIds.entrySet()) {
            String whereId = "msg_id IN (" + account.getValue() + ")";
            String accountId = account.getKey();
            copyTable(Address.class, target, buildWhereClause("account = " + accountId, whereId), 0);
        }
    }

    /**
     * Attaching happens before the try, so an error there reaches the caller. After it, every
     * exception, including an interruption, is logged and returned as Failed, and the finally
     * block detaches source whatever the outcome. The account pass runs only when the generic pass
     * returned Ok.
     */
    @NotNull
    @Override
    public TransferResult transfer(SqliteHelper source, SqliteHelper target,
                                   ShrinkTerminationCondition terminationCondition) {
        attachSourceDatabase(source, target);
        try {
            TransferResult result = copyImmutableEntities(source, target, terminationCondition);
            return TransferResult.isOk(result) ? transferAccountEntities(source, target, terminationCondition) : result;
        } catch (Exception e) {
            log.w("Transfer failed: ", e);
            return new TransferResult.Failed(e);
        } finally {
            detachSourceDatabase(target);
        }
    }

    /**
     * Inputs for the time-bound karma filter: the current time from timeProvider minus
     * karmaOffsetInMillis gives the oldest delete_date that is copied.
     */
    public static class TransferParams {

        private final TimeProvider timeProvider;
        private final long karmaOffsetInMillis;

        public TransferParams(TimeProvider timeProvider, long karmaOffsetInMillis) {
            this.timeProvider = timeProvider;
            this.karmaOffsetInMillis = karmaOffsetInMillis;
        }

        public long getKarmaOffsetInMillis() {
            return karmaOffsetInMillis;
        }

        public TimeProvider getTimeProvider() {
            return timeProvider;
        }
    }

    /**
     * Renders the current cursor row as an SQL literal for IN lists. INTEGER_ID and LONG_ID read
     * column 0 as numbers, QUOTED_ID wraps column 0 in double quotes and QUOTED_ACCOUNT_ID wraps
     * column 1; for row (m1, a) they give "m1" and "a".
     */
    private interface EntityIdConverter {

        EntityIdConverter INTEGER_ID = new EntityIdConverter() {
            @Override
            public String convertToString(Cursor cursor) {
                return Integer.toString(cursor.getInt(0));
            }
        };
        EntityIdConverter QUOTED_ID = new EntityIdConverter() {
            @Override
            public String convertToString(Cursor cursor) {
                return "\"" + cursor.getString(0) + "\"";
            }
        };
        EntityIdConverter LONG_ID = new EntityIdConverter() {
            @Override
            public String convertToString(Cursor cursor) {
                return Long.toString(cursor.getLong(0));
            }
        };
        EntityIdConverter QUOTED_ACCOUNT_ID = new EntityIdConverter() {
            @Override
            public String convertToString(Cursor cursor) {
                return "\"" + cursor.getString(1) + "\"";
            }
        };

        String convertToString(Cursor cursor);
    }

    /**
     * Two-step filter for the generic pass: prepareWhereIdentifiers reads an id list from the
     * source before any insert, and formulate wraps that list into the WHERE text for copyTable.
     * Most constants pair a query on a parent table with the column the child table is matched on.
     */
    private enum WhereClause {
        /**
         * No filter: prepare yields null and formulate ignores it, so the table is copied whole.
         */
        EMPTY {
            @Override
            String formulate(String preparedWhere) {
                return "";
            }

            @Override
            String prepareWhereIdentifiers(SqliteHelper source, String accountIds, TransferParams params) {
                return null;
            }
        },
        /**
         * Uses the quoted account ids as given, matched on the account column.
         */
        FOR_ACCOUNTS {
            @Override
            String formulate(String preparedWhere) {
                return "WHERE account IN (" + preparedWhere + ")";
            }

            @Override
            String prepareWhereIdentifiers(SqliteHelper source, String accountIds, TransferParams params) {
                return accountIds;
            }
        },
        /**
         * Ids of source push_filter_item rows for the accounts, matched on item_id.
         */
        FOR_PUSH_FILTERS {
            @Override
            String formulate(String preparedWhere) {
                return "WHERE item_id IN ( " + preparedWhere + ")";
            }

            @Override
            String prepareWhereIdentifiers(SqliteHelper source, String accountIds, TransferParams params) {
                Cursor selectedItemIds = selectIdsIfAccountExists(source, "push_filter_item", "_id", "account",
                        accountIds);
                return joinIds(selectedItemIds, EntityIdConverter.LONG_ID);
            }
        },
        /**
         * Quoted filters_table ids for the accounts, matched on filter_id.
         */
        FOR_FILTER_CONDITIONS {
            @Override
            String formulate(String preparedWhere) {
                return "WHERE filter_id IN ( " + preparedWhere + ")";
            }

            @Override
            String prepareWhereIdentifiers(SqliteHelper source, String accountIds, TransferParams params) {
                Cursor selectedFilterIds = selectIdsIfAccountExists(source, "filters_table", "id", "account",
                        accountIds);
                return joinIds(selectedFilterIds, EntityIdConverter.QUOTED_ID);
            }
        },
        FOR_ACCOUNT_KARMA_ACTION_LAST_DAYS {
            @Override
            String formulate(String preparedWhere) {
                return "WHERE _id IN ( " + preparedWhere + ")";
            }

            @Override
            String prepareWhereIdentifiers(SqliteHelper source, String accountIds, TransferParams params) {
                // With a current time of 100,000,000 ms and an offset of 86,400,000 ms the cutoff
                // is 13,600,000, and delete actions with delete_date at or after it are selected;
                // the cutoff is bound as a string argument.
                long tableLimit = params.getTimeProvider().getCurrentTimeMillis() - params.getKarmaOffsetInMillis();
                String rawQuery = "SELECT _id FROM delete_action"
                        + " WHERE account IN (" + accountIds + ") "
                        + " AND delete_date >= ? ";
                String[] arguments = {"" + tableLimit};
                Cursor deleteActionCursor = source.getReadableDatabase().rawQuery(rawQuery, arguments);
                String karmaActionIds = joinIds(deleteActionCursor, EntityIdConverter.INTEGER_ID);
                return karmaActionIds;
            }
        },
        /**
         * Quoted ids of every source message of the accounts, matched on message_id; this is not
         * limited to the messages the account pass later keeps.
         */
        FOR_NEW_PUSH {
            @Override
            String formulate(String preparedWhere) {
                return "WHERE message_id IN ( " + preparedWhere + ")";
            }

            @Override
            String prepareWhereIdentifiers(SqliteHelper source, String accountIds, TransferParams params) {
                Cursor selectedMsgIds = selectIdsIfAccountExists(source, "mail_message", "_id", "account", accountIds);
                return joinIds(selectedMsgIds, EntityIdConverter.QUOTED_ID);
            }
        },
        /**
         * Matched on send_params_id, resolved from send_message_persist_parameters ids for the
         * accounts; FOR_SEND_REMOVE_ATTACH_INDEX repeats the same query.
         */
        FOR_SEND_ATTACH_INFO {
            @Override
            String formulate(String preparedWhere) {
                return "WHERE send_params_id IN ( " + preparedWhere + ")";
            }

            @Override
            String prepareWhereIdentifiers(SqliteHelper source, String accountIds, TransferParams params) {
                Cursor selectedParamsIds = selectIdsIfAccountExists(source, "send_message_persist_parameters", "id",
                        "account", accountIds);
                return joinIds(selectedParamsIds, EntityIdConverter.LONG_ID);
            }
        },
        FOR_SEND_REMOVE_ATTACH_INDEX {
            @Override
            String formulate(String preparedWhere) {
                return "WHERE send_params_id IN ( " + preparedWhere + ")";
            }

            @Override
            String prepareWhereIdentifiers(SqliteHelper source, String accountIds, TransferParams params) {
                Cursor selectedParamsIds = selectIdsIfAccountExists(source, "send_message_persist_parameters", "id",
                        "account", accountIds);
                return joinIds(selectedParamsIds, EntityIdConverter.LONG_ID);
            }
        };

        abstract String formulate(String preparedWhere);

        abstract String prepareWhereIdentifiers(SqliteHelper source, String accountIds, TransferParams params);

        /**
         * Selects idColumn from tableName in the source where accountColumn is in the quoted
         * account list.
         */
        protected Cursor selectIdsIfAccountExists(SqliteHelper source, String tableName, String idColumn,
                                                  String accountColumn, String accountIds) {
            String query = "SELECT " + idColumn + " FROM " + tableName + " WHERE " + accountColumn + " IN ("
                    + accountIds + ")";
            return source.getReadableDatabase().rawQuery(query, null);
        }

    }

    /**
     * Builds the ORDER BY suffix: toSql gives ORDER BY sort_token DESC for descending, while NONE,
     * used by EMPTY, gives an empty string.
     */
    private static class OrderBy {

        static final OrderBy EMPTY = new OrderBy("", Sort.NONE);
        private final String columnName;
        private final Sort sort;

        private OrderBy(String columnName, Sort sort) {
            this.columnName = columnName;
            this.sort = sort;
        }

        static OrderBy ascending(String columnName) {
            return new OrderBy(columnName, Sort.ASC);
        }

        static OrderBy descending(String columnName) {
            return new OrderBy(columnName, Sort.DESC);
        }

        String toSql() {
            return sort != Sort.NONE ? "ORDER BY " + columnName + " " + sort.name() : "";
        }

        private enum Sort {ASC, DESC, NONE}

    }
}
