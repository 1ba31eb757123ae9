/*
 * The params carry the transaction id that picks the row and the new state. configureUpdate only
 * names the column to set and the value taken from the params. Choosing the row and running the
 * update are left to UpdateAttachMoney.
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
 * Sets the app's own state of a money transfer (new, to cancel, cancelled, ...), by its
 * transaction id.
 */
public class UpdateAttachMoneyInternalState extends UpdateAttachMoney<AttachMoney.State> {

    public UpdateAttachMoneyInternalState(Context context, Params<AttachMoney.State> params) {
        super(context, params);
    }

    @Override
    protected void configureUpdate(UpdateBuilder<AttachMoney, String> updateBuilder) throws SQLException {
        // Only the internal-state column is written here. The transaction state the server
        // reported stays as it was in the row.
        updateBuilder.updateColumnValue(AttachMoney.COL_NAME_INTERNAL_STATE, getParams().getValue());
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }
}
