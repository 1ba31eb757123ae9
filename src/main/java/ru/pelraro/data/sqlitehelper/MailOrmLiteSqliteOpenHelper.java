package ru.pelraro.data.sqlitehelper;

import android.content.Context;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.support.DatabaseConnectionProxy;

import java.sql.SQLException;
import java.sql.Savepoint;

import org.sqlite.database.sqlite.SQLiteDatabase;
import org.sqlite.database.sqlite.SQLiteOpenHelper;

/**
 * An open helper that gives ORMLite its DAOs over the helper's database. While the database is
 * created or upgraded, ORMLite works on the connection being created or upgraded.
 */
public abstract class MailOrmLiteSqliteOpenHelper extends SQLiteOpenHelper {

    static {
        // A save point of ORMLite's Android connection is a nested SQLite transaction, but its
        // releaseSavePoint (ORMLite's end of a transaction inside another one, even one on another
        // database) ends nothing: that transaction stayed open and held the database's connection.
        AndroidConnectionSource.setDatabaseConnectionProxyFactory(connection -> new DatabaseConnectionProxy(connection) {
            @Override
            public void releaseSavePoint(Savepoint savePoint) throws SQLException {
                commit(savePoint);
            }
        });
    }

    protected final AndroidConnectionSource connectionSource = new AndroidConnectionSource(getPlatformHelper());

    public MailOrmLiteSqliteOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
    }

    public abstract void onCreate(SQLiteDatabase database, ConnectionSource connectionSource);

    public abstract void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion);

    public ConnectionSource getConnectionSource() {
        return connectionSource;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        DatabaseConnection connection = useConnectionOf(db);
        try {
            onCreate(db, connectionSource);
        } finally {
            releaseConnection(connection);
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DatabaseConnection connection = useConnectionOf(db);
        try {
            onUpgrade(db, connectionSource, oldVersion, newVersion);
        } finally {
            releaseConnection(connection);
        }
    }

    /**
     * Inside onCreate and onUpgrade the helper can't open its database again, so the connection
     * source is given the database being opened; returns that connection, or null when one is
     * already in use.
     */
    private DatabaseConnection useConnectionOf(SQLiteDatabase db) {
        if (connectionSource.getSpecialConnection(null) != null) {
            return null;
        }
        DatabaseConnection connection = new AndroidDatabaseConnection(db.getPlatformDatabase(), true);
        try {
            connectionSource.saveSpecialConnection(connection);
        } catch (SQLException e) {
            throw new IllegalStateException("Could not save special connection", e);
        }
        return connection;
    }

    private void releaseConnection(DatabaseConnection connection) {
        if (connection != null) {
            connectionSource.clearSpecialConnection(connection);
        }
    }

    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException {
        return DaoManager.createDao(getConnectionSource(), clazz);
    }
}
