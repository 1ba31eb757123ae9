/*
 * Implements the merger's storage hooks on an ORMLite Dao. The stored range comes from a query
 * built by the subclass's buildQuery, and each add, update and removed chunk is written to the
 * database as the merger reports it. Every SQLException is rethrown as IllegalStateException,
 * which leaves merge once onMergeFinished has run. The counters are logged at the end of each
 * merge.
 */
package ru.pelraro.logic.content;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import ru.pelraro.data.entities.Identifier;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "DbMergerDelegate")
public abstract class DbMergerDelegate<Key extends Comparable<Key>, T extends Identifier<Key>, ID>
        extends ContentMerger.ContentMergerDelegate<Key, T>
        implements EntityMapper<T> {

    private static final Log log = Log.getLog(DbMergerDelegate.class);

    private final Dao<T, ID> dao;
    /**
     * Nothing in this class resets the counters, so they build up across merges on one instance;
     * removedCount grows by one per removed chunk, not per element.
     */
    protected int addedCount;
    protected int removedCount;
    protected int changedCount;

    public DbMergerDelegate(Dao<T, ID> dao) {
        this.dao = dao;
    }

    public DbMergerDelegate(Dao<T, ID> dao, Comparator<T> comparator) {
        super(comparator);
        this.dao = dao;
    }

    @Override
    public List<T> queryRange(T lowerBoundEntity, T upperBoundEntity, List<T> newElements) {
        try {
            return dao.query(buildQuery(dao.queryBuilder(), lowerBoundEntity, upperBoundEntity, newElements));
        } catch (SQLException e) {
            throw new IllegalStateException("Can't query range", e);
        }
    }

    @Override
    public long countAll() {
        // The builder has no where clause, so this counts every row in the table.
        try {
            // A failed count is rethrown unchecked and stops the merge.
            return dao.countOf(dao.queryBuilder().setCountOf(true).prepare());
        } catch (SQLException e) {
            throw new IllegalStateException("Can't count elements", e);
        }
    }

    @Override
    public void onElementAdded(T element, int position) {
        super.onElementAdded(element, position);
        try {
            // createOrUpdate means an element whose id already has a row updates that row instead
            // of failing.
            dao.createOrUpdate(element);
            addedCount++;
        } catch (SQLException e) {
            throw new IllegalStateException("Can't add element ", e);
        }
    }

    @Override
    public void onElementUpdated(T element, T old, int position) {
        super.onElementUpdated(element, old, position);
        // The pair goes through mapFrom, and the old instance is the one written back, so equal
        // elements, reported as replaced, cause no write at all.
        mapFrom(element, old);
        try {
            dao.update(old);
            changedCount++;
        } catch (SQLException e) {
            throw new IllegalStateException("Can't update element", e);
        }
    }

    @Override
    public void onElementsRemoved(List<T> chunk, int oldIndex) {
        super.onElementsRemoved(chunk, oldIndex);
        try {
            dao.delete(chunk);
            removedCount++;
        } catch (SQLException e) {
            throw new IllegalStateException("Can't delete elements", e);
        }
    }

    @Override
    public void onMergeFinished() {
        super.onMergeFinished();
        log.d("merge results: added " + addedCount + ", changed " + changedCount + ", removed " + removedCount );
    }

    @Override
    public void onMergeStarted(List<T> newData) {
        super.onMergeStarted(newData);
    }

    public Dao<T, ID> getDao() {
        return dao;
    }

    /**
     * Receives the bounds and new elements exactly as queryRange got them; an SQLException from
     * here becomes IllegalStateException there.
     */
    protected abstract PreparedQuery<T> buildQuery(QueryBuilder<T, ID> queryBuilder, T lowerBoundEntity, T upperBoundEntity, List<T> newElements) throws SQLException;

}
