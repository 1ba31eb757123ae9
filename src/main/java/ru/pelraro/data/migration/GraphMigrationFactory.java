/*
 * Builds the migration for a version upgrade. A subclass registers steps as edges between version
 * numbers, and the factory then takes the path of steps from the old version to the new one.
 */
package ru.pelraro.data.migration;

import android.content.Context;

import java.util.List;

import ru.pelraro.util.log.Log;

public abstract class GraphMigrationFactory extends BaseMigrationFactory {

    private static final Log LOG = Log.getLog(GraphMigrationFactory.class);

    public GraphMigrationFactory(Context context) {
        super(context);
    }

    @Override
    public Migration createMigration(int oldVersion, int newVersion) throws IllegalArgumentException {
        LOG.i("Create migration from: " + oldVersion + " to: " + newVersion);
        // A new collector is filled on every call, so collectMigrations runs each time and
        // registered steps are not kept between calls.
        final MigrationsCollector collector = new MigrationsCollector();
        collectMigrations(collector);
        final List<Migration> migrations = collector.getMigrations(oldVersion, newVersion);
        return new MigrationComposite(migrations);

    }

    protected abstract void collectMigrations(MigrationsCollector migrationsCollector);

    public static class MigrationsCollector {

        private final DirectedAcyclicGraph<Integer, Migration> graph = new DirectedAcyclicGraph<Integer, Migration>();

        private List<Migration> getMigrations(int start, int end) {
            return graph.findPath(start, end);
        }

        public void addMigration(Migration migration, int start, int end) {
            graph.addEdge(start, end, migration);
        }

        /**
         * Chains steps one version apart in the given order; for example, start 97 with three
         * migrations adds the edges 97→98, 98→99 and 99→100.
         */
        public void addSequence(int start, Migration... migrations) {
            int now = start;
            for (Migration migration : migrations) {
                int next = now + 1;
                addMigration(migration, now, next);
                now = next;
            }
        }
    }

}
