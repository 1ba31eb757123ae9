/*
 * Writes a Translations object to a file as its raw JSON text, trying to create the parent
 * directory first.
 */
package ru.pelraro.config.translations;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;

import ru.pelraro.data.cmd.fs.WriteFileCommand;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.utils.FileUtils;

public class SaveTranslationsCommand extends WriteFileCommand<Translations> {

    public SaveTranslationsCommand(Translations translations, String filepath) {
        super(filepath, translations);
    }

    @Override
    protected Boolean onExecute(ExecutorSelector selector) {
        try {
            // A failure to create the directory is ignored, and the write in super.onExecute still
            // runs and reports its own result.
            File parent = new File(getParams().getFilePath()).getParentFile();
            FileUtils.ensureDirectoryExists(parent);
        } catch (IOException ignore) {
        }
        return super.onExecute(selector);
    }

    @Nullable
    @Override
    protected String serializeSavedObject(Translations savedObject) {
        return savedObject.getRawJson();
    }
}
