/*
 * Base command that reports which sender addresses of given mails are already known contacts.
 * execute asks the subclass's loadSenders for the senders of the ids in Params and looks them up
 * in the app's own contact provider. Any addresses not found there are then searched in the system
 * address book. The union of found addresses is returned, and an IllegalStateException becomes an
 * error response. Params holds the account and mail ids and compares them by value.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.data.contact.Contact;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.systemaddressbook.SystemAddressBookManager;
import ru.pelraro.systemaddressbook.model.SystemContact;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

public abstract class GetEmailsInAddressbookBase<T extends GetEmailsInAddressbookBase.Params> extends DatabaseCommandBase<T, MailMessage, Integer> {
    /**
     * Same context the base receives; it is used for the content resolver and the system address
     * book lookup.
     */
    private Context context;

    public GetEmailsInAddressbookBase(Context context, T params) {
        super(context, MailMessage.class, params);
        this.context = context;
    }

    private Set<String> findSystemContactEmails(Set<String> emails) {
        // 0 is PackageManager.PERMISSION_GRANTED. Without READ_CONTACTS an empty set is returned,
        // so only app contacts end up in the result.
        if (ContextCompat.checkSelfPermission(getContext(), "android.permission.READ_CONTACTS") != 0) {
            return Collections.emptySet();
        }
        List<SystemContact> contacts = SystemAddressBookManager.findContactsByEmails(this.context, emails.toArray(new String[0]));
        Set<String> result = new HashSet<>();
        for (SystemContact systemContact : contacts) {
            result.add(systemContact.getEmail());
        }
        return result;
    }

    protected String getSenderEmail(MailItem mailItem) {
        if (mailItem.getFrom() != null) {
            Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(mailItem.getFrom());
            if (tokens.length > 0) {
                return tokens[0].getAddress();
            }
        }
        return mailItem.getFrom();
    }

    protected Set<String> findContactEmails(Set<String> emails) {
        // Builds one placeholder per address. For three addresses the loop gives "email IN ( ? ,?
        // ,? ,". The trailing comma is then removed and " )" appended, and the addresses
        // themselves are passed as selection arguments.
        StringBuilder selection = new StringBuilder("email IN ( ");
        for (String s : emails) {
            selection.append("? ,");
        }
        selection.deleteCharAt(selection.length() - 1);
        selection.append(" )");
        Cursor cursor = this.context.getContentResolver().query(Contact.CONTENT_URI, new String[]{"_id", "email"}, selection.toString(), emails.toArray(new String[0]), null);
        Set<String> result = new HashSet<>();
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                result.add(cursor.getString(cursor.getColumnIndex("email")));
                cursor.moveToNext();
            }
        } catch (Throwable e) {
            if (cursor != null) {
                cursor.close();
            }
            throw e;
        }
        cursor.close();
        return result;
    }

    /**
     * Must return a modifiable set, because execute removes the addresses already found from it.
     */
    protected abstract Set<String> loadSenders(Dao<MailMessage, Integer> dao, String... ids) throws SQLException;

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, Integer> execute(Dao<MailMessage, Integer> dao) throws SQLException {
        try {
            // getMailIds returns a copy of the stored array, so the subclass cannot alter the
            // params.
            Set<String> usersSet = loadSenders(dao, getParams().getMailIds());
            Set<String> resultSet = new HashSet<>(findContactEmails(usersSet));
            // Addresses found in app contacts are dropped here, so the system address book is
            // queried only for the rest and only when any remain.
            usersSet.removeAll(resultSet);
            if (!usersSet.isEmpty()) {
                resultSet.addAll(findSystemContactEmails(usersSet));
            }
            return new AsyncDbHandler.CommonResponse<>(resultSet);
        } catch (IllegalStateException e) {
            return new AsyncDbHandler.CommonResponse<>(e);
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }

    public static class Params {
        private final String account;
        private final String[] mailIds;

        public Params(String account, String... mailIds) {
            this.account = account;
            this.mailIds = mailIds;
        }

        public String getAccount() {
            return this.account;
        }

        public String[] getMailIds() {
            // Returns a copy so callers cannot change the ids held by these params.
            return Arrays.copyOf(this.mailIds, this.mailIds.length);
        }

        /**
         * Equality requires the exact same class, a null-safe equal account, and element-wise
         * equal id arrays.
         */
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Params params = (Params) o;
            if (this.account != null ? !this.account.equals(params.account) : params.account != null) {
                return false;
            }
            if (!Arrays.equals(this.mailIds, params.mailIds)) {
                return false;
            }
            return true;
        }

        /**
         * Combines the hashes as 31 * account hash + array hash, each part counting as 0 when
         * null; null account and null ids give 0.
         */
        public int hashCode() {
            int result;
            int result2;
            if (this.account != null) {
                result = this.account.hashCode();
            } else {
                result = 0;
            }
            int i = result * 31;
            if (this.mailIds != null) {
                result2 = Arrays.hashCode(this.mailIds);
            } else {
                result2 = 0;
            }
            return i + result2;
        }
    }
}
