/*
 * A base command that reads a whole text file, whose path is the command parameter, and hands the
 * text to a subclass's parseContent on the FILE_IO executor. readFile returns null for a missing
 * or unreadable file, and onExecute skips parsing and returns null whenever the text is null or
 * empty.
 */
package ru.pelraro.data.cmd.fs;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "ReadFileCommand", logLevel = Level.D)
public abstract class ReadFileCommand<R> extends Command<String, R> {

    private static final Log log = Log.getLog(ReadFileCommand.class);

    public ReadFileCommand(String filename) {
        super(filename);
    }

    /**
     * Reads UTF-8 lines and appends "\n" after each one, including the last, so a file containing
     * "a\r\nb" becomes "a\nb\n". Closing the reader also closes the input.
     */
    private String readText(InputStream input) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
        StringBuilder stringBuilder = new StringBuilder();

        String line;
        while ((line = reader.readLine()) != null) {
            stringBuilder.append(line);
            stringBuilder.append("\n");
        }

        reader.close();

        return stringBuilder.toString();
    }

    @Nullable
    private String readFile() {
        FileInputStream input = null;
        try {
            File file = new File(getParams());
            // A missing file is an ordinary null result and is not logged.
            if (!file.exists()) {
                return null;
            }
            input = new FileInputStream(file);
            return readText(input);
        } catch (IOException e) {
            log.e("Unable to read file from disk", e);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    log.e("Unable to close input stream", e);
                }
            }
        }
    }

    /**
     * Subclasses turn the file text into the result and may return null.
     */
    @Nullable
    protected abstract R parseContent(String content);

    @Override
    protected R onExecute(ExecutorSelector selector) {
        final String content = readFile();
        // An empty file gives an empty string, which is treated like a missing file, so
        // parseContent only ever sees non-empty text.
        return TextUtils.isEmpty(content) ? null : parseContent(content);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("FILE_IO");
    }
}
