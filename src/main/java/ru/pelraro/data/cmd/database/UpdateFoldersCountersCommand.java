/*
 * Copies unread and total message counters from a list of folders onto their stored rows. execute
 * looks up each folder by account and id, and applyCounters sets both counters on the loaded row
 * and writes it back. The response carries the total number of rows updated, and folders that have
 * no stored row are skipped.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;

public class UpdateFoldersCountersCommand extends DatabaseCommandBase<UpdateFoldersCountersCommand.Params, MailBoxFolder, Long> {
    public static class Params {
        private final List<MailBoxFolder> folders;

        public Params(List<MailBoxFolder> folders) {
            this.folders = folders;
        }
    }

    public UpdateFoldersCountersCommand(Context context, Params params) {

        super(context, MailBoxFolder.class, params);
    }

    /**
     * Only the two counters are taken from folderWithCounter. Every other field is written back
     * with the value loaded from the database.
     */
    private int applyCounters(MailBoxFolder folderWithCounter, MailBoxFolder dbFolder, Dao<MailBoxFolder, Long> dao) throws SQLException {
        dbFolder.setUnreadMessagesCount(folderWithCounter.getUnreadMessagesCount());
        dbFolder.setMessagesCount(folderWithCounter.getMessagesCount());
        return dao.update(dbFolder);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailBoxFolder, Long> execute(Dao<MailBoxFolder, Long> dao) throws SQLException {

        int counter = 0;
        for (MailBoxFolder mailBoxFolder : getParams().folders) {
            MailBoxFolder folderFromDB = dao.queryBuilder()
                    .where()
                    .eq("account", mailBoxFolder.getAccountName())
                    .and()
                    .eq("_id", mailBoxFolder.getId())
                    .queryForFirst();
            if (folderFromDB != null) {
                counter += applyCounters(mailBoxFolder, folderFromDB, dao);
            }
        }

        // Example: if three folders are passed and two exist in the database, each update counts 1
        // and the count returned is 2.
        return new AsyncDbHandler.CommonResponse<>(counter);
    }
}
