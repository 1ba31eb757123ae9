/*
 * Opens the contacts_db SQLite database at version 9 through the shared ORMLite open helper base
 * class. A new database gets the contact, phone and social tables created straight from their
 * entity classes. An older one is passed to a migration that ContactsGraphMigrationFactory builds
 * from the old and new versions. Either failure is logged and rethrown as an
 * IllegalStateException.
 */
package ru.pelraro.data.contact;

import android.content.Context;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.data.contact.migration.ContactsGraphMigrationFactory;
import ru.pelraro.data.sqlitehelper.MailOrmLiteSqliteOpenHelper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The database of the contacts provider: contacts with their phones and social profiles. An
 * existing database is brought up to date by the contacts migrations.
 */
@LogConfig(logLevel = Level.D, logTag = "ContactsHelper")
public class ContactsHelper extends MailOrmLiteSqliteOpenHelper {

    private static final Log LOG = Log.getLog(ContactsHelper.class);

    /**
     * The name of the database file.
     */
    private static final String DATABASE_NAME = "contacts_db";
    /**
     * The version the last contacts migration (8 to 9) leads to.
     */
    private static final int DATABASE_VERSION = 9;

    /**
     * Kept so onUpgrade can hand it to the migration factory.
     */
    private final Context context;

    public ContactsHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // createTableIfNotExists leaves any table that is already there untouched instead of
            // failing.
            TableUtils.createTableIfNotExists(connectionSource, Contact.class);
            TableUtils.createTableIfNotExists(connectionSource, Phone.class);
            TableUtils.createTableIfNotExists(connectionSource, Social.class);
        } catch (SQLException e) {
            LOG.e("onCreate", e);
            // Rethrown unchecked because onCreate may not throw SQLException.
            throw new IllegalStateException("Unable to create contacts tables", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // One migration object covers the whole span; for example a database at version 6 gets
            // createMigration(6, 9).
            new ContactsGraphMigrationFactory(context).createMigration(oldVersion, newVersion).migrate(database);
        } catch (SQLException e) {
            LOG.e("onUpgrade", e);
            throw new IllegalStateException("Unable to upgrade contacts database from " + oldVersion + " to " + newVersion, e);
        }
    }
}
