/*
 * Writes a tab-separated text dump of a fixed list of advertising tables to a destination file.
 * execute hands the file and this object to DumpWriter.writeDump and wraps the result. write
 * emits, for each table, a name row, a header of column names, one row per record and a blank
 * separator line. Table names come from each entity's DatabaseTable annotation.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.table.DatabaseTable;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.Iterator;

import ru.pelraro.data.cmd.fs.DumpWriter;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdsCard;
import ru.pelraro.data.entities.ad.AdsCardImage;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.AdvertisingSettingsImpl;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.data.entities.ad.Interstitial;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "MakeDatabaseDumpCommand", logLevel = Level.D)
public class MakeDatabaseDumpCommand extends DatabaseCommandBase<File, BannersContent, Integer> implements DumpWriter.WriterUser {

    private static final Log log = Log.getLog(MakeDatabaseDumpCommand.class);
    /**
     * The order here is the order in which tables appear in the dump. Each class needs a
     * DatabaseTable annotation naming its table.
     */
    private static final Class<?>[] dumpedClasses = {
            AdLocation.class,
            BannersContent.class,
            Interstitial.class,
            AdvertisingSettingsImpl.class,
            AdvertisingBanner.class,
            AdsProvider.class,
            AdsStatistic.class,
            AdsCard.class,
            AdsCardImage.class
    };

    private final DumpWriter dumpWriter = new DumpWriter();

    public MakeDatabaseDumpCommand(Context context, File destination) {
        super(context, BannersContent.class, destination);
    }

    /**
     * Example: the values "a", null and "b\tc" produce the line a, tab, null, tab, "b c". Tabs
     * inside values become spaces so they cannot split a column, and calling with no values writes
     * just a newline.
     */
    private void writeRow(PrintWriter writer, String... values) {
        for (int i = 0; i < values.length; i++) {
            String value = values[i];
            if (value == null) {
                value = "null";
            } else {
                value = value.replace('\t', ' ');
            }
            writer.append(value);
            if (i < values.length - 1) {
                writer.append('\t');
            }
        }
        writer.append('\n');
    }

    @Override
    public void write(PrintWriter writer) {
        for (Class<?> cls : dumpedClasses) {
            Dao<?, ?> dao = getDao(cls);
            String tableName = cls.getAnnotation(DatabaseTable.class).tableName();
            GenericRawResults rawResults;
            try {
                rawResults = dao.queryRaw("select * from " + tableName);
            } catch (SQLException err) {
                // A failed table query writes a single "Query failed" row without the table name,
                // then moves on to the next class.
                writeRow(writer, "Query failed");
                continue;
            }
            writeRow(writer, tableName);
            writeRow(writer, rawResults.getColumnNames());

            Iterator iter = rawResults.iterator();
            while (iter.hasNext()) {
                // Each raw row is an array of column strings and is written in header order.
                writeRow(writer, (String[]) iter.next());
            }
            // The empty row separates one table from the next.
            writeRow(writer);
        }
    }

    @Override
    public AsyncDbHandler.CommonResponse<BannersContent, Integer> execute(Dao<BannersContent, Integer> bannersContentIntegerDao)
            throws SQLException {
        try {
            // An I/O failure while writing the file becomes an error response instead of an
            // exception.
            return new AsyncDbHandler.CommonResponse<>(dumpWriter.writeDump(getParams(), this));
        } catch (IOException e) {
            log.e("Cannot dumb database", e);
            return new AsyncDbHandler.CommonResponse<>(e);
        }
    }
}
