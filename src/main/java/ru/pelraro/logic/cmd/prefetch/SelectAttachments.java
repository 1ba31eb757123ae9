/*
 * Loads from the database the attachments of one stored mail for one account and links each to its
 * message content. It first finds the content row whose "_id" equals the params id and takes that
 * row's row id. It then queries attachments by that row id and loads a content record to set on
 * each attachment. Failures are returned inside the response instead of thrown, which is what
 * MailAttachmentsPrefetch checks with hasException.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.AccountAndIDParams;

public class SelectAttachments extends DatabaseCommandBase<AccountAndIDParams<String>, Attach, String> {

    public SelectAttachments(Context context, AccountAndIDParams<String> params) {
        super(context, Attach.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<Attach, String> execute(Dao<Attach, String> attachDao) {
        AsyncDbHandler.CommonResponse<Attach, String> result;
        Dao<MailMessageContent, Integer> contentDao = getDao(MailMessageContent.class);
        try {
            // Throws SQLException when no content matches, which ends in the exception response
            // below.
            int rowId = findMessageRowId(contentDao);
            // An empty list still yields a normal response with no items.
            List<Attach> attaches = attachDao.queryBuilder().where().eq("mMessageContent_id", rowId).query();
            // Only "_id" is requested, so the object set on each attachment has its other fields
            // not loaded. If no row matches, null is set on every attachment.
            MailMessageContent mailMessageContent = contentDao.queryBuilder().selectColumns("_id").where().eq("id", rowId)
                    .and().eq("account", getParams().getAccount()).queryForFirst();

            for (Attach attach : attaches) {
                attach.setMessageContent(mailMessageContent);
            }

            result = new AsyncDbHandler.CommonResponse<>(attaches);
        } catch (SQLException e) {
            result = new AsyncDbHandler.CommonResponse<>(e);
        } catch (InterruptedException e) {
            result = new AsyncDbHandler.CommonResponse<>(e);
        } catch (IllegalStateException e) {
            result = new AsyncDbHandler.CommonResponse<>(e);
        }

        return result;
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("DATABASE");
    }


    /**
     * Matches "_id" against the params id and account, and returns the row id that attachments are
     * matched on through mMessageContent_id.
     */
    private int findMessageRowId(Dao<MailMessageContent, Integer> contentDao) throws SQLException, InterruptedException, IllegalStateException {
        MailMessageContent mailMessageContent =contentDao.queryBuilder().where().eq("_id", getParams().getId())
				.and().eq("account", getParams().getAccount()).queryForFirst();
		if (mailMessageContent == null) {
			throw new SQLException("Can`t find MailMessageContent for mailId = "+ getParams().getId() + ", account = " + getParams().getAccount());
		}
		return mailMessageContent.getRowId();
    }

}
