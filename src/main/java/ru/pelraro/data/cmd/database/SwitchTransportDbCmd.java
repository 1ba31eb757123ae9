/*
 * Clears the profile's data through the superclass and, only if that succeeds, saves the profile
 * row itself, returning the two counts added together.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.util.ReferenceRepoFactory;

public class SwitchTransportDbCmd extends ClearProfileDataCommand {
    public SwitchTransportDbCmd(Context context, MailboxProfile params, ReferenceRepoFactory referenceRepoFactory) {
        super(context, params, referenceRepoFactory);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailboxProfile, String> execute(Dao<MailboxProfile, String> dao) throws SQLException {
        AsyncDbHandler.CommonResponse<MailboxProfile, String> response = super.execute(dao);
        // When the response is null or carries an exception, it is returned as is and the profile
        // is not updated.
        if (response != null
                && !response.hasException()) {
            return new AsyncDbHandler.CommonResponse<>(response.getCount() + dao.update(getParams()));
        }
        return response;
    }
}
