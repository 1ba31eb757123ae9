/*
 * Builds a zip archive of debug data through a chain of commands in which each finished step
 * queues the next. The constructor queues creation of two temporary files, one under the archive
 * name and one for the database dump. Once they exist, a database dump is written. On success, the
 * dump, the entries of the root directory, a config file and the default shared preferences are
 * collected into files, and a zip command is queued; after that command, the dump is deleted. If
 * the dump fails, both temporary files are deleted instead. zipArchiveFile and dbDumpFile are set
 * only in the temp-file step, and the later steps read them.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.MakeDatabaseDumpCommand;
import ru.pelraro.data.cmd.fs.CreateTemporaryFilesCommand;
import ru.pelraro.data.cmd.fs.DeleteFilesCommand;
import ru.pelraro.data.cmd.fs.DumpWriter;
import ru.pelraro.data.cmd.fs.MakeZipArchiveCommand;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.analytics.logger.LogFilterSettings;
import ru.pelraro.util.log.FilteringStrategy;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.FileUtils;

public class MakeDebugDataZipArchiveCmd extends CommandGroup {

    private final Context context;
    private final List<DumpWriter.ZippableFile> files;
    private final String zipArchiveName;
    private final DirectoryRepository directoryRepository;
    /**
     * Applied to log files and shared preferences, with each filtered file getting its own copy of
     * the collection.
     */
    private final Collection<FilteringStrategy.Constraint> filterConstraints;

    private File zipArchiveFile;
    private File dbDumpFile;

    public MakeDebugDataZipArchiveCmd(Context context, String fileName) {
        this(context, fileName, LogFilterSettings.getDefault());
    }

    MakeDebugDataZipArchiveCmd(Context context, String fileName, LogFilterSettings filterConfig) {
        this.context = context;
        this.files = new ArrayList<>();
        this.zipArchiveName = fileName;
        this.directoryRepository = DirectoryRepository.from(context);

        // These names must match zipArchiveName and the dump name that handleTempFilesCreated
        // later looks up in the result map.
        addCommand(new CreateTemporaryFilesCommand(context, Arrays.asList(fileName, "db_dump.tsv")));
        this.filterConstraints = filterConfig.getConstraints();
    }


    private String getConfigFilePath(ConfigurationType configurationType) {
        return directoryRepository.getAccountDirPath(configurationType.getFileName());
    }

    /**
     * The log is committed before the listing, and a missing root directory is created. A null
     * listing or an IOException gives an empty array, and then no log entries are added. Every
     * entry of the root directory is returned, with no filtering by name.
     */
    private File[] listLogFiles() {
        Log.commit();
        try {
            File[] logFiles = FileUtils.getOrCreateDir(directoryRepository.getRootDir()).listFiles();
            return logFiles != null ? logFiles : new File[0];
        } catch (IOException e) {
            return new File[0];
        }
    }

    @NonNull
    private String getSharedPrefsPath(Context context) {
        // For files directory F and package P this yields F/../shared_prefs/P_preferences.xml, the
        // default shared preferences file, which sits beside the files directory.
        return context.getFilesDir().getAbsolutePath() + "/../shared_prefs/" + context.getPackageName() + "_preferences.xml";
    }


    private <T> void handleTempFilesCreated(T result) {
        // The result data maps each requested name to its created File.
        Map tempFiles = (Map) ((CommandStatus.OK) result).getData();
        zipArchiveFile = (File) tempFiles.get(zipArchiveName);
        dbDumpFile = (File) tempFiles.get("db_dump.tsv");
        addCommand(new MakeDatabaseDumpCommand(context, dbDumpFile));
    }

    private void addZipArchiveCommand() {
        MakeZipArchiveCommand.Params params = new MakeZipArchiveCommand.Params(files, zipArchiveFile);
        addCommand(new MakeZipArchiveCommand(context, params));
    }

    /**
     * Null or missing files are skipped, so the archive holds only what exists at collection time.
     */
    private void addPlainFile(File file) {
        if (file != null && file.exists()) {
            files.add(new DumpWriter.AsIsFile(file));
        }
    }

    private void addFilteredFile(File file) {
        if (file != null && file.exists()) {
            files.add(new DumpWriter.FilteredFile(file, new ArrayList<>(filterConstraints)));
        }
    }

    private void addDeleteDbDumpCommand() {
        addCommand(new DeleteFilesCommand(Collections.singletonList(dbDumpFile)));
    }

    private void addConfigFile() {
        String configPath = getConfigFilePath(ConfigurationType.OMICRON);
        File configFile = new File(configPath);
        addPlainFile(configFile);
    }

    private <T> void addDbDumpFile(T result) {
        // The dump file is taken from the dump response's extra, not from dbDumpFile.
        addPlainFile((File) ((AsyncDbHandler.CommonResponse) result).getExtra());
    }

    private void addLogFiles() {
        File[] logFiles = listLogFiles();
        for (File logFile : logFiles) {
            addFilteredFile(logFile);
        }
    }

    private void addSharedPrefsFile() {
        File sharedPrefsFile = new File(getSharedPrefsPath(context));
        addFilteredFile(sharedPrefsFile);
    }

    @Override
    @Nullable
    protected <T> T onExecuteCommand(Command<?, T> cmd, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(cmd, selector);
        // Each branch queues the follow-up step and records the latest result as the group's
        // result.
        if (cmd instanceof CreateTemporaryFilesCommand && result instanceof CommandStatus.OK) {
            handleTempFilesCreated(result);
            setResult(result);
        } else if (cmd instanceof MakeDatabaseDumpCommand && DatabaseCommandBase.statusOK(result)) {
            addDbDumpFile(result);
            addLogFiles();
            addConfigFile();
            addSharedPrefsFile();
            addZipArchiveCommand();
            setResult(result);
        } else if (cmd instanceof MakeDatabaseDumpCommand) {
            // On dump failure, both temporary files are deleted and no archive command is queued.
            addCommand(new DeleteFilesCommand(Arrays.asList(dbDumpFile, zipArchiveFile)));
            setResult(result);
        } else if (cmd instanceof MakeZipArchiveCommand) {
            // Whatever the zip status, the dump is deleted and the archive file is kept.
            addDeleteDbDumpCommand();
            setResult(result);
        }
        return result;
    }
}
