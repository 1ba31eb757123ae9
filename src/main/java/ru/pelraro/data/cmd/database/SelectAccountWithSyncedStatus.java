/*
 * Lists mailbox profiles whose settings_synced flag equals the given Boolean, then drops profiles
 * for which httpDefaultFeature is not enabled and passes the rest through
 * MailboxProfile.filterUnauthorized before returning them.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;

public class SelectAccountWithSyncedStatus extends DatabaseCommandBase<Boolean, MailboxProfile, String> {
    public SelectAccountWithSyncedStatus(Context context, @NonNull Boolean synced) {
        super(context, MailboxProfile.class, synced);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailboxProfile, String>
    execute(Dao<MailboxProfile, String> dao) throws SQLException {
        List<MailboxProfile> result = dao
                .queryBuilder()
                .where()
                .eq("settings_synced", getParams())
                .query();
        // Copied into a LinkedList so the two filters can remove elements from the result without
        // touching the list returned by the query.
        LinkedList<MailboxProfile> ret = new LinkedList<>(result);
        removeProfilesWithoutSyncFeature(ret);
        MailboxProfile.filterUnauthorized(getContext(), ret);
        return new AsyncDbHandler.CommonResponse<>(ret);
    }

    private void removeProfilesWithoutSyncFeature(List<MailboxProfile> notSyncedProfiles) {
        CommonDataManager dataManager = CommonDataManager.getInstance(getContext());
        // Iterates over a copy because removing from the list being walked by a for-each loop
        // would throw ConcurrentModificationException.
        List<MailboxProfile> listToIterate = new ArrayList<>(notSyncedProfiles);
        for (MailboxProfile mailboxProfile : listToIterate) {
            if (!dataManager.isFeatureEnabledFor(mailboxProfile.getLogin(), MailFeature.httpDefaultFeature, new Void[0])) {
                notSyncedProfiles.remove(mailboxProfile);
            }
        }
    }
}
