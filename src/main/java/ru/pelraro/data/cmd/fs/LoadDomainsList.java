/*
 * Loads the bundled domains.txt asset into a set of strings, one entry per line, on the FILE_IO
 * executor. The command takes no parameters and returns null when the asset cannot be read.
 */
package ru.pelraro.data.cmd.fs;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "LoadDomainsList", logLevel = Level.D)
public class LoadDomainsList extends Command<Void, Set<String>> {

    private static final Log log = Log.getLog(LoadDomainsList.class);
    private final Context context;

    public LoadDomainsList(Context context) {
        super(null);
        this.context = context;
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("FILE_IO");
    }

    @Nullable
    @Override
    protected Set<String> onExecute(ExecutorSelector executorSelector) {
        // The HashSet drops repeated lines; lines are added exactly as read, without trimming, so
        // blank lines also become entries.
        Set<String> domainsList = new HashSet<>(99);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open("domains.txt"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                domainsList.add(line);
            }
        } catch (IOException e) {
            log.e("Unable to read domains from assets", e);
            // On a read failure the partly filled set is discarded and null is returned, so
            // callers must treat null as "no list", which differs from an empty set.
            return null;
        } finally {
            // The reader wraps the asset stream, so closing it also closes the asset; a close
            // failure is only logged and the set is still returned.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    log.e("Unable to close assets stream", e);
                }
            }
        }
        return domainsList;
    }
}
