/*
 * The params carry the transaction id that picks the row and the state string. configureUpdate
 * only names the column to set and takes the value from the params. Choosing the row and running
 * the update are left to UpdateAttachMoney.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Sets the server's state of a money transfer, as the server last reported it, by its transaction
 * id.
 */
public class UpdateAttachMoneyTransactionState extends UpdateAttachMoney<String> {

    public UpdateAttachMoneyTransactionState(Context context, Params<String> params) {
        super(context, params);
    }

    @Override
    protected void configureUpdate(UpdateBuilder<AttachMoney, String> updateBuilder) throws SQLException {
        // Only the server-reported state column is written. The app's internal state of the same
        // row is left untouched.
        updateBuilder.updateColumnValue(AttachMoney.COL_NAME_TRANSACTION_STATE, getParams().getValue());
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }
}
