/*
 * Runs one query through the DAO the base class supplies and returns the matching rows as the
 * response's list. A row matches when its internal-state column equals the state passed at
 * construction. The command is routed to the executor named DATABASE.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Selects the money transfers of every account that are in the given app state (as those still
 * to be cancelled).
 */
public class SelectAttachMoneyByState extends DatabaseCommandBase<AttachMoney.State, AttachMoney, String> {

    public SelectAttachMoneyByState(Context context, AttachMoney.State state) {
        super(context, AttachMoney.class, state);
    }

    @Override
    public AsyncDbHandler.CommonResponse<AttachMoney, String> execute(Dao<AttachMoney, String> dao) throws SQLException {
        // No login condition is added, so matching transfers of every account come back together.
        // A state that no row has gives an empty result list.
        List<AttachMoney> items = dao.queryBuilder().where().eq(AttachMoney.COL_NAME_INTERNAL_STATE, getParams()).query();
        return new AsyncDbHandler.CommonResponse<>(items);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }
}
