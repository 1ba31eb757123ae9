/*
 * Writes a helper map to disk through its parent file-writing command. It only supplies
 * serialization to a JSON string via HelperSerializer.
 */
package ru.pelraro.logic.helpers;

import android.util.SparseArray;

import androidx.annotation.Nullable;

import java.util.Map;

import org.json.JSONException;

import ru.pelraro.data.cmd.fs.WriteFileCommand;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "UpdateHelpersOnDiskCommand", logLevel = Level.D)
public class UpdateHelpersOnDiskCommand extends WriteFileCommand<Map<String, SparseArray<Helper>>> {

    private static final Log log = Log.getLog(UpdateHelpersOnDiskCommand.class);

    public UpdateHelpersOnDiskCommand(Map<String, SparseArray<Helper>> helpersInfoHolder, String filePath) {
        // The parent constructor takes the path first and the object second, the reverse of this
        // constructor's order.
        super(filePath, helpersInfoHolder);
    }

    @Nullable
    @Override
    protected String serializeSavedObject(Map<String, SparseArray<Helper>> savedObject) {
        try {
            return HelperSerializer.toJsonString(savedObject);
        } catch (JSONException e) {
            log.e("Unable to save helpers configuration", e);
            return null;
        }
    }
}
