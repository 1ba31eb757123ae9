/*
 * Hands out DAOs per entity class, building each one on the first request and reusing it
 * afterwards. Classes found in the updatable map get their DAO from that map's creator over the
 * helper's connection source; all other classes get theirs from the parent's getDao.
 */
package ru.pelraro.data.sqlitehelper;

import android.content.Context;
import android.os.Looper;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.data.dao.BaseDaoCreator;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D)
public abstract class CachedDaoSqliteOpenHelper extends BaseSqliteOpenHelper {

    public static final Log LOG = Log.getLog(CachedDaoSqliteOpenHelper.class);

    /**
     * Cache keyed by entity class; entries are never removed.
     */
    private final ConcurrentHashMap<Class, Dao> mDaoCache = new ConcurrentHashMap<Class, Dao>();
    private final Map<Class, BaseDaoCreator<?, ?>> mUpdatableDaoList;

    public CachedDaoSqliteOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion, Map<Class, BaseDaoCreator<?, ?>> updatableDaoList) {
        super(context, databaseName, factory, databaseVersion);
        mUpdatableDaoList = updatableDaoList;

    }

    @SuppressWarnings("unchecked")
    <T> Dao createDao(Class<T> clazz) throws SQLException {
        if(mUpdatableDaoList.containsKey(clazz)) {
            return mUpdatableDaoList.get(clazz).createDao(getConnectionSource());
        }
        return super.getDao(clazz);
    }

    @Override
    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException {
        Dao aDao = mDaoCache.get(clazz);
        // Because of putIfAbsent, two threads that miss at the same time may both build a DAO, but
        // only the first one stored is kept and returned to both.
        if (aDao == null) {
            // Building a DAO on the main thread is only logged, not blocked.
            if (Looper.myLooper() == Looper.getMainLooper()){
                LOG.w("Executed on main thread");
            }
            mDaoCache.putIfAbsent(clazz, createDao(clazz));
            aDao = mDaoCache.get(clazz);
        }
        return (D) aDao;
    }

    Map<Class, BaseDaoCreator<?, ?>> getUpdatableDaoList() {
        return mUpdatableDaoList;
    }
}
