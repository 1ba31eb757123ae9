/*
 * Supplies senders for the base by loading the messages of the params account whose _id is among
 * the given ids. The sender address is extracted from each message. Duplicate senders collapse
 * because they are collected in a set.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class GetEmailsInAddressbookByMailIds extends GetEmailsInAddressbookBase<GetEmailsInAddressbookBase.Params> {
    public GetEmailsInAddressbookByMailIds(Context context, GetEmailsInAddressbookBase.Params params) {
        super(context, params);
    }

    @Override
    protected Set<String> loadSenders(Dao<MailMessage, Integer> dao, String... params) throws SQLException {
        Set<String> senders = new HashSet<>();
        // The cast hands the ids to in() as separate values of the IN list, not as one array
        // object.
        for (MailMessage mailMessage : dao.queryBuilder().where().eq("account", getParams().getAccount()).and().in("_id", (Object[]) params).query()) {
            senders.add(getSenderEmail(mailMessage));
        }
        return senders;
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }
}
