/*
 * Reads each asset named in its parameter list as one string and returns the contents in the same
 * order, using AssetsUtils on the FILE_IO executor.
 */
package ru.pelraro.data.cmd.fs;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.AssetsUtils;

@LogConfig(logTag = "LoadStringAssetsCommand", logLevel = Level.V)
public class LoadStringAssetsCommand extends Command<List<String>, List<String>> {

    private final static Log log = Log.getLog(LoadStringAssetsCommand.class);
    private final Context context;

    public LoadStringAssetsCommand(Context context, @NonNull List<String> files) {
        // The file list must be non-null, because onExecute iterates it directly.
        super(files);
        this.context = context;
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("FILE_IO");
    }

    @Nullable
    @Override
    protected List<String> onExecute(ExecutorSelector executorSelector) {
        final List<String> names = getParams();
        List<String> config = new ArrayList<>();
        // An asset that fails to read is logged and skipped, so the result can be shorter than the
        // name list and positions then stop lining up with names. For names [a, b, c] where b
        // fails, the result holds two strings: the contents of a and of c.
        for (String name : names) {
            try {
                config.add(AssetsUtils.readAsset(context, name));
            } catch (IOException e) {
                log.e("Could not read asset!", e);
            }
        }
        return config;
    }
}
