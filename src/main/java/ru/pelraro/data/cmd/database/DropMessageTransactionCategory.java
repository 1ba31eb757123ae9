/*
 * Resets the transaction_category column of one message, matched by account and id, to
 * NO_CATEGORIES, and returns the updated row count.
 */
package ru.pelraro.data.cmd.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.network.AccountAndIDParams;

public class DropMessageTransactionCategory extends DatabaseCommandBase<AccountAndIDParams, MailMessage, String> {
    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, String> execute(Dao<MailMessage, String> dao) throws SQLException {
        UpdateBuilder<MailMessage, String> updateBuilder = dao.updateBuilder();
        // updateColumnValue returns the same builder, so the where clause is chained onto this
        // statement; when no row matches, the count is 0.
        updateBuilder.updateColumnValue("transaction_category", MailItemTransactionCategory.NO_CATEGORIES)
                .where()
                .eq("account", getParams().getAccount())
                .and()
                .eq("_id", getParams().getId());
        int updateCount = updateBuilder.update();
        return new AsyncDbHandler.CommonResponse<>(updateCount);
    }

    protected DropMessageTransactionCategory() {
        super(null, null, null);
    }
}
