/*
 * Database side of the folder merge. It compares against the account's cached folders in ascending
 * _id order and copies server data onto them with MailBoxFolder.map. It deletes cached folders
 * whose _id lies outside the chunk's range, or all of the account's folders for an empty chunk.
 * After the merge it sets settings_synced to false on the account profile if anything was added or
 * removed. The account is read from the owning MergeFolders' params on every call.
 */
package ru.pelraro.data.cmd.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.Comparator;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.ContentMerger;
import ru.pelraro.logic.content.DbMergerDelegate;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "MailboxFolderIntegerDbMergerDelegate", logLevel = Level.I)
class MergeFoldersDelegate extends DbMergerDelegate<Long, MailBoxFolder, Integer> {

    private final static Log LOG = Log.getLog(MergeFoldersDelegate.class);


    private final Dao<MailboxProfile, String> profileDao;
    private MergeFolders folders;

    public MergeFoldersDelegate(
            MergeFolders folders,
            Dao<MailBoxFolder, Integer> dataCacheDao,
            Dao<MailboxProfile, String> profileDao,
            Comparator<MailBoxFolder> entityComparator) {
        super(dataCacheDao, entityComparator);
        this.folders = folders;
        this.profileDao = profileDao;
    }

    @Override
    public ContentMerger.Range getRangeType() {
        return ContentMerger.Range.ENTITY;
    }

    @Override
    public void mapFrom(MailBoxFolder from, MailBoxFolder to) {
        MailBoxFolder.map(from, to);
    }

    /**
     * Removes all of the account's cached folders; an SQL error is printed and 0 is returned.
     */
    private int deleteAccountItems() {
        int removed = 0;
        try {
            removed = getDao().delete(getDao().queryForEq("account", folders.getParams().getAccount()));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return removed;
    }


    @Override
    public int removeTopTail(MailBoxFolder firstChunkElement) {
        int removedCount = 0;
        try {
            if (firstChunkElement == null) {// chunk is empty
                removedCount = deleteAccountItems();
            } else {
                // le combined with ne means strictly below the first element's id. Example: with
                // first id 5, folders with ids 3 and 4 go and 5 stays.
                List<MailBoxFolder> topQuery = getDao().queryBuilder()
                        .orderBy("_id", true)
                        .where()
                        .eq("account", folders.getParams().getAccount()).and()
                        .le("_id", firstChunkElement.getId()).and()
                        .ne("_id", firstChunkElement.getId())
                        .query();
                removedCount = getDao().delete(topQuery);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        LOG.d(removedCount + " items removed before chunk");
        this.removedCount += removedCount;
        return removedCount;
    }


    @Override
    public int removeBottomTail(MailBoxFolder lastChunkElement) {
        int removedCount = 0;
        try {
            if (lastChunkElement == null) {// chunk is empty
                removedCount = deleteAccountItems();
            } else {
                // gt removes folders above the last element's id. Example: with last id 9, ids 10
                // and 11 are deleted.
                List<MailBoxFolder> query = getDao().queryBuilder()
                        .orderBy("_id", true)
                        .where()
                        .eq("account", folders.getParams().getAccount()).and()
                        .gt("_id", lastChunkElement.getId()).and()
                        .ne("_id", lastChunkElement.getId())
                        .query();
                removedCount = getDao().delete(query);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        LOG.d(removedCount + " items removed after chunk");
        this.removedCount += removedCount;
        return removedCount;
    }

    @Override
    public void onMergeFinished() {
        super.onMergeFinished();
        // The tail methods add to removedCount here, and addedCount is an inherited counter.
        // Whenever either is non-zero, the profile whose _id equals the account string gets
        // settings_synced set to false. A failure is only logged.
        if (addedCount != 0 || removedCount != 0) {
            try {
                UpdateBuilder<MailboxProfile, String> builder = profileDao.updateBuilder();
                builder.updateColumnValue("settings_synced", false)
                        .where()
                        .eq("_id", folders.getParams().getAccount());
                builder.update();
            } catch (SQLException e) {
                LOG.e("Strange things happen there", e);
            }
        }
    }


    @Override
    protected PreparedQuery<MailBoxFolder> buildQuery(QueryBuilder<MailBoxFolder, Integer> query, MailBoxFolder integerDataCacheFilter, MailBoxFolder serverFilter, List<MailBoxFolder> allServerElements) throws SQLException {
        // The entity arguments and allServerElements are ignored, and the query always returns
        // every cached folder of the account in ascending _id order.
        query.orderBy("_id", true);
        query.where().eq("account", folders.getParams().getAccount());
        PreparedQuery<MailBoxFolder> resultQuery = query.prepare();
        return resultQuery;
    }

}
