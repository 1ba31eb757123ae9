/*
 * Reads the helper file as text through its parent file-reading command and turns the JSON into a
 * map from string key to a SparseArray of helpers. Parsing goes through HelperSerializer.
 */
package ru.pelraro.logic.helpers;

import android.util.SparseArray;

import androidx.annotation.Nullable;

import java.util.Map;

import org.json.JSONException;

import ru.pelraro.data.cmd.fs.ReadFileCommand;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "ReadHelpersFromDiskCommand", logLevel = Level.D)
public class ReadHelpersFromDiskCommand extends ReadFileCommand<Map<String, SparseArray<Helper>>> {

    private static final Log log = Log.getLog(ReadHelpersFromDiskCommand.class);

    public ReadHelpersFromDiskCommand(String filePath) {
        super(filePath);
    }

    @Nullable
    @Override
    protected Map<String, SparseArray<Helper>> parseContent(String fileContent) {
        try {
            return HelperSerializer.mapFromJsonString(fileContent);
        } catch (JSONException e) {
            log.e("Unable to parse helpers configuration from disk", e);
            return null;
        }
    }
}
