/*
 * Merges a chunk of mail folders for an account. Before the params reach the base class, the
 * constructor replaces the chunk with a copy ordered by FoldersSorter and writes each folder's
 * position into its index. The merge itself then re-sorts by the comparator given to the delegate,
 * ORDER_BY_ID, so that index is what keeps the FoldersSorter order. The delegate also receives the
 * account dao so that it can mark profiles.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.Comparator;

import ru.pelraro.data.dao.MailContentProvider;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.ContentMerger;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "MergeFolders", logLevel = Level.I)
public class MergeFolders extends MergeChunkToDb<MergeChunkToDb.Params<MailBoxFolder>, MailBoxFolder, Integer> {

    private final static Log LOG = Log.getLog(MergeFolders.class);

    /**
     * Folders are compared by getId using Long.compare, which avoids the overflow a subtraction
     * could give.
     */
    protected final static Comparator<MailBoxFolder> ORDER_BY_ID = MergeFolders::compareById;

    public MergeFolders(Context context, Params<MailBoxFolder> params) {
        super(context, MailBoxFolder.class, sortParams(context, params));
    }

    public static int compareById(MailBoxFolder lhs, MailBoxFolder rhs) {
        return compareIds(lhs, rhs);
    }

    // sorts a copy of the chunk and stores each folder's position as its index
    private static Params<MailBoxFolder> sortParams(Context context, Params<MailBoxFolder> params) {
        // Only the list is copied; the folder objects are shared with the caller, so setIndex
        // changes them too. Example: the folder sorted third gets index 2. The flags and boundary
        // ids are passed through unchanged.
        ArrayList<MailBoxFolder> copyOfChunk = new ArrayList<>(params.getItems());
        final ru.pelraro.logic.content.FoldersSorter foldersSorter = new ru.pelraro.logic.content.FoldersSorter();
        foldersSorter.sort(copyOfChunk);
        for (int i = 0; i < copyOfChunk.size(); i++) {
            copyOfChunk.get(i).setIndex(i);
        }
        return new Params<>(copyOfChunk,
                params.getAccount(),
                params.isDeleteTopTail(),
                params.isDeleteBottomTail(),
                params.getChunkTopMessageId(),
                params.getChunkBottomMessageId());
    }

    private static int compareIds(MailBoxFolder lhs, MailBoxFolder rhs) {
        return Long.compare(lhs.getId(), rhs.getId());
    }

    @Override
    protected ContentMerger.ContentMergerDelegate<Long, MailBoxFolder> createDelegate(Dao<MailBoxFolder, Integer> dao) {
        // The profile dao is fetched each time a delegate is built, so that the delegate can mark
        // the account's settings as unsynced.
        Dao<MailboxProfile, String> profileDao = MailContentProvider.getAccountDao(getContext());
        return new MergeFoldersDelegate(this, dao, profileDao, ORDER_BY_ID);
    }

}
