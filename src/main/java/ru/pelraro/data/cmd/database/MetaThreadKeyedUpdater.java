/*
 * Wraps a MetaThreadUpdater as an Updater callback bound to one source key. Each update call
 * passes that key, the thread and both update builders on to
 * MetaThreadUpdater.invokeUpdateThreadForFolder.
 */
package ru.pelraro.data.cmd.database;

import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.MetaThread;

public final class MetaThreadKeyedUpdater implements MetaThreadUpdater.Updater {

    public final MetaThreadUpdater updater;
    /**
     * Set once from the constructor's srcId and passed as the key on every update call.
     */
    public final long key;

    public MetaThreadKeyedUpdater(final MetaThreadUpdater updater, final long srcId) {
        this.updater = updater;
        this.key = srcId;
    }

    @Override
    public final void update(final MetaThread metaThread, final UpdateBuilder representationBuilder, final UpdateBuilder messageBuilder) throws SQLException {
        MetaThreadUpdater.invokeUpdateThreadForFolder(updater, key, metaThread, representationBuilder, messageBuilder);
    }
}
