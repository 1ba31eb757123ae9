/*
 * Stores an advertising content record by updating an existing one or inserting a new one. For a
 * location type outside the message and folder types, execute looks up the first stored content
 * joined to an AdLocation of the same type. It updates that record if one is found. Otherwise a
 * subclass supplies a fresh entity through newContent, and saveEntity creates it. saveEntity and
 * updateEntity are overridable steps around the DAO create and update calls. Both paths return the
 * persisted entity with a count of 1. The command runs on the executor named DATABASE.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdvertisingContent;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "UpdatePubNativeResultCommand")
public abstract class UpdatePubNativeResultCommand<T extends AdvertisingContent> extends DatabaseCommandBase<T, T, Long> {

    private static final Log LOG = Log.getLog(UpdatePubNativeResultCommand.class);

    /**
     * execute checks the params' location type against this list on every run.
     */
    private static final List<AdLocation.Type> MESSAGE_LOCATION_TYPES = Arrays.asList(
            AdLocation.Type.MESSAGE, AdLocation.Type.MESSAGEBELOW, AdLocation.Type.MSG_BODY, AdLocation.Type.FOLDER);

    @SuppressWarnings("unchecked")
    public UpdatePubNativeResultCommand(Context context, @NonNull T params) {
        // The DAO is chosen by the runtime class of params. getClass is not typed as Class<T>,
        // which is why the cast is unchecked.
        super(context, (Class<T>) params.getClass(), params);
    }

    @NonNull
    protected AsyncDbHandler.CommonResponse<T, Long> createContent(Dao<T, Long> dao) throws SQLException {
        // The response count is the fixed value 1, not the value returned by dao.create.
        T mailAdvertising = newContent();
        saveEntity(dao, mailAdvertising);
        return new AsyncDbHandler.CommonResponse<>(mailAdvertising, 1);
    }

    protected void saveEntity(Dao<T, Long> dao, T advertising) throws SQLException {
        dao.create(advertising);
    }

    protected abstract T newContent();

    protected void updateEntity(Dao<T, Long> dao, T advertising) throws SQLException {
        dao.update(advertising);
    }

    @NonNull
    protected AsyncDbHandler.CommonResponse<T, Long> updateExistingContent(Dao<T, Long> dao, T advertising) throws SQLException {
        updateEntity(dao, advertising);
        // The entity found by the join query is written back as it is, and the count 1 is fixed
        // rather than taken from dao.update.
        return new AsyncDbHandler.CommonResponse<>(advertising, 1);
    }

    @Override
    public AsyncDbHandler.CommonResponse<T, Long> execute(@NonNull Dao<T, Long> dao) throws SQLException {
        T mailAdvertising = null;
        // Message and folder locations always get a new record; other locations reuse the one stored for their type
        if (!MESSAGE_LOCATION_TYPES.contains(getParams().getLocation().getType())) {
            // This raw AdLocation query is the join side, so only content rows whose joined
            // location has this type can be found.
            QueryBuilder locationQuery = getDao(AdLocation.class).queryBuilder();
            locationQuery.where().eq("type", getParams().getLocation().getType());
            // queryForFirst returns null when no row matches, and execute then falls through to
            // createContent. If several rows match, only the first is updated.
            mailAdvertising = dao.queryBuilder().join(locationQuery).queryForFirst();
        }
        if (mailAdvertising != null) {
            return updateExistingContent(dao, mailAdvertising);
        }
        return createContent(dao);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }
}
