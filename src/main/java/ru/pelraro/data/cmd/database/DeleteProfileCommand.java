/*
 * Removes a mailbox profile along with its local contacts, push registration and aliases. Contacts
 * are deleted through the ContentResolver and the account is unregistered before the database work
 * and outside the try, so both stay done if the alias or profile delete fails. A SQLException
 * yields a response holding 1, and success yields a response holding 0.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import android.net.Uri;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

import ru.pelraro.data.contact.Contact;
import ru.pelraro.data.entities.Alias;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.push.SettingsUtil;

public class DeleteProfileCommand extends DatabaseCommandBase<MailboxProfile, MailboxProfile, String> {

    private static final Log log = Log.getLog(DeleteProfileCommand.class);

    public DeleteProfileCommand(Context context, MailboxProfile params) {
        super(context, MailboxProfile.class, params);
    }

    private void deleteAliases() throws SQLException {
        Dao<Alias, String> aliasDao = getDao(Alias.class);
        DeleteBuilder<Alias, String> deleteBuilder = aliasDao.deleteBuilder();
        // Aliases, like local contacts, are matched by the profile's login in their account
        // column.
        deleteBuilder.where().eq("account", getParams().getLogin());
        int removeCount = deleteBuilder.delete();
        log.v("deleteAliases count=" + removeCount);
    }

    private void deleteLocalContacts() {
        Uri contactUri = Contact.CONTENT_URI;
        String where = "account= ?";
        String[] args = {getParams().getLogin()};
        int removeCount = getContext().getContentResolver().delete(contactUri, where, args);
        log.v("deleteLocalContacs count=" + removeCount);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailboxProfile, String> execute(Dao<MailboxProfile, String> dao) {
        deleteLocalContacts();
        SettingsUtil.unregisterAccount(getContext(), getParams());
        try {
            deleteAliases();
            dao.delete(getParams());
        } catch (SQLException e) {
            return new AsyncDbHandler.CommonResponse<>(1);
        }
        return new AsyncDbHandler.CommonResponse<>(0);
    }
}
