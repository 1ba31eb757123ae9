/*
 * Selects, among the 20 newest messages of the mailbox's login, those flagged as having
 * attachments and stored in folders whose access_type is 0.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailboxContext;

public class SelectMailsWithAttachmentsFromDb extends SelectMailHeadersCmd {

    private Dao<MailBoxFolder, Integer> folderDao;

    public SelectMailsWithAttachmentsFromDb(Context context, MailboxContext mMailContext) {
        // The cap of 20 applies before the attachment and folder filter, so fewer than 20 rows can
        // come back.
        super(context, new Params(mMailContext.getProfile().getLogin(), 20L));
        // The folder DAO is fetched once here and reused by every buildFolderQuery call.
        folderDao = getDao(MailBoxFolder.class);
    }

    @Override
    protected void applyFilter(Where<MailMessage, Integer> where) throws SQLException {
        where.eq("has_attach", true).and().in("mFolder", buildFolderQuery());
    }

    /**
     * Builds a subquery of folder "_id" values with access_type 0, which applyFilter uses as the
     * IN set for mFolder.
     */
    private QueryBuilder<MailBoxFolder, Integer> buildFolderQuery() throws SQLException {
        QueryBuilder<MailBoxFolder, Integer> preselectQuery = folderDao.queryBuilder();
        preselectQuery.selectColumns("_id");
        preselectQuery.setWhere(preselectQuery.where().eq("access_type", 0));
        return preselectQuery;
    }
}
