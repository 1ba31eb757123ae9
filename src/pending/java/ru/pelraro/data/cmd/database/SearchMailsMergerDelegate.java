/*
 * Merger delegate that inserts messages from search results into the message table. Version and
 * key are always 0 and the range type is ENTITY; update mapping and update queries throw
 * UnsupportedOperationException, and the removal and update callbacks do nothing, so only
 * insertElement changes data.
 */
package ru.pelraro.data.cmd.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.ContentMerger;
import ru.pelraro.logic.content.DbMergerDelegate;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "SearchMailsMergerDelegate")
public class SearchMailsMergerDelegate extends DbMergerDelegate<String, MailMessage, Integer> {

    private static final Log log = Log.getLog(SearchMailsMergerDelegate.class);

    public SearchMailsMergerDelegate(Dao<MailMessage, Integer> dao) {
        super(dao);
    }

    @Override
    public int getVersion(MailMessage message) {
        return 0;
    }

    @Override
    public int getKey(MailMessage mailMessage) {
        return 0;
    }

    @Override
    public ContentMerger.Range getRangeType() {
        return ContentMerger.Range.ENTITY;
    }

    @Override
    public void mapFrom(MailMessage old, MailMessage next) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onElementsRemoved(List<MailMessage> removedElements, int removedCount) {
    }

    @Override
    public void onElementUpdated(MailMessage element, MailMessage old, int elementVersion) {
    }

    @Override
    protected PreparedQuery<MailMessage> prepareUpdateQuery(QueryBuilder<MailMessage, Integer> builder,
                                                            MailMessage from, MailMessage to, List<MailMessage> updateElements) throws
            SQLException {
        throw new UnsupportedOperationException();
    }

    /**
     * Creates the row with hasContent cleared and counts it in addedCount; the position is
     * ignored, and on SQLException the failure is only logged, so addedCount counts only rows
     * actually created.
     */
    @Override
    public void insertElement(MailMessage mb, int position) {
        try {
            mb.setHasContent(false);
            getDao().create(mb);
            addedCount++;
            String logString = "insertOK " + mb + ", element.getId ==" + mb.getId() + ",account = " + mb.getAccountName();
            log.v(logString);
        } catch (SQLException e) {
            String logString = "unable to insert " + mb + ", element.getId ==" + mb.getId() + ",account = " + mb.getAccountName();
            log.v(logString, e);
        }
    }
}
