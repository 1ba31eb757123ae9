/*
 * Merges a chunk of searched mail messages into the database on the DATABASE executor, then
 * rebuilds the list to return. After the base merge, each incoming message is looked up by id and
 * account. The stored copy is returned when one exists, and the incoming message otherwise. The
 * response wraps the merge's changed flag and this list in a Result.
 */
package ru.pelraro.data.cmd.database;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.ContentMerger;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.I, logTag = "MergeSearchMails")
public class MergeSearchMails extends MergeChunkToDb<MergeChunkToDb.Params<MailMessage>, MailMessage, Integer> {

    private static final Log LOG = Log.getLog(MergeSearchMails.class);

    protected MergeSearchMails() {
        super(null, null, null);
    }

    @Override
    protected ContentMerger.ContentMergerDelegate<String, MailMessage> createDelegate(Dao<MailMessage, Integer> mRefreshDao) {
        return new SearchMailsMergerDelegate(mRefreshDao);
    }

    @Override
    @NonNull
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executor) {
        return executor.getExecutor("DATABASE");
    }

    /**
     * Replaces each merged message with its stored copy, if there is one, keeping the author of the
     * incoming message.
     */
    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, Integer> execute(Dao<MailMessage, Integer> dao) {
        // The base response's extra is read as the merge's changed flag; it must be a Boolean, and
        // a null extra would fail when unboxed.
        boolean changed = (Boolean) super.execute(dao).getExtra();
        final List<MailMessage> oldNews = ((Params<MailMessage>) getParams()).getItems();
        List<MailMessage> newNews = new ArrayList<>();
        for (MailMessage oldMailItem : oldNews) {
            // One query runs per incoming message, after the merge, so rows the merge has just
            // written are found.
            final MailMessage oldLocal = queryMailMessage(oldMailItem.getId(), oldMailItem.getAccountName());
            if (oldLocal == null) {
                newNews.add(oldMailItem);
            } else {
                LOG.d("MailMessage found in DB, id = " + oldMailItem.getId() + ", account = " + oldMailItem.getAccountName());
                oldLocal.setAuthor(oldMailItem.getAuthor());
                newNews.add(oldLocal);
            }
        }
        return new AsyncDbHandler.CommonResponse<>(new Result(changed, newNews));
    }

    private MailMessage queryMailMessage(final String mailId, final String account) {
        Dao<MailMessage, Integer> dao = getDao(MailMessage.class);
        try {
            QueryBuilder<MailMessage, Integer> qb = dao.queryBuilder();
            Where<MailMessage, Integer> where = qb.where();
            where.eq("_id", mailId).and().eq("account", account);
            return where.queryForFirst();
        } catch (SQLException e) {
            LOG.e("SQLException", e);
            return null;
        }
    }

    public static class Result {
        private final boolean merged;
        private final List<MailMessage> mailMessages;

        public Result(boolean mMerged, List<MailMessage> mailMessages) {
            this.merged = mMerged;
            this.mailMessages = mailMessages;
        }
    }
}
