/*
 * Narrows the folder query built by LoadFolders to folders whose _id is in the given collection
 * and whose metathread flag is true.
 */
package ru.pelraro.data.cmd.database.metathreads;

import android.content.Context;

import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Collection;

import ru.pelraro.data.cmd.database.LoadFolders;
import ru.pelraro.data.entities.MailBoxFolder;

public class LoadMetaThreadFolders extends LoadFolders {
    private final Collection<Long> folderIds;

    public LoadMetaThreadFolders(Context context, Collection<Long> folderIds, String login) {
        super(context, login);
        this.folderIds = folderIds;
    }

    /**
     * The condition is chained with and() onto the clause the parent already built, so the
     * parent's conditions stay in force, and the same Where object is handed back.
     */
    @Override
    protected Where<MailBoxFolder, Integer> applyWhere(Where<MailBoxFolder, Integer> where) throws SQLException {
        //noinspection unchecked
        where.and().in("_id", folderIds).and().eq("metathread", true);
        return where;
    }
}
