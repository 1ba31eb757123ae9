/*
 * Stores one downloaded message body and all its attachment rows, and marks the matching message
 * header as having content. execute runs insertMailContent, which first checks whether a content
 * row with the same id and account already exists. If none does, it updates the header, upserts
 * the content row and then upserts each attachment kind under the content's row id. Whatever
 * happened, it then re-reads the stored content and sends attachment-count statistics to
 * analytics. The header loaded by updateMailMessage stays in currentMessage so that createOrUpdate
 * can report its folder id.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.dao.UpdatableObjectsDao;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.RawId;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.Limits;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "InsertMailContentCommand")
public class InsertMailContentCommand extends DatabaseCommandBase<InsertMailContentCommand.Params, MailMessage, Integer> {

    private static final Log log = Log.getLog(InsertMailContentCommand.class);

    /**
     * Set by updateMailMessage and read by getMessageFolderId; it stays null until that call runs,
     * or when no header row matches.
     */
    @Nullable
    private MailMessage currentMessage;

    /**
     * Wraps the single MailMessageContent to store; equality and hash delegate entirely to that
     * content object.
     */
    public static class Params {

        @NonNull
        private final MailMessageContent mailMessageContent;

        public Params(@NonNull MailMessageContent mailMessageContent) {
            this.mailMessageContent = mailMessageContent;
        }

        @NonNull
        public MailMessageContent getMailMessageContent() {
            return mailMessageContent;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            return mailMessageContent.equals(params.mailMessageContent);
        }

        @Override
        public int hashCode() {
            return mailMessageContent.hashCode();
        }

        @NonNull
        @Override
        public String toString() {
            return "Params{" +
                    "mailMessageContent=" + mailMessageContent +
                    '}';
        }
    }

    public InsertMailContentCommand(Context context, Params params) {
        super(context, MailMessage.class, params);
    }

    /**
     * Upserts one attachment, matched by its own id within this content row; returns the rows
     * created or updated.
     */
    private int insertAttach(int rowId, @NonNull Attach attach) throws SQLException {
        Dao<Attach, Integer> attachDao = getDao(Attach.class);

        final QueryBuilder<Attach, Integer> attachQueryBuilder = attachDao.queryBuilder();
        attachQueryBuilder.where().eq("_id", attach.getId())
                .and().eq("mMessageContent_id", rowId);
        return createOrUpdate(attachDao, attach, attachQueryBuilder);
    }

    /**
     * Cloud attachments are matched by content row and download link, so two entries with the same
     * link under one content share a single row.
     */
    private int insertAttachCloud(int rowId, @NonNull AttachCloud attachCloud) throws SQLException {
        Dao<AttachCloud, Integer> attachCloudDao = getDao(AttachCloud.class);

        final QueryBuilder<AttachCloud, Integer> attachCloudQueryBuilder = attachCloudDao.queryBuilder();
        attachCloudQueryBuilder.where().eq("messageContent", rowId)
                .and().eq("download_link", attachCloud.getDownloadLink());

        return createOrUpdate(attachCloudDao, attachCloud,
                attachCloudQueryBuilder);
    }

    /**
     * Cloud-stock attachments are matched by file id within the content row.
     */
    private int insertAttachCloudStock(int rowId, @NonNull AttachCloudStock attachCloudStock) throws SQLException {
            Dao<AttachCloudStock, Integer> attachCloudStockDao = getDao(AttachCloudStock.class);

            final QueryBuilder<AttachCloudStock, Integer> attachCloudStockQueryBuilder = attachCloudStockDao.queryBuilder();
            attachCloudStockQueryBuilder.where().eq("file_id", attachCloudStock.getFileId())
                    .and().eq("messageContent", rowId);

        return createOrUpdate(attachCloudStockDao, attachCloudStock,
                attachCloudStockQueryBuilder);
    }

    /**
     * Links are matched by content row and download link, in the same way as cloud attachments.
     */
    private int insertAttachLink(int rowId, @NonNull AttachLink attachLink) throws SQLException {
        log.d("createOrUpdateAttachLink: rowId " + rowId + ", attachLink: " + attachLink.toString());
        Dao<AttachLink, Integer> attachLinkDao = getDao(AttachLink.class);

        final QueryBuilder<AttachLink, Integer> attachLinkQueryBuilder =
                attachLinkDao.queryBuilder();
        attachLinkQueryBuilder.where().eq("messageContent_id", rowId)
                .and().eq("download_link", attachLink.getDownloadLink());

        return createOrUpdate(attachLinkDao, attachLink, attachLinkQueryBuilder);
    }

    /**
     * Before upserting, keeps any state other than NEW that is already stored for this transaction
     * id. That lookup matches on transaction id alone, across all content rows, while the upsert
     * below also matches on the content row.
     */
    private int insertAttachMoney(AttachMoney attachMoney, int rowId) throws SQLException {
        final Dao<AttachMoney, Integer> attachMoneyDao = getDao(AttachMoney.class);
        final AttachMoney existingInDb =
                attachMoneyDao.queryBuilder().where()
                        .eq("tr_id", attachMoney.getTransactionId())
                        .queryForFirst();
        // Example: the stored row has a state other than NEW and the incoming object is NEW; the
        // incoming object takes the stored state, so a later push of the same transaction does not
        // reset it.
        if (existingInDb != null && existingInDb.getState() != AttachMoney.State.NEW) {
            attachMoney.setState(existingInDb.getState());
        }

        final QueryBuilder<AttachMoney, Integer> queryBuilder = attachMoneyDao.queryBuilder();
        final Where<AttachMoney, Integer> attachMoneyWhere = queryBuilder.where();
        attachMoneyWhere.eq("tr_id", attachMoney.getTransactionId())
        .and().eq("message_content", rowId);
        return createOrUpdate(attachMoneyDao, attachMoney, queryBuilder);
    }

    /**
     * Generic upsert: it creates the object when the query finds nothing, and otherwise copies the
     * found row's id onto the object and updates it. The result is the DAO's count of affected
     * rows.
     */
    private <T extends RawId<ID>, ID> int createOrUpdate(@NonNull Dao<T, ID> dao, @NonNull T object,
            @NonNull QueryBuilder<T, ID> query) throws SQLException {
        // Only the first match is used; if several rows match, only that one row is updated.
        T prevObject = dao.queryForFirst(query.prepare());
        if (prevObject == null) {
            return dao.create(object);
        }
        // The analytics event fires only when the DAO's runtime class equals that of the
        // MailMessageContent DAO; the folder id it reports depends on currentMessage being loaded
        // first.
        if(dao.getClass() == getDao(MailMessageContent.class).getClass()) {
            MailAppDependencies.analytics(getContext()).logMessageContentUpdate(
                    getAccount(), getMessageFolderId(), getSyncInfoId());
        }
        // Setting the found id makes the update target the existing row instead of the object's
        // own id.
        object.setGeneratedId(dao.extractId(prevObject));
        return dao.update(object);
    }

    private String getAccount() {
        return getParams().mailMessageContent.getAccount();
    }

    /**
     * Returns -1 when no header was loaded.
     */
    private long getMessageFolderId() {
        return currentMessage == null ? -1 : currentMessage.getFolderId();
    }

    /**
     * Builds analytics entries only for inconsistencies. Size and row-id pairs are added when any
     * attachment list size differs between the params and the stored row. Part-id entries are
     * added when attachments in either source share part ids. An empty map means everything
     * matched.
     */
    private Map<String, String> collectAttachCounts() throws SQLException {
        Map<String, String> stats = new HashMap<>();
        int attachesBeforeInsert = getParams().mailMessageContent.getAttachList().size();
        int attachLinksBeforeInsert = getParams().mailMessageContent.getAttachLinksList().size();
        int attachCloudBeforeInsert = getParams().mailMessageContent.getAttachmentsCloud().size();
        int attachCloudStockBeforeInsert = getParams().mailMessageContent.getAttachmentsCloudStock().size();
        // Throws IllegalStateException when the content row is missing or duplicated, so the whole
        // command fails at this point.
        MailMessageContent mailMessageContentFromDb = queryMailMessageContent();
        if (attachesBeforeInsert != mailMessageContentFromDb.getAttachList().size()
                || attachCloudBeforeInsert != mailMessageContentFromDb.getAttachmentsCloud().size()
                || attachLinksBeforeInsert != mailMessageContentFromDb.getAttachLinksList().size()
                || attachCloudStockBeforeInsert != mailMessageContentFromDb.getAttachmentsCloudStock().size()) {
            stats.put("Row_Id_After_Insert",
                    String.valueOf(getParams().mailMessageContent.getRowId()));
            stats.put("Row_Id_After_Select", String.valueOf(mailMessageContentFromDb.getRowId()));
            stats.put("Attaches_Count_Before_Insert", String.valueOf(attachesBeforeInsert));
            stats.put("Attaches_Count_After_Select", String.valueOf(mailMessageContentFromDb.getAttachList().size()));
            stats.put("Attaches_Link_Count_Before_Insert",
                    String.valueOf(attachLinksBeforeInsert));
            stats.put("Attaches_Link_Count_After_Select",
                    String.valueOf(mailMessageContentFromDb.getAttachLinksList().size()));
            stats.put("Attaches_Cloud_Count_Before_Insert",
                    String.valueOf(attachCloudBeforeInsert));
            stats.put("Attaches_Cloud_Count_After_Select",
                    String.valueOf(mailMessageContentFromDb.getAttachmentsCloud().size()));
            stats.put("Attaches_Cloud_Stock_Count_Before_Insert",
                    String.valueOf(attachCloudStockBeforeInsert));
            stats.put("Attaches_Cloud_Stock_Count_After_Select",
                    String.valueOf(mailMessageContentFromDb.getAttachmentsCloudStock().size()));
        }
        // Example: three attaches with part ids "1", "1" and "2" give 2 unique ids, which differ
        // from the list size of 3, so "attaches size = 3 partIds size = 2" is recorded.
        int uniquePartIdsBeforeInsert = countUniquePartIds(getParams().mailMessageContent);
        if (uniquePartIdsBeforeInsert != getParams().mailMessageContent.getAttachList().size()) {
            stats.put("Part_Ids_Info_Before_Insert",
                    describeAttaches(getParams().mailMessageContent, uniquePartIdsBeforeInsert));
        }
        // The same check is then run on the stored copy, reusing the variable.
        uniquePartIdsBeforeInsert = countUniquePartIds(mailMessageContentFromDb);
        if (uniquePartIdsBeforeInsert != mailMessageContentFromDb.getAttachList().size()) {
            stats.put("Part_Ids_After_Insert",
                    describeAttaches(mailMessageContentFromDb, uniquePartIdsBeforeInsert));
        }
        return stats;
    }

    private String getSyncInfoId() {
        return getParams().mailMessageContent.getId();
    }

    /**
     * A HashSet drops repeats; attaches with a null part id together count as one.
     */
    private int countUniquePartIds(@NonNull MailMessageContent content) {
        Set<String> partIds = new HashSet<>();
        for (Attach attach : content.getAttachList()) {
            partIds.add(attach.getPartId());
        }
        return partIds.size();
    }

    private String describeAttaches(MailMessageContent content, int numUniqueIds) {
        return "attaches size = " + content.getAttachList().size() + " partIds size = " + numUniqueIds;
    }

    /**
     * Each attachment-list helper upserts every entry under the given content row id and sums the
     * affected-row counts; an empty list gives 0.
     */
    private int insertAttachLinks(int rowId) throws SQLException {
        int result = 0;
        for (AttachLink attachLink : getParams().mailMessageContent.getAttachLinksList()) {
            result += insertAttachLink(rowId, attachLink);
        }
        return result;
    }

    private int insertAttachClouds(int rowId) throws SQLException {
        int result = 0;
        for (AttachCloud attachCloud : getParams().mailMessageContent.getAttachmentsCloud()) {
            result += insertAttachCloud(rowId, attachCloud);
        }
        return result;
    }

    private int insertAttachCloudStocks(int rowId) throws SQLException {
        int result = 0;
        for (AttachCloudStock attachCloudStock :
                getParams().mailMessageContent.getAttachmentsCloudStock()) {
            result += insertAttachCloudStock(rowId, attachCloudStock);
        }
        return result;
    }

    /**
     * The value returned as rowId is a running total of affected-row counts from every step, not a
     * single row id.
     */
    private AsyncDbHandler.CommonResponse<MailMessage, Integer> insertMailContent() throws SQLException {
        log.d("insertMailContentToDb start, getParams().mailMessageContent.getSyncInfoId=" +
                getParams().mailMessageContent.getId());
        int rowId = 0;
        String syncInfoId = getParams().mailMessageContent.getId();
        String accountName = getParams().mailMessageContent.getAccount();
        // The existence check is done once, up front; when content already exists, nothing is
        // written and the total stays 0.
        boolean needInsert = !isContentExisting(syncInfoId, accountName);
        if (needInsert) {
            // The header must be updated before the content upsert, because createOrUpdate reads
            // currentMessage for the folder id in its analytics event.
            rowId += updateMailMessage(syncInfoId, accountName);
            rowId += insertMessageContent(syncInfoId, accountName);
            // getRowId is read after insertMessageContent, whose create or update has placed the
            // row id on the params object; the attachment rows use it as their foreign key.
            rowId += insertAttaches(getParams().mailMessageContent.getRowId());
            rowId += insertAttachLinks(getParams().mailMessageContent.getRowId());
            rowId += insertAttachClouds(getParams().mailMessageContent.getRowId());
            rowId += insertAttachCloudStocks(getParams().mailMessageContent.getRowId());
            rowId += insertAttachMoneys(getParams().mailMessageContent.getRowId());
            log.d("insertMailContentToDb end, getParams().mailMessageContent.getSyncInfoId=" +
                    getParams().mailMessageContent.getId());
        } else {
            log.d("insertMailContentToDb end, insert skipped because message already exist");
        }
        AsyncDbHandler.CommonResponse<MailMessage, Integer> response =
                new AsyncDbHandler.CommonResponse<>(rowId);
        // Runs on both branches, so a skipped insert still re-reads the stored content, and throws
        // if it is absent.
        MailAppDependencies.analytics(getContext()).sendAttachesCount(collectAttachCounts());
        return response;
    }

    private int insertAttachMoneys(int rowId) throws SQLException {
        int result = 0;
        for (AttachMoney attachMoney : getParams().mailMessageContent.getAttachMoney()) {
            result += insertAttachMoney(attachMoney, rowId);
        }
        return result;
    }

    private int insertAttaches(int rowId) throws SQLException {
        int result = 0;
        for (Attach attach : getParams().mailMessageContent.getAttachList()) {
            result += insertAttach(rowId, attach);
        }
        return result;
    }

    /**
     * Matches on id and account; the content counts as existing only when the count is exactly 1.
     */
    private boolean isContentExisting(String syncInfoId, String accountName) throws SQLException {
        Dao<MailMessageContent, Integer> mailMessageContentDao = getDao(MailMessageContent.class);
        QueryBuilder<MailMessageContent, Integer> builder = mailMessageContentDao.queryBuilder();
        builder.limit(1L);
        Where<MailMessageContent, Integer> where = builder.where();
        where.eq("_id", syncInfoId).and().eq("account", accountName);
        return where.countOf() == 1;
    }

    /**
     * Posts a change for the content URI with "mail_message_content" appended, so observers of
     * that resource reload.
     */
    private void notifyContentChanged() {
        Uri uri = MailMessageContent.CONTENT_URI.buildUpon()
                .appendEncodedPath("mail_message_content")
                .build();
        CommonDataManager manager = CommonDataManager.getInstance(getContext());
        manager.postResourceChanged(uri);
    }

    /**
     * Loads just the four attachment collection columns of the stored content for this id and
     * account, and requires exactly one row.
     */
    private MailMessageContent queryMailMessageContent() throws SQLException {
        Dao<MailMessageContent, Integer> mailMessageContentDao = getDao(MailMessageContent.class);
        QueryBuilder<MailMessageContent, Integer> builder = mailMessageContentDao.queryBuilder();
        builder.selectColumns("attachments", "attach_cloud", "attach_cloud_stock", "attachlinks");
        Where<MailMessageContent, Integer> queryResult = builder.where();
        queryResult.eq("_id", getParams().mailMessageContent.getId()).and()
                .eq("account", getAccount());
        List<MailMessageContent> contents = builder.query();
        if (contents.size() > 1) {
            throw new IllegalStateException("more than one MailMessageContent with equals _ID = "
                    + getParams().mailMessageContent.getId());
        } else if (contents.size() == 0) {
            throw new IllegalStateException("MailMessageContent don't inserted with _ID = "
                    + getParams().mailMessageContent.getId());
        }
        return contents.get(0);
    }

    /**
     * Upserts the content by id and account, then notifies observers even when the upsert changed
     * nothing.
     */
    private int insertMessageContent(String syncInfoId, String accountName) throws SQLException {
        MailMessageContent mailMessageContent = getParams().mailMessageContent;
        Dao<MailMessageContent, Integer> mailMessageContentDao = getDao(MailMessageContent.class);
        QueryBuilder<MailMessageContent, Integer> builder =
                mailMessageContentDao.queryBuilder();
        builder.where().eq("_id", syncInfoId).and().eq("account", accountName);
        builder.selectColumns("_id");
        int rowId = createOrUpdate(mailMessageContentDao, mailMessageContent, builder);
        notifyContentChanged();
        return rowId;
    }

    /**
     * Loads the header with the same id and account, sets its has-content flag and snippet from
     * the content body within the configured snippet limit, and saves it. It returns 0 when no
     * header exists.
     */
    private int updateMailMessage(String syncInfoId, String accountName) throws SQLException {
        final Dao<MailMessage, Integer> mailMessageDao = getDao(MailMessage.class);
        final QueryBuilder<MailMessage, Integer> builder =
                mailMessageDao.queryBuilder();
        builder.where().eq("_id", syncInfoId).and().eq("account", accountName);
        currentMessage = mailMessageDao.queryForFirst(builder.prepare());
        final int rowId;
        if (currentMessage != null) {
            currentMessage.setHasContent(true);
            new FromContentToHeaderSnippetConverter(mailMessageDao, getParams().mailMessageContent, Limits.from(getContext()).getSnippetLimit())
                    .fillSnippet(currentMessage);
            // Assumes the MailMessage DAO implements UpdatableObjectsDao; the update goes through
            // updateIgnoreCache.
            rowId = ((UpdatableObjectsDao) mailMessageDao).updateIgnoreCache(currentMessage);
        } else {
            rowId = 0;
        }
        return rowId;
    }

    /**
     * The DAO argument is not used; insertMailContent obtains every DAO it needs itself.
     */
    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, Integer> execute(Dao<MailMessage, Integer> dao) throws SQLException {
        return insertMailContent();
    }

    /**
     * Used for logging; it lists the content row id followed by each attach link.
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        int mRowId = getParams().getMailMessageContent().getRowId();
        result.append("mail message")
                .append(" rowId = ")
                .append(mRowId)
                .append("\n");
        for (AttachLink attachLink : getParams().getMailMessageContent().getAttachLinksList()) {
            result.append("attachLink:\n").append(attachLink.toString());
        }
        return result.append('\n').toString();
    }
}
