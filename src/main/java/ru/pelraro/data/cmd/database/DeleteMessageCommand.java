/*
 * Deletes one mail message, identified by id and account, together with its stored content and
 * attachment rows. execute first loads the message content. If it exists, the content rows, plain
 * attachments, attachment links and cloud attachments are deleted, the last three keyed by the
 * content's row id. The message itself is then looked up, its references are cleared through the
 * repository and its row is deleted. Any SQLException becomes a response carrying the exception;
 * otherwise the response carries the number of message rows deleted.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

import ru.pelraro.data.dao.MailContentProvider;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "DeleteMessageCommand", logLevel = Level.D)
public class DeleteMessageCommand extends DatabaseCommandBase<AccountAndIDParams<String>, MailMessage, Integer> {

    private static final Log log = Log.getLog(DeleteMessageCommand.class);

    private final Dao<MailMessageContent, Integer> contentDao;
    private final Dao<Attach, String> attachDao;
    private final Dao<AttachLink, Integer> attachLinkDao;
    private final Dao<AttachCloud, Integer> cloudAttachDao;
    private final MailEntityReferenceRepository referenceRepository;

    /**
     * The four auxiliary DAOs come straight from MailContentProvider at construction, not through
     * the command's DAO provider, while the reference repository is built on createDaoProvider and
     * so shares the command's lookup.
     */
    public DeleteMessageCommand(Context context, AccountAndIDParams<String> params, ReferenceRepoFactory repoFactory) {
        super(context, MailMessage.class, params);
        contentDao = MailContentProvider.getMailsContentDao(context);
        attachDao = MailContentProvider.getAttachDao(context);
        attachLinkDao = MailContentProvider.getAttachLinkDao(context);
        cloudAttachDao = MailContentProvider.getCloudAttachmentsDao(context);
        referenceRepository = repoFactory.createRepository(createDaoProvider());
    }

    /**
     * Only the first row matching both id and account is handled; with no match nothing is touched
     * and 0 is returned. References are removed before the delete, while the message row still
     * exists.
     */
    private int deleteMessage(Dao<MailMessage, Integer> dao) throws SQLException {
        MailMessage item = dao
                .queryBuilder()
                .where()
                .eq("_id", getParams().getId())
                .and()
                .eq("account", getParams().getAccount())
                .queryForFirst();
        int deleteCount = 0;
        if (item != null) {
            referenceRepository.removeReferences(item);
            deleteCount = dao.delete(item);
        }
        return deleteCount;
    }

    private MailMessageContent queryMessageContent() throws SQLException {
        return contentDao.queryBuilder().
                where()
                .eq("_id", getParams().getId())
                .and()
                .eq("account", getParams().getAccount())
                .queryForFirst();
    }

    /**
     * Deletes every content row for this id and account, which may be more than the single row
     * queryMessageContent returned.
     */
    private void deleteMessageContent() throws SQLException {
        int deleteCount;
        DeleteBuilder<MailMessageContent, Integer> deleteBuilder = contentDao.deleteBuilder();
        deleteBuilder
                .where()
                .eq("_id", getParams().getId())
                .and()
                .eq("account", getParams().getAccount())
                .prepare();
        deleteCount = contentDao.delete(deleteBuilder.prepare());
        log.d("deleteMailMessageContent, delete count = " + deleteCount);
    }

    /**
     * Uses the row id of the content loaded earlier, so this still works after the content row
     * itself has been deleted.
     */
    private void deleteMailAttachments(MailMessageContent messageContent) throws SQLException {
        DeleteBuilder<Attach, String> attachBuilder = attachDao.deleteBuilder();
        attachBuilder.where().eq("mMessageContent_id", messageContent.getRowId()).prepare();
        int deleteCount = attachDao.delete(attachBuilder.prepare());
        log.d("deleteMailAttachments, delete count = " + deleteCount);
    }

    private void deleteMailAttachLinks(MailMessageContent messageContent) throws SQLException {
        DeleteBuilder<AttachLink, Integer> attachLinkBuilder = attachLinkDao.deleteBuilder();
        attachLinkBuilder.where().eq("messageContent_id", messageContent.getRowId()).prepare();
        int deleteCount = attachLinkDao.delete(attachLinkBuilder.prepare());
        log.d("deleteMailAttachLinks, delete count = " + deleteCount);
    }

    private void deleteMailCloudAttachments(MailMessageContent messageContent) throws SQLException {
        DeleteBuilder<AttachCloud, Integer> builder = cloudAttachDao.deleteBuilder();
        builder.where().eq("messageContent", messageContent.getRowId()).prepare();
        int deleteCount = cloudAttachDao.delete(builder.prepare());
        log.d("deleteMailCloudAttachments, delete count = " + deleteCount);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, Integer> execute(Dao<MailMessage, Integer> dao) throws SQLException {
        try {
            // Without stored content the attachment steps are skipped and only the message row is
            // deleted.
            MailMessageContent messageContent = queryMessageContent();
            if (messageContent != null) {
                deleteMessageContent();
                deleteMailAttachments(messageContent);
                deleteMailAttachLinks(messageContent);
                deleteMailCloudAttachments(messageContent);
            }
            // This count covers only message rows; rows removed from the content and attachment
            // tables are logged but not added in.
            int deleteCount = deleteMessage(dao);
            return new AsyncDbHandler.CommonResponse<>(deleteCount);
        } catch (SQLException e) {
            e.printStackTrace();
            return new AsyncDbHandler.CommonResponse<>(e);
        }
    }
}
