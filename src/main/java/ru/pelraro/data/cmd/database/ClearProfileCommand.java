/*
 * Removes a mail profile completely. It removes the Android account entry, and the parent command
 * clears all stored mail data for the login. It then deletes the profile row, the device contacts
 * tagged with the login, the push registration, and the login's attachment download and cache
 * directories. The account removal is requested in the constructor through AccountManagerWrapper,
 * and its result is awaited only inside execute, which runs on the DATABASE executor. The response
 * carries whether the account manager reported the account as removed, not a row count.
 */
package ru.pelraro.data.cmd.database;

import android.accounts.Account;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.ContentResolver;
import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.io.IOException;
import java.sql.SQLException;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.data.contact.Contact;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.push.SettingsUtil;

public class ClearProfileCommand extends ClearProfileDataCommand {

    private static final Log log = Log.getLog(ClearProfileCommand.class);
    private final AccountManagerWrapper accountManagerWrapper;
    /**
     * Future for the account removal requested at construction; it is read once, by
     * removeAccountFromManager.
     */
    private AccountManagerFuture<Boolean> mFuture;

    public ClearProfileCommand(final Context context,
                               final MailboxProfile params,
                               final AccountManagerWrapper accountManagerWrapper,
                               final ReferenceRepoFactory repoFactory) {
        super(context, params, repoFactory);
        this.accountManagerWrapper = accountManagerWrapper;
        // The removal is requested as soon as the command is built, before execute runs.
        mFuture = createFuture();
        log.d("mFuture in clear profile command: " + mFuture);
    }


    private void deleteProfileRecord() throws SQLException {
        Dao<MailboxProfile, String> dao = getDao(MailboxProfile.class);
        dao.delete(getParams());
    }

    private void deleteLocalContacts() {
        final ContentResolver cr = getContext().getContentResolver();
        final int count = cr.delete(Contact.CONTENT_URI, "account= ?", new String[]{getParams().getLogin()});
        log.v("deleteLocalContacts count=" + count);
    }

    private AccountManagerFuture<Boolean> createFuture() {
        // The account is matched by login together with the fixed account type given here.
        Account account = new Account(getParams().getLogin(), "com.my.mail");
        return accountManagerWrapper.removeAccount(account, null, null);
    }

    private boolean removeAccountFromManager() {
        log.v("remove account from AccountFromManager:" + getParams().getLogin());
        try {
            // getResult waits for the account manager's answer. A cancelled, I/O or authenticator
            // failure is printed and reported as false rather than thrown, so the cleanup in
            // execute still runs.
            return mFuture.getResult();
        } catch (OperationCanceledException | IOException | AuthenticatorException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailboxProfile, String> execute(final Dao<MailboxProfile, String> dao) throws SQLException {
        // The account result is fetched first. The parent then clears mail data before the profile
        // row itself is deleted. A SQLException from any database step ends execute before
        // contacts, push settings and files are touched.
        boolean accountRemoved = removeAccountFromManager();
        super.execute(dao);
        deleteProfileRecord();
        deleteLocalContacts();
        SettingsUtil.unregisterAccount(getContext(), getParams());
        AttachmentHelper.deleteLoginDownloadDir(getContext(), getParams().getLogin());
        AttachmentHelper.deleteLoginCacheDir(getContext(), getParams().getLogin());
        return new AsyncDbHandler.CommonResponse<>(accountRemoved);
    }

    @Override
    @NonNull
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }

}
