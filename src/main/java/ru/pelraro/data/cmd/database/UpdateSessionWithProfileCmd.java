/*
 * Saves a mailbox profile while keeping its place in the account order. execute reads and sorts
 * all profiles, then looks up the given profile by login. An existing row keeps its stored order
 * number and is overwritten with the new data. A new profile is inserted with an order number one
 * above that of the last profile in sorted order. SQL errors are logged and returned inside the
 * response instead of being thrown, and success returns 0.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "UpdateSessionWithProfileCmd")
public class UpdateSessionWithProfileCmd extends DatabaseCommandBase<MailboxProfile, MailboxProfile, String> {

    private static final Log LOG = Log.getLog(UpdateSessionWithProfileCmd.class);

    public UpdateSessionWithProfileCmd(Context context, MailboxProfile params) {
        super(context, MailboxProfile.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailboxProfile, String> execute(Dao<MailboxProfile, String> dao) throws SQLException {
        try {
            List<MailboxProfile> list = dao.queryForAll();
            // The list is sorted by MailboxProfile's natural ordering, and its last element gives
            // the base for a new profile's order number.
            Collections.sort(list);

            MailboxProfile profile = dao.queryForId(getParams().getLogin());
            if (profile != null) {
                // The stored order number is copied into params before dao.update, which writes
                // every field of params, so the account keeps its position.
                getParams().setOrderNumber(profile.getOrderNumber());
                dao.update(getParams());
            } else {
                // With no stored profiles, the order number stays whatever params already held.
                // Otherwise, for example, a last order of 4 gives the new profile 5.
                if (list.size() > 0) {
                    MailboxProfile lastAccount = list.get(list.size() - 1);
                    int orderNumber = lastAccount.getOrderNumber();
                    getParams().setOrderNumber(orderNumber + 1);
                }
                LOG.d("Inserting " + getParams() + " to DB");
                int result = dao.create(getParams());
                // The outcome of dao.create is only logged, and the response is 0 whether the
                // insert succeeded or not.
                LOG.d("Insert " + (result == 1 ? "succeed" : "failed"));
            }
        } catch (SQLException e) {
            LOG.e("Error while registering new account", e);
            return new AsyncDbHandler.CommonResponse<>(e);
        }
        return new AsyncDbHandler.CommonResponse<>(0);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }
}
