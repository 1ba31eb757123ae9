/*
 * Wraps a MetaThreadUpdater as an Updater callback that has no key. Each update call forwards the
 * thread and both update builders to MetaThreadUpdater.invokeUpdateThreadForDstFolder.
 */
package ru.pelraro.data.cmd.database;

import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.MetaThread;

public final class MetaThreadPlainUpdater implements MetaThreadUpdater.Updater {

    /**
     * Receives every forwarded call, and the adapter keeps no other state.
     */
    public final MetaThreadUpdater updater;

    public MetaThreadPlainUpdater(final MetaThreadUpdater updater) {
        this.updater = updater;
    }

    @Override
    public final void update(final MetaThread metaThread, final UpdateBuilder representationBuilder, final UpdateBuilder messageBuilder) throws SQLException {
        MetaThreadUpdater.invokeUpdateThreadForDstFolder(updater, metaThread, representationBuilder, messageBuilder);
    }
}
